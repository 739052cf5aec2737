/*
 * Shows the label and value lists passed in the key and val extras as a vertical list, and loads a
 * banner ad on resume when a connection is present. The toolbar's navigation icon only finishes
 * the activity.
 */
package com.mibefen.vehicle;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class VehicleActivityOutput extends AppCompatActivity {
    @BindView(R.id.item_list)
    RecyclerView itemList;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.adView)
    AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehicle_activity_output);
        ButterKnife.bind(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // VehicleActivityInput builds both lists with equal lengths; the adapter takes its row
        // count from key and reads val at the same index.
        ArrayList<String> key = getIntent().getStringArrayListExtra("key");
        ArrayList<String> val = getIntent().getStringArrayListExtra("val");

        // A fixed size tells RecyclerView that changes to its content do not change its own size;
        // nested scrolling is turned off just below.
        itemList.setHasFixedSize(true);
        itemList.setNestedScrollingEnabled(false);
        itemList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        itemList.setAdapter(new VehicleItemAdapter(VehicleActivityOutput.this, key, val));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Hidden unless connected, as on the input screen, but no interstitial is loaded here.
        adView.setVisibility(View.GONE);
        if (Connectivity.isConnected(this)) {
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(new AdRequest.Builder().build());
        } else {
            adView.setVisibility(View.GONE);
        }
    }
}
