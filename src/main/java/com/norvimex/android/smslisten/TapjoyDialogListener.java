package com.norvimex.android.smslisten;

import android.content.DialogInterface;

import com.tapjoy.z;

/**
 * On any dialog button, calls z.a() and then z.a with the activation's pendingCost and the
 * activation itself.
 */
final class TapjoyDialogListener implements android.content.DialogInterface.OnClickListener {

	private FeaturesActivation activation;
	TapjoyDialogListener(FeaturesActivation activation) {
		this.activation = activation;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		z.a();
		z.a(activation.pendingCost, activation);
	}

}
