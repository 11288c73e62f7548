/*
 * Drives the points screen as a user would, starting from a placed widget's button. It checks the
 * titles of locked and unlocked features, the shown balance, the prompts that appear when points
 * run short, and the confirm dialog for an unlock the user can afford. It also checks that an
 * unlock whose spend fails changes nothing, and that the buy panel is hidden when the store
 * reports no billing support. The static reset in unpaidStore is shared with the other billing
 * tests, because the billing fields outlive a single test.
 */
package com.norvimex.android.smslisten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.MarketBillingService;
import com.tapjoy.z;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FeaturesActivationTest {

	/** Billing state is static and outlives a test: each test starts unbound, with an unpaid store. */
	static void unpaidStore() {
		// With no bound service, the next screen has to bind again through the Device's answered
		// binding, instead of reusing a binder from an earlier test.
		PayService.billingService = null;
		PayService.pendingRequests.clear();
		PayService.requestsById.clear();
		MarketBillingService.setBillingSupported(true);
		// An empty order list together with an empty signature means the store reports nothing
		// bought.
		MarketBillingService.setOrders("[]", "");
		z.offerWalls = 0;
	}

	@Before
	public void setUp() {
		unpaidStore();
	}

	/** Opens the points screen from the widget's button, as a user would. */
	private static FeaturesActivation openFromWidget(Device device) {
		AppWidgetManager widgets = AppWidgetManager.getInstance(device.app);
		// The widget needs to be created under the shadow manager before its view exists and can
		// be clicked.
		int id = shadowOf(widgets).createWidget(SwitchWidget.class, R.layout.smslisten_appwidget);
		shadowOf(widgets).getViewFor(id).findViewById(R.id.settingsInvald).performClick();
		device.settle();
		// The click goes out as an intent, so it is the started-activity intent that supplies the
		// extras the screen is built with.
		Intent open = shadowOf(device.app).getNextStartedActivity();
		FeaturesActivation screen = Robolectric.buildActivity(FeaturesActivation.class, open).setup().get();
		device.settle();
		return screen;
	}

	private static void tap(FeaturesActivation screen, String key) {
		Preference feature = screen.findPreference(key);
		// The preference's order is used as its list position, which only holds while the screen
		// lists its preferences in that same order.
		shadowOf(screen.getListView()).performItemClick(feature.getOrder());
	}

	@Test
	public void unlockWithOfferPoints() {
		Device device = new Device();
		AppPreferences.setFeatureShake(device.app, true);
		FeaturesActivation screen = openFromWidget(device);

		assertEquals("Flip to stop (25 points)", screen.findPreference("feature_flipDown").getTitle().toString());
		assertEquals("Remove ads (100 points)", screen.findPreference("feature_rmvAds").getTitle().toString());
		// The shake feature was set before the screen opened, so its title gets the unlocked
		// suffix and the row is disabled.
		assertEquals("Shake to stop (25 points) -unlocked", screen.findPreference("feature_shake").getTitle().toString());
		assertFalse(screen.findPreference("feature_shake").isEnabled());
		assertEquals("Your points: 0", screen.pointsText.getText().toString());

		screen.findViewById(R.id.redeem).performClick();
		assertEquals(1, z.offerWalls);
		tap(screen, "feature_widget");
		// Fifty points are needed and the balance is 0, so the tap counts as a second z.offerWalls
		// increment instead of opening a dialog.
		assertEquals("too few points: the offer wall", 2, z.offerWalls);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		screen.a(100); // the offers service reports a balance
		device.settle();
		assertEquals("Your points: 100", screen.pointsText.getText().toString());
		tap(screen, "feature_widget");
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Unlock with points", shadowOf(confirm).getTitle().toString());
		// The balance is now 100 and the widget costs 50, so it can be afforded: the confirm
		// dialog opens and shows the cost.
		assertEquals("Cost in points:50", ((TextView) confirm.findViewById(R.id.costText)).getText().toString());

		screen.findViewById(R.id.offers).performClick();
		device.settle();
		// Once the offers button has been pressed and the device settled, the shown balance reads
		// 0 again.
		assertEquals("Your points: 0", screen.pointsText.getText().toString());
	}

	@Test
	public void failedSpendUnlocksNothing() {
		Device device = new Device();
		// This screen is built straight, without an intent, and the user then confirms the unlock
		// with 100 points.
		FeaturesActivation screen = Robolectric.buildActivity(FeaturesActivation.class).setup().get();
		device.settle();
		screen.a(100);
		device.settle();
		tap(screen, "feature_widget");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		device.settle();

		assertFalse(AppPreferences.isFeatureWidget(device.app));
		assertTrue(screen.findPreference("feature_widget").isEnabled());
		assertEquals("Home screen widget (50 points)", screen.findPreference("feature_widget").getTitle().toString());
		// With no state-change broadcast sent, no widget or service gets told that a feature was
		// turned on.
		for (Intent sent : shadowOf(device.app).getBroadcastIntents())
			assertFalse(sent.toString(), "com.norvimex.android.smslisten.STATE_CHANGED".equals(sent.getAction()));
	}

	@Test
	public void buyPanelShowsOnlyWhenBillingIsSupported() {
		Device device = new Device();
		FeaturesActivation screen = Robolectric.buildActivity(FeaturesActivation.class).setup().get();
		device.settle();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.notifications).getVisibility());

		// The store setting is static, so only a screen created after this change sees it; the
		// earlier screen keeps its visible panel.
		MarketBillingService.setBillingSupported(false);
		screen = Robolectric.buildActivity(FeaturesActivation.class).setup().get();
		device.settle();
		assertEquals(View.GONE, screen.findViewById(R.id.notifications).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.notifications_promo).getVisibility());
	}
}
