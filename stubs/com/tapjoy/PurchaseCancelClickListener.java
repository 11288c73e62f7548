/*
 * Stand-in for the offers SDK's purchase dialog button: closes the service-unreachable dialog
 * without retrying.
 */
package com.tapjoy;

import android.content.DialogInterface;

final class PurchaseCancelClickListener implements DialogInterface.OnClickListener {
	private PurchaseTask task;

	/**
	 * @param t Purchase the dialog belongs to
	 */
	PurchaseCancelClickListener(PurchaseTask t) {
		task = t;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
