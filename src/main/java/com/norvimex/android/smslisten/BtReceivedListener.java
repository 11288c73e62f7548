/*
 * Stores the chosen received-option index on the shared setting and shows the matching
 * receivedEntries text as summary; the value must be a numeric string inside that array's range.
 */
package com.norvimex.android.smslisten;

import android.preference.Preference;

final class BtReceivedListener implements Preference.OnPreferenceChangeListener {
	private BeginTextSetting setting;

	BtReceivedListener(BeginTextSetting setting) {
		this.setting = setting;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		String value = (String) newValue;
		setting.receivedIndex = Integer.parseInt(value);
		setting.btReceivedPref.setSummary(setting.receivedEntries[setting.receivedIndex]);
		return true;
	}
}
