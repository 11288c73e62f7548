/*
 * Sends BOOT_COMPLETED to the app and checks which listening services it starts. With auto-read,
 * caller reporting, the Bluetooth feature and its bluetoothOpen setting all on, the SMS, call and
 * device services all run. With all of them off, none of the three runs.
 */
package com.norvimex.android.smslisten;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BootMonitorTest {
	/**
	 * A new Device for each test, so preferences set by one test do not reach the other.
	 */
	private final Device device = new Device();

	private void boot() {
		device.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// settle lets the receiver and the services it starts finish before the test checks for
		// them.
		device.settle();
	}

	@Test
	public void bootStartsReadingCallersAndBluetoothAsStored() {
		AppPreferences.setAutoRead(device.app, true);
		AppPreferences.setReportCaller(device.app, true);
		// A try of the bought Bluetooth feature, then its setting turned on.
		AppPreferences.setFeatureBluetooth(device.app, true);
		PreferenceManager.getDefaultSharedPreferences(device.app).edit()
				.putBoolean("bluetoothOpen", true).commit();
		boot();
		assertNotNull(device.service(SmsListenService.class));
		assertNotNull(device.service(CallListenService.class));
		assertNotNull(device.service(DeviceConnectService.class));
	}

	@Test
	public void bootWithEverythingOffStartsNothing() {
		boot();
		assertNull(device.service(SmsListenService.class));
		assertNull(device.service(CallListenService.class));
		assertNull(device.service(DeviceConnectService.class));
	}
}
