/*
 * Records the chosen repeat count on the caller setting and shows its label as the preference
 * summary.
 */
package com.norvimex.android.smslisten;

import android.preference.Preference;

final class CallerRepetitionListener implements Preference.OnPreferenceChangeListener {
	private CallerTextSetting setting;

	CallerRepetitionListener(CallerTextSetting setting) {
		this.setting = setting;
	}
	
	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		String value = (String) newValue;
		setting.repeatCount = Integer.parseInt(value);
		// Counts start at 1 while repeatEntries is zero-based, so a count of 3 shows
		// repeatEntries[2]; a count of 0 throws.
		setting.callerRepetitionPref.setSummary(setting.repeatEntries[setting.repeatCount - 1]);
		return true;
	}
}
