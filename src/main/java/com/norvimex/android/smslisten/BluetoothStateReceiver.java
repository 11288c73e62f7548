package com.norvimex.android.smslisten;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Starts SMS reading when a Bluetooth link comes up and stops it when the link drops.
 */
final class BluetoothStateReceiver extends BroadcastReceiver {

	BluetoothStateReceiver(final DeviceConnectService service) {
		super();
		this.service = service;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
			// when Bluetooth device is connected, start our service
			Intent i = new Intent();
			i.putExtra("MSG", 1);
			i.putExtra("bluetooth", true);
			i.setClass(this.service, SmsListenService.class);
			service.startService(i);

			// Records that the SMS service was started here, to be stopped later.
			service.pendingSmsStop = true;

		} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
			// when Bluetooth device is disconnected, stop our service unless the user turned on
			// auto-read, as DeviceConnectService.onDestroy does
			if (service.pendingSmsStop && !AppPreferences.isAutoRead(context))
				service.stopSmsListenService();

			service.pendingSmsStop = false;
		}
	}

	private DeviceConnectService service;
}
