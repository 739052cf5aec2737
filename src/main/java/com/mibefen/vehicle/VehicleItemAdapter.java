/*
 * Feeds the parallel key and val lists into a RecyclerView, one row per index, with the label in
 * one text view and the value in the other.
 */
package com.mibefen.vehicle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

public class VehicleItemAdapter extends RecyclerView.Adapter<VehicleItemAdapter.ViewHolder> {
    Context mContext;
    /**
     * key decides the row count; val must have at least as many entries, or binding a row throws.
     */
    ArrayList<String> key;
    ArrayList<String> val;


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView title, value;

        /**
         * Both text views are looked up once per row view and reused on every bind.
         */
        public ViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.txt_item_key);
            value = view.findViewById(R.id.txt_item_value);
        }
    }


    public VehicleItemAdapter(Context context, ArrayList<String> key, ArrayList<String> val) {
        this.mContext = context;
        this.key = key;
        this.val = val;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself; the parent is still
        // passed so the row's layout parameters are applied.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vehicle_row_item, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VehicleItemAdapter.ViewHolder holder, final int position) {


        // The same position indexes both lists, so row 0 shows Registering Authority: and its
        // value.
        holder.title.setText(key.get(position));
        holder.value.setText(val.get(position));



    }


    @Override
    public int getItemCount() {
        return key.size();
    }
}
