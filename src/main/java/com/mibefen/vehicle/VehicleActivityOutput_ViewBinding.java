/*
 * Binds the list, toolbar and banner fields of VehicleActivityOutput to its layout views, and
 * clears them again in unbind.
 */
package com.mibefen.vehicle;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

public class VehicleActivityOutput_ViewBinding implements Unbinder {
  private VehicleActivityOutput target;

  @UiThread
  public VehicleActivityOutput_ViewBinding(VehicleActivityOutput target) {
    // The decor view is the root for lookups, so this can only work after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VehicleActivityOutput_ViewBinding(VehicleActivityOutput target, View source) {
    this.target = target;

    // Each lookup is required and type-checked, and fails with the field name if the view is
    // absent or of another type.
    target.itemList = Utils.findRequiredViewAsType(source, R.id.item_list, "field 'itemList'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VehicleActivityOutput target = this.target;
    // Unbinding twice throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the activity no longer holds the views; this binding has no
    // listener to detach.
    target.itemList = null;
    target.toolbar = null;
    target.adView = null;
  }
}
