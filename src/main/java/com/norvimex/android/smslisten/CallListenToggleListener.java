/*
 * Click handler for the caller-report toggle. It stores the new checked state and broadcasts the
 * change first. It then starts the call service when the toggle is on, or sends CallListenService
 * MSG 0 through startService when it is off.
 */
package com.norvimex.android.smslisten;

import android.content.Intent;
import android.view.View;

final class CallListenToggleListener implements View.OnClickListener {
	CallListenToggleListener(Settings activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.callToggle.isChecked()) {
			AppPreferences.setReportCaller(activity, true);
			Settings.broadcastStateChanged(activity);
			activity.startCallService();
		} else {
			AppPreferences.setReportCaller(activity, false);
			Settings.broadcastStateChanged(activity);
			Intent intentMsg = new Intent();
			intentMsg.putExtra("MSG", 0);
			intentMsg.setClass(activity, CallListenService.class);
			activity.startService(intentMsg);

		}
	}

	private Settings activity;
}
