/*
 * Binds VehicleActivityInput's fields to the views in its layout and sends clicks on the details
 * button to onViewClicked; unbind undoes both.
 */
package com.mibefen.vehicle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

public class VehicleActivityInput_ViewBinding implements Unbinder {
  private VehicleActivityInput target;

  private View btnGetDetailsView;

  @UiThread
  public VehicleActivityInput_ViewBinding(VehicleActivityInput target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole activity
    // layout, and the content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VehicleActivityInput_ViewBinding(final VehicleActivityInput target, View source) {
    this.target = target;

    View view;
    // A required lookup raises an exception naming the field when the view is missing or of the
    // wrong type, rather than leaving the field null.
    target.edtVehicleNo = Utils.findRequiredViewAsType(source, R.id.edt_vehicle_no, "field 'edtVehicleNo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_get_details, "field 'btnGetDetails' and method 'onViewClicked'");
    target.btnGetDetails = Utils.castView(view, R.id.btn_get_details, "field 'btnGetDetails'", Button.class);
    // The button view is kept so that unbind can detach its listener later.
    btnGetDetailsView = view;
    // The debouncing listener drops a repeat click that arrives before the first one has been
    // handled, which limits double lookups from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VehicleActivityInput target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtVehicleNo = null;
    target.btnGetDetails = null;
    target.toolbar = null;
    target.adView = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    btnGetDetailsView.setOnClickListener(null);
    btnGetDetailsView = null;
  }
}
