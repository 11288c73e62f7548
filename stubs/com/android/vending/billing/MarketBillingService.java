/*
 * Stand-in for the app store's billing service (a separate app on a device), bound by the action
 * com.android.vending.billing.MarketBillingService.BIND. It answers unpaid: it says whether billing
 * is supported, never reports a purchase, and answers every purchase request with "user canceled".
 * Only a test's own call to setBillingSupported or setOrders changes what it says.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

public class MarketBillingService extends Service {
	private static final int RESULT_OK = 0;
	private static final int RESULT_USER_CANCELED = 1;
	private static final int RESULT_BILLING_UNAVAILABLE = 3;
	private static boolean billingSupported = true;
	private static long nextRequestId = 1;
	private static String orders = "[]";
	private static String signature = "";

	public static void setBillingSupported(boolean supported) {
		billingSupported = supported;
	}

	/** The orders (a JSON array) and the signature that answers to purchase queries carry. */
	public static void setOrders(String ordersJson, String signed) {
		orders = ordersJson;
		signature = signed;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new IMarketBillingService.Stub() {
			@Override
			public Bundle sendBillingRequest(Bundle request) {
				return answer(request);
			}
		};
	}

	private Bundle answer(Bundle request) {
		String type = request.getString("BILLING_REQUEST");
		String packageName = request.getString("PACKAGE_NAME");
		Bundle response = new Bundle();
		if (!billingSupported) {
			response.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
			return response;
		}
		long requestId = nextRequestId++;
		response.putInt("RESPONSE_CODE", RESULT_OK);
		if ("CHECK_BILLING_SUPPORTED".equals(type)) {
			return response;
		}
		response.putLong("REQUEST_ID", requestId);
		int result = RESULT_OK;
		if ("REQUEST_PURCHASE".equals(type)) {
			// The checkout screen is not rebuilt: the user leaves it without paying.
			Intent checkout = new Intent("com.android.vending.billing.CHECKOUT").setPackage(packageName);
			response.putParcelable("PURCHASE_INTENT",
					PendingIntent.getBroadcast(this, (int) requestId, checkout, PendingIntent.FLAG_IMMUTABLE));
			result = RESULT_USER_CANCELED;
		} else if ("GET_PURCHASE_INFORMATION".equals(type) || "RESTORE_TRANSACTIONS".equals(type)) {
			// Unless a test says otherwise, nothing was bought: no order and no signature.
			Intent state = new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED").setPackage(packageName);
			state.putExtra("inapp_signed_data",
					"{\"nonce\":" + request.getLong("NONCE") + ",\"orders\":" + orders + "}");
			state.putExtra("inapp_signature", signature);
			reply(state);
		}
		Intent code = new Intent("com.android.vending.billing.RESPONSE_CODE").setPackage(packageName);
		code.putExtra("request_id", requestId);
		code.putExtra("response_code", result);
		reply(code);
		return response;
	}

	// As the store does, answers come later as broadcasts, never inside the request.
	private void reply(final Intent intent) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				sendBroadcast(intent);
			}
		});
	}
}
