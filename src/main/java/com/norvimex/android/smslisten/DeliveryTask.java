/*
 * Wraps a purchase state change as a Runnable so it can be posted and run later; running it hands
 * the item and text to the observer's onPurchaseStateChanged.
 */
package com.norvimex.android.smslisten;

final class DeliveryTask implements Runnable {
	private String text;
	private PurchaseStatus item;
	private PurchaseObserver callback;
	private int retries;
	private long timestamp;
	private String label;

	DeliveryTask(PurchaseObserver callback, PurchaseStatus item, String text, long timestamp, String label) {
		this.callback = callback;
		this.item = item;
		this.text = text;
		retries = 1;
		this.timestamp = timestamp;
		this.label = label;
	}

	@Override
	public final void run() {
		callback.onPurchaseStateChanged(item, text);
	}
}
