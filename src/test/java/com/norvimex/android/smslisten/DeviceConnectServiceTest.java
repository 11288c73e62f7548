package com.norvimex.android.smslisten;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceConnectServiceTest {
	private final Device device = new Device();

	/** Bluetooth feature tried as bought and turned on, then the phone boots. */
	private void bootWithBluetoothOpen() {
		AppPreferences.setFeatureBluetooth(device.app, true);
		PreferenceManager.getDefaultSharedPreferences(device.app).edit()
				.putBoolean("bluetoothOpen", true).commit();
		device.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		device.settle();
		assertNotNull(device.service(DeviceConnectService.class));
	}

	private void send(String action) {
		device.app.sendBroadcast(new Intent(action));
		device.settle();
	}

	@Test
	public void connectedDeviceStartsReadingAndItsGoingStopsIt() {
		bootWithBluetoothOpen();
		assertNull(device.service(SmsListenService.class));
		send(BluetoothDevice.ACTION_ACL_CONNECTED);
		assertNotNull(device.service(SmsListenService.class));
		assertFalse(AppPreferences.isAutoRead(device.app));
		send(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		assertNull(device.service(SmsListenService.class));
	}

	@Test
	public void deviceGoingKeepsTheReadingTheUserTurnedOn() {
		AppPreferences.setAutoRead(device.app, true);
		bootWithBluetoothOpen();
		send(BluetoothDevice.ACTION_ACL_CONNECTED);
		send(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		assertNotNull(device.service(SmsListenService.class));
	}
}
