/*
 * Purchase observer for Settings that reacts only to billing support. When billing is supported,
 * it asks the pay service to query purchase info. Purchase state changes and purchase results are
 * ignored.
 */
package com.norvimex.android.smslisten;

import android.os.Handler;

final class SettingsPurchaseListener extends PurchaseObserver {

	public SettingsPurchaseListener(Settings activity, Handler handler) {
		super(activity, handler);
		this.settings = activity;
	}

	@Override
	public final void onBillingSupported(boolean supported) {
		if (supported)
			settings.payService.queryPurchaseInfo();
	}

	@Override
	public final void onPurchaseStateChanged(PurchaseStatus purchaseState,
			String itemId) {

	}

	@Override
	public final void onPurchaseResult(RequestPurchaseTask request,
			BillingResult result) {
	}

	private Settings settings;
}
