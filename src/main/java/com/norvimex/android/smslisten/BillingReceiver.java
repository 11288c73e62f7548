package com.norvimex.android.smslisten;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands the store's billing broadcasts, with their extras, to PayService.
 */
public class BillingReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The copy keeps the broadcast's action and extras; only the target becomes PayService.
		Intent service = new Intent(intent);
		service.setClass(context, PayService.class);
		// A notice carries only its notification_id; PayService asks the store for its details.
		if ("com.android.vending.billing.IN_APP_NOTIFY".equals(intent.getAction()))
			service.setAction("com.example.dungeons.GET_PURCHASE_INFORMATION");
		// Any other action reaches PayService under its own name.
		context.startService(service);
	}
}
