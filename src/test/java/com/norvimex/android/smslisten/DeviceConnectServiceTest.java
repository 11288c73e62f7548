/*
 * Checks how the app behaves while a Bluetooth device comes and goes: a simulated boot starts
 * DeviceConnectService, and the Bluetooth connect and disconnect broadcasts then start or stop
 * SmsListenService. An incoming text is pushed through the SMS broadcast and traced to the
 * platform speech engine to see whether it was read aloud. Every step settles the shared Device so
 * that broadcasts, posted work and service starts and stops finish before the assertions run.
 */
package com.norvimex.android.smslisten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class DeviceConnectServiceTest {
	/**
	 * JUnit builds a new test instance for each test method, so each test gets its own Device and
	 * a cleared spoken list.
	 */
	private final Device device = new Device();

	/** Bluetooth feature tried as bought and turned on, then the phone boots. */
	private void bootWithBluetoothOpen() {
		AppPreferences.setFeatureBluetooth(device.app, true);
		// The value has to be written before the boot broadcast, because the service decides what
		// to do when boot completes.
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

	/** A text message arrives; returns what the platform speech engine then says, or null. */
	private String sms() throws InterruptedException {
		// No Inbox or contact is installed here, so the spoken sender is the bare number, with its
		// plus sign dropped.
		Object[] pdus = { SmsReadingTest.pdu("+15551234567", "On my way") };
		device.app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", pdus));
		device.settle();
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// Returns null when either there is no speech instance yet or SpeakService5 is not
		// running, so a message that nobody reads yields null instead of failing.
		if (tts == null || device.service(SpeakService5.class) == null)
			return null;
		// Speech only starts after a successful init, so the test fires that callback itself and
		// then waits for the service threads to hand over the text.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		device.settleUntil(() -> shadowOf(tts).getLastSpokenText() != null);
		return shadowOf(tts).getLastSpokenText();
	}

	@Test
	public void messagesAreReadWhileADeviceIsConnectedAndNotAfterItGoes() throws InterruptedException {
		bootWithBluetoothOpen();
		assertNull(device.service(SmsListenService.class));
		send(BluetoothDevice.ACTION_ACL_CONNECTED);
		assertNotNull(device.service(SmsListenService.class));
		// The connection turns reading on without touching the user's own auto-read setting, which
		// is what lets the disconnect turn reading off again.
		assertFalse(AppPreferences.isAutoRead(device.app));
		assertEquals("15551234567  said  On my way", sms());

		send(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		assertNull(device.service(SmsListenService.class));
		assertNull(sms());
	}

	@Test
	public void deviceGoingKeepsTheReadingTheUserTurnedOn() {
		// Auto-read is turned on before boot, so after the device leaves, the service has to stay
		// because the user asked for it.
		AppPreferences.setAutoRead(device.app, true);
		bootWithBluetoothOpen();
		send(BluetoothDevice.ACTION_ACL_CONNECTED);
		send(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		assertNotNull(device.service(SmsListenService.class));
	}
}
