/*
 * Stand-in for the offers SDK's purchase dialog button: closes the purchase error dialog.
 */
package com.tapjoy;

import android.content.DialogInterface;

final class PurchaseOkClickListener implements DialogInterface.OnClickListener {
	private PurchaseTask task;

	/**
	 * @param t Purchase the dialog belongs to
	 */
	PurchaseOkClickListener(PurchaseTask t) {
		task = t;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
