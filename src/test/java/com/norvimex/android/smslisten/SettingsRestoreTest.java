/*
 * Checks that Settings asks the store to restore purchases on its first start only, by counting
 * the purchase-state broadcasts each start produces.
 */
package com.norvimex.android.smslisten;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsRestoreTest {

	@Before
	public void setUp() {
		FeaturesActivationTest.unpaidStore();
	}

	/** The store answers a restore with the purchase states it holds. */
	private static int storeAnswers(Device device) {
		// Counts the purchase-state broadcasts sent so far and clears the record, so each call
		// reports only what followed the previous one.
		int answers = 0;
		for (Intent sent : shadowOf(device.app).getBroadcastIntents())
			if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(sent.getAction()))
				answers++;
		shadowOf(device.app).clearBroadcastIntents();
		return answers;
	}

	@Test
	public void restoresPurchasesOnceAfterInstall() {
		Device device = new Device();
		Robolectric.buildActivity(Settings.class).setup();
		device.settle();
		assertEquals(1, storeAnswers(device));

		Robolectric.buildActivity(Settings.class).setup();
		device.settle();
		// The second start sends none, so the restore happens once.
		assertEquals(0, storeAnswers(device));
	}
}
