/*
 * Purchase observer for the features-buy screen. Each purchase state change and each purchase
 * result is reported in a short toast that names the product. A PURCHASED state also unlocks the
 * matching features and disables their entries. The two kinds of report arrive separately, and
 * only onPurchaseStateChanged changes the stored unlock flags.
 */
package com.norvimex.android.smslisten;

import android.os.Handler;
import android.widget.Toast;

final class PurchaseResultListener extends PurchaseObserver {

	public PurchaseResultListener(FeaturesBuyActivation activity, Handler handler) {
		super(activity, handler);
		this.activity = activity;
	}

	@Override
	public final void onBillingSupported(boolean supported) {

	}

	@Override
	public final void onPurchaseStateChanged(
			PurchaseStatus status, String productId) {
		// The toast uses the purchase_error text for every state. It fills in the product's
		// display name from productKeys and the status name.
		String statusStr = activity.getString(
				R.string.purchase_error,
				activity.productKeys.get(productId), status.toString());

		Toast.makeText(activity, statusStr, Toast.LENGTH_SHORT).show();
		if (status == PurchaseStatus.PURCHASED) {
			// The pro product unlocks five features at once. Each of their entries gets the
			// purchased label added to its title and is then disabled.
			if ("pro_features_".equals(productId)) {
				FeaturesBuyActivation.markFlipDownUnlocked(activity);
				FeaturesBuyActivation.markShakeUnlocked(activity);
				FeaturesBuyActivation.markBluetoothUnlocked(activity);
				FeaturesBuyActivation.markTimeSetUnlocked(activity);
				FeaturesBuyActivation.markWidgetUnlocked(activity);

				activity.flipDownPref.setTitle(activity.flipDownPref.getTitle()
						+ " -" + activity.purchasedLabel);
				activity.flipDownPref.setEnabled(false);
				activity.shakePref.setTitle(activity.shakePref.getTitle()
						+ " -" + activity.purchasedLabel);
				activity.shakePref.setEnabled(false);
				activity.bluetoothPref.setTitle(activity.bluetoothPref.getTitle()
						+ " -" + activity.purchasedLabel);
				activity.bluetoothPref.setEnabled(false);
				activity.timeSetPref.setTitle(activity.timeSetPref.getTitle()
						+ " -" + activity.purchasedLabel);
				activity.timeSetPref.setEnabled(false);
				activity.widgetPref.setTitle(activity.widgetPref.getTitle() + " -"
						+ activity.purchasedLabel);
				activity.widgetPref.setEnabled(false);

			} else if ("rmvads_".equals(productId)) {
				FeaturesBuyActivation.markRmvAdsUnlocked(activity);
				activity.rmvAdsPref.setTitle(activity.rmvAdsPref.getTitle() + " -"
						+ activity.purchasedLabel);
				activity.rmvAdsPref.setEnabled(false);
			}
		}
	}

	@Override
	public final void onPurchaseResult(RequestPurchaseTask request,
			BillingResult result) {
		String productId = request.itemId;
		// Chooses the toast text from the result: RESULT_OK gives the success text,
		// RESULT_USER_CANCELED gives the canceled text, and any other result gives the error text
		// with the result value.
		String statusStr = result == BillingResult.RESULT_OK ? activity
				.getString(R.string.purchase_success,
						activity.productKeys.get(productId))
				: (result == BillingResult.RESULT_USER_CANCELED ? activity
						.getString(R.string.purchase_canceled,
								activity.productKeys.get(productId))
						: activity.getString(R.string.purchase_error,
								activity.productKeys.get(productId), result));

		Toast.makeText(activity, statusStr, Toast.LENGTH_SHORT).show();
	}

	private FeaturesBuyActivation activity;
}
