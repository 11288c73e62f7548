/*
 * Preference click handler that opens MessageListActivity from the Settings activity and returns
 * true to mark the click as handled.
 */
package com.norvimex.android.smslisten;

import android.content.Intent;
import android.preference.Preference;

final class OpenMessageListListener implements Preference.OnPreferenceClickListener {

	OpenMessageListListener(Settings activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		Intent i = new Intent(activity, MessageListActivity.class);
		activity.startActivity(i);
		return true;
	}

	private Settings activity;
}
