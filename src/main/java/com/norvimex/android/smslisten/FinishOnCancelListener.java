/*
 * Closes the given activity when a dialog is cancelled, so dismissing the dialog also leaves that
 * screen.
 */
package com.norvimex.android.smslisten;

import android.app.Activity;
import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener{
	
	private Activity activity;

	FinishOnCancelListener(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}

}
