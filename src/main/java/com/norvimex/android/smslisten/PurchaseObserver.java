/*
 * Base for billing callbacks tied to one activity: subclasses receive billing support,
 * purchase-state and request-result events, while this class launches the purchase screen and
 * posts state changes to the handler's thread. The constructor looks up startIntentSender on the
 * activity by reflection once; startPurchaseIntent uses it when found and falls back to
 * PendingIntent.send otherwise.
 */
package com.norvimex.android.smslisten;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Handler;
import android.util.Log;

import java.lang.reflect.Method;

public abstract class PurchaseObserver {
	private final Activity activity;

	private final Handler handler;

	private static final Class[] startIntentSenderParamTypes = { IntentSender.class,
		Intent.class, int.class, int.class, int.class };

	private Method startIntentSenderMethod;

	/**
	 * Argument array reused for every reflective call, refilled before each invoke.
	 */
	private Object[] startArgs = new Object[5];

	public PurchaseObserver(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;

		// Either exception leaves the method null, which selects the PendingIntent.send path.
		try {
			startIntentSenderMethod = this.activity.getClass().getMethod(
					"startIntentSender", startIntentSenderParamTypes);
		} catch (SecurityException e) {
			startIntentSenderMethod = null;
		} catch (NoSuchMethodException e) {
			startIntentSenderMethod = null;
		}
	}

	public abstract void onBillingSupported(boolean supported);

	public abstract void onPurchaseStateChanged(PurchaseStatus purchaseState,
			String itemId);

	public abstract void onPurchaseResult(RequestPurchaseTask purchaseRequest, BillingResult billingResult);

	final void startPurchaseIntent(PendingIntent pendingIntent,
			Intent intent) {
		if (startIntentSenderMethod != null) {
			try {
				startArgs[0] = pendingIntent.getIntentSender();
				startArgs[1] = intent;
				// flagsMask, flagsValues and extraFlags are all zero, so the intent's own flags
				// are left unchanged.
				startArgs[2] = Integer.valueOf(0);
				startArgs[3] = Integer.valueOf(0);
				startArgs[4] = Integer.valueOf(0);
				startIntentSenderMethod.invoke(activity, startArgs);
			} catch (Exception e) {
				Log.e("SmsListen",
						"PurchaseObserver->error starting activity", e);
			}
		} else {
			try {
				pendingIntent.send(activity, 0, intent);
			} catch (PendingIntent.CanceledException e) {
				Log.e("SmsListen",
						"PurchaseObserver->error starting activity", e);
			}
		}
	}

	final void postPurchaseAction(PurchaseStatus purchaseState,
			String itemId, long purchaseTime, String developerPayload) {
		// Wraps the event in a DeliveryTask so it runs on the handler's thread, not the caller's.
		handler.post(new DeliveryTask(this, purchaseState, itemId, purchaseTime,
				developerPayload));
	}
}
