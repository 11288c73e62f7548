/*
 * Preference click handler that opens the BeginTextSetting screen from MsgReadSet and returns true
 * to report the click as handled.
 */
package com.norvimex.android.smslisten;

import android.content.Intent;
import android.preference.Preference;

final class OpenBeginTextSettingListener implements
		Preference.OnPreferenceClickListener {

	OpenBeginTextSettingListener(final MsgReadSet activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent i = new Intent(this.activity, BeginTextSetting.class);
		activity.startActivity(i);
		return true;
	}

	private MsgReadSet activity;
}
