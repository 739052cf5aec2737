/*
 * Keeps one progress dialog shared across the app, which the lookup callbacks open and close.
 */
package com.mibefen.vehicle;

import android.app.ProgressDialog;
import android.content.Context;

public class VehicleLoadingDialog {
	static ProgressDialog progressDialog;

	public static void showLoadingDialog(Context ctx, String msg) {
		// A new dialog is built only when none is showing, so repeated calls during retries do not
		// stack dialogs, and an open dialog keeps its message.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new ProgressDialog(ctx);
			progressDialog.setMessage(msg);
			// The back button can cancel it, but a touch outside cannot.
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
	}

	public static void cancelLoading() {
		// Does nothing when no dialog exists or it is already closed, so the success and failure
		// paths can both call it.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}


}
