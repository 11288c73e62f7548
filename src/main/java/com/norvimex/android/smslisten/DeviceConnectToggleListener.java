/*
 * Preference listener for the device-connect switch. Turning it on starts DeviceConnectService
 * with no extras; turning it off sends the service MSG 0 through startService.
 */
package com.norvimex.android.smslisten;

import android.content.Intent;
import android.preference.Preference;

final class DeviceConnectToggleListener implements
		Preference.OnPreferenceChangeListener {

	public DeviceConnectToggleListener(MsgReadSet activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		Boolean enabled = (Boolean) newValue;
		if (enabled) {
			Intent i = new Intent();

			i.setClass(this.activity, DeviceConnectService.class);
			activity.startService(i);
		} else {
			Intent intentMsg = new Intent();
			intentMsg.putExtra("MSG", 0);
			intentMsg.setClass(activity, DeviceConnectService.class);
			activity.startService(intentMsg);

		}
		// Returning true lets the preference store the new on or off value.
		return true;
	}

	private MsgReadSet activity;
}
