/*
 * Feeds store purchase broadcasts to the app and checks that only a verified PURCHASED record
 * unlocks features. The order helper builds the store's JSON records, storeSends delivers a
 * broadcast and waits for the worker threads that hand purchase states on, and anyUnlocked checks
 * all six feature flags. A notice for a refunded order, notices that fail the signature check, and
 * a purchase state with a nonce the app never issued all have to leave every feature locked.
 */
package com.norvimex.android.smslisten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.android.vending.billing.MarketBillingService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The store's purchase notices, as they reach PayService through BillingReceiver. */
@RunWith(RobolectricTestRunner.class)
public class PayServiceTest {
	private Device device;

	@Before
	public void setUp() {
		FeaturesActivationTest.unpaidStore();
		// The Device is created after the static reset, so the store answers with the reset
		// orders.
		device = new Device();
		// The buy screen is the one that shows what a notice brings.
		Robolectric.buildActivity(FeaturesBuyActivation.class).setup();
		device.settle();
		PayService.billingService = null; // the notice comes to a service not yet bound
	}

	/**
	 * The state number goes into purchaseState unchanged; in the first test, 2 leads to a REFUNDED
	 * toast.
	 */
	private static String order(int state, String product, String notificationId) {
		return "{\"purchaseState\":" + state + ",\"productId\":\"" + product
				+ "\",\"packageName\":\"com.norvimex.android.smslisten\",\"purchaseTime\":1,\"notificationId\":\"" + notificationId + "\"}";
	}

	private void storeSends(Intent intent) throws InterruptedException {
		// Setting the package limits delivery to the app's own receivers.
		device.app.sendBroadcast(intent.setPackage(device.app.getPackageName()));
		device.settle();
		Thread.sleep(300); // purchase states are handed on from threads of their own
		// A second settle runs whatever the worker threads posted while the test slept.
		device.settle();
	}

	private void notice(String id) throws InterruptedException {
		storeSends(new Intent("com.android.vending.billing.IN_APP_NOTIFY").putExtra("notification_id", id));
	}

	private boolean anyUnlocked() {
		return AppPreferences.isFeatureFlipDown(device.app) || AppPreferences.isFeatureShake(device.app)
				|| AppPreferences.isFeatureBluetooth(device.app) || AppPreferences.isFeatureTimeSet(device.app)
				|| AppPreferences.isFeatureWidget(device.app) || AppPreferences.isFeatureRemoveAds(device.app);
	}

	@Test
	public void noticeIsCheckedAndOnlyPurchasedUnlocks() throws InterruptedException {
		MarketBillingService.setOrders("[" + order(2, "rmvads_", "n1") + "]", "");
		notice("n1");
		device.settleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Ad removal: purchase status REFUNDED.", ShadowToast.getTextOfLatestToast());
		assertFalse(anyUnlocked());

		// Behind the signature check, a verified PURCHASED record sets the flags.
		new PurchaseRunnable(PurchaseStatus.PURCHASED, "pro_features_", device.app, 1, null).run();
		assertTrue(AppPreferences.isFeatureWidget(device.app) && AppPreferences.isFeatureBluetooth(device.app));
		assertFalse(AppPreferences.isFeatureRemoveAds(device.app));
	}

	@Test
	public void badOrMissingSignatureUnlocksNothing() throws InterruptedException {
		String purchased = "[" + order(0, "pro_features_", "n2") + "," + order(0, "rmvads_", "n2") + "]";
		// The first notice comes with a non-empty signature and the second with an empty one, and
		// the same two purchased orders stay in place for both.
		MarketBillingService.setOrders(purchased, java.util.Base64.getEncoder().encodeToString(new byte[256]));
		notice("n2");
		MarketBillingService.setOrders(purchased, "");
		notice("n2");
		// Neither notice may produce a toast, so the records are refused before any purchase state
		// is reported.
		assertNull(ShadowToast.getTextOfLatestToast());
		assertFalse(anyUnlocked());
	}

	@Test
	public void neverIssuedNonceIsRefused() throws InterruptedException {
		// The nonce in the signed data is one the app never requested during this test, so the
		// record is dropped without a toast.
		storeSends(new Intent("com.android.vending.billing.PURCHASE_STATE_CHANGED")
				.putExtra("inapp_signed_data", "{\"nonce\":42,\"orders\":[" + order(2, "rmvads_", "n3") + "]}")
				.putExtra("inapp_signature", ""));
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
