/*
 * Click handler for the auto-read toggle. It stores the new state and broadcasts the change first.
 * It then starts the SMS service when the toggle is on, or sends SmsListenService MSG 0 via
 * startService when it is off.
 */
package com.norvimex.android.smslisten;

import android.content.Intent;
import android.view.View;

final class SmsListenToggleListener implements View.OnClickListener {

	SmsListenToggleListener(Settings activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.smsToggle.isChecked()) {
			AppPreferences.setAutoRead(activity, true);
			Settings.broadcastStateChanged(activity);
			activity.startSmsService();
		} else {
			AppPreferences.setAutoRead(activity, false);
			Settings.broadcastStateChanged(activity);

			Intent intentMsg = new Intent();
			intentMsg.putExtra("MSG", 0);
			intentMsg.setClass(activity, SmsListenService.class);
			activity.startService(intentMsg);
		}
	}

	private Settings activity;
}
