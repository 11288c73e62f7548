/*
 * Stand-in for the offers SDK's purchase retry button: closes the dialog and tries the same item
 * once more with a fresh task (an AsyncTask runs only once).
 */
package com.tapjoy;

import android.content.DialogInterface;

final class PurchaseRetryClickListener implements DialogInterface.OnClickListener {
	private PurchaseTask task;

	/**
	 * @param t Purchase that failed
	 */
	PurchaseRetryClickListener(PurchaseTask t) {
		task = t;
	}

	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		// The task reads its arguments as an item array, so the item is passed as one.
		new PurchaseTask(task.goods).execute((Object[]) new VirtualGoodItem[] { task.goods.retryItem });
	}
}
