/*
 * Tests the store purchase screen, which is reached from the points screen's store button. It
 * covers a purchase the store cancels, the way back to the points screen, and the dialogs shown
 * when the app cannot bind the billing service at all. The store is reset to unpaid before each
 * test.
 */
package com.norvimex.android.smslisten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeaturesBuyActivationTest {

	@Before
	public void setUp() {
		FeaturesActivationTest.unpaidStore();
	}

	private static FeaturesBuyActivation openFromPointsScreen(Device device) {
		FeaturesActivation points = Robolectric.buildActivity(FeaturesActivation.class).setup().get();
		device.settle();
		points.findViewById(R.id.store).performClick();
		// The store button starts the buy screen through an intent, and that intent is then used
		// to build the activity.
		Intent open = shadowOf(points).getNextStartedActivity();
		FeaturesBuyActivation screen = Robolectric.buildActivity(FeaturesBuyActivation.class, open).setup().get();
		device.settle();
		return screen;
	}

	private static String dialogTitle() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	@Test
	public void buyWithTheStore() {
		Device device = new Device();
		FeaturesBuyActivation screen = openFromPointsScreen(device);
		shadowOf(screen.getListView()).performItemClick(screen.findPreference("feature_buy_rmvAds").getOrder());
		device.settle();
		// Because unpaidStore leaves no orders behind, the purchase ends as cancelled and ad
		// removal stays locked.
		assertEquals("Ad removal: purchase cancelled.", ShadowToast.getTextOfLatestToast());
		assertFalse(AppPreferences.isFeatureRemoveAds(device.app));

		screen.findViewById(R.id.buy).performClick();
		assertEquals(FeaturesActivation.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void storeOutOfReachShowsTheDialogs() {
		Device device = new Device();
		// Once this action is declared unbindable, binding by it fails even though the constructor
		// registered an answer for it.
		shadowOf(device.app).declareActionUnbindable("com.android.vending.billing.MarketBillingService.BIND");
		FeaturesBuyActivation screen = Robolectric.buildActivity(FeaturesBuyActivation.class).setup().get();
		device.settle();
		assertEquals("Purchases not available", dialogTitle());

		shadowOf(screen.getListView()).performItemClick(screen.findPreference("feature_buy_shake").getOrder());
		// The failed bind keeps the screen in a no-store state, so a tap on any product opens this
		// second dialog and unlocks nothing.
		assertEquals("Purchase not completed", dialogTitle());
		assertFalse(AppPreferences.isFeatureShake(device.app));
	}
}
