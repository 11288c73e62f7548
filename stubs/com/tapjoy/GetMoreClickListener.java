/*
 * Stand-in for the offers SDK's purchase dialog button: closes the purchase error dialog; no
 * offer wall is opened.
 */
package com.tapjoy;

import android.content.DialogInterface;

final class GetMoreClickListener implements DialogInterface.OnClickListener {
	private PurchaseTask task;

	/**
	 * @param t Purchase the dialog belongs to
	 */
	GetMoreClickListener(PurchaseTask t) {
		task = t;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
