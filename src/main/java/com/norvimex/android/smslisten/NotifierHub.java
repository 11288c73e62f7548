/*
 * Static relay that forwards billing events to a single registered PurchaseObserver; each forward
 * call does nothing while no delegate is set, and setDelegate(null) detaches the current one.
 */
package com.norvimex.android.smslisten;

import android.app.PendingIntent;
import android.content.Intent;

public class NotifierHub {
	static PurchaseObserver delegate = null;
	
	public static void forwardPendingIntent(PendingIntent pendingIntent, Intent intent) {
		if (delegate != null)
			delegate.startPurchaseIntent(pendingIntent, intent);
	}

	public synchronized static void setDelegate(PurchaseObserver tipDelegate) {
		delegate = tipDelegate;
	}

	/**
	 * Passes the purchase task and its BillingResult on to the delegate's onPurchaseResult.
	 */
	public static void forwardSmsMessage(RequestPurchaseTask tplTask, BillingResult result) {
		if (delegate != null)
			delegate.onPurchaseResult(tplTask, result);
	}

	public static void forwardState(boolean supported) {
		if (delegate != null)
			delegate.onBillingSupported(supported);
	}
}
