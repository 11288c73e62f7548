/*
 * Preference click handler that opens the SenderTextSetting screen from MsgReadSet and returns
 * true to report the click as handled.
 */
package com.norvimex.android.smslisten;

import android.content.Intent;
import android.preference.Preference;

final class OpenSenderTextSettingListener implements
		Preference.OnPreferenceClickListener {

	OpenSenderTextSettingListener(final MsgReadSet activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent i = new Intent(this.activity, SenderTextSetting.class);
		activity.startActivity(i);
		return true;
	}

	private MsgReadSet activity;
}
