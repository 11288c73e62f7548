/*
 * Checks the tap-to-switch listening notices that are shown while no widget is placed. After the
 * message and caller toggles are switched on from Settings, each notice's content intent is fired,
 * and that notice alone has to switch off its own state, stop its service and cancel itself,
 * leaving the other state running.
 */
package com.norvimex.android.smslisten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

	@Test
	public void tappingEachListeningNoticeSwitchesTheStateItNames() throws Exception {
		Device device = new Device();
		// More settings: the tap-to-switch notice while no widget is placed.
		PreferenceManager.getDefaultSharedPreferences(device.app).edit()
				.putString("notificationNoWidget", "1").commit();
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		// Each toggle turns its listening on and posts its notice; the message notice uses id 1
		// and the caller notice id 3.
		settings.smsToggle.performClick();
		settings.callToggle.performClick();
		device.settle();
		ShadowNotificationManager notices = shadowOf(
				(NotificationManager) device.app.getSystemService(Context.NOTIFICATION_SERVICE));
		Notification sms = notices.getNotification(1);
		Notification caller = notices.getNotification(3);
		assertEquals("Reading messages aloud is on. Tap to switch.",
				shadowOf(sms).getContentText());
		assertEquals("Announcing callers is on. Tap to switch.", shadowOf(caller).getContentText());

		// The caller notice is fired first, so the test can check that the message state, its
		// service and its notice are not affected.
		caller.contentIntent.send();
		device.settle();
		assertFalse(AppPreferences.isReportCaller(device.app));
		assertNull(device.service(CallListenService.class));
		assertNull(notices.getNotification(3));
		assertTrue(AppPreferences.isAutoRead(device.app));
		assertNotNull(device.service(SmsListenService.class));

		sms.contentIntent.send();
		device.settle();
		assertFalse(AppPreferences.isAutoRead(device.app));
		assertNull(device.service(SmsListenService.class));
		assertNull(notices.getNotification(1));
	}
}
