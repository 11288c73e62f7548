/*
 * Purchase observer for the features activation screen that reacts only to the billing-support
 * check, hiding both the buy panel and the promo panel when billing is unsupported. Purchase
 * results and state changes arrive here and are ignored.
 */
package com.norvimex.android.smslisten;

import android.os.Handler;
import android.view.View;

final class FeaturesActivationCallback extends PurchaseObserver {
	private FeaturesActivation activation;

	/**
	 * The activity goes to the base observer and is also kept with its own type so the panels can
	 * be reached.
	 */
	public FeaturesActivationCallback(FeaturesActivation activity, Handler handler) {
		super(activity, handler);
		activation = activity;
	}

	@Override
	public final void onPurchaseResult(RequestPurchaseTask tplTask, BillingResult result) {
	}

	@Override
	public final void onPurchaseStateChanged(PurchaseStatus item, String state) {
	}

	@Override
	public final void onBillingSupported(boolean supported) {
		String debug0 = activation.buyPanel.getVisibility() + " -before";
		if (!supported) {
			activation.buyPanel.setVisibility(View.GONE);
			activation.promoPanel.setVisibility(View.GONE);
			String debug1 = activation.buyPanel.getVisibility() + " -after";
		}
	}
}
