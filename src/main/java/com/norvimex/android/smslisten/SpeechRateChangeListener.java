/*
 * Preference listener that parses the chosen rate string into an index and shows the matching name
 * as the summary; for example "2" shows speechRateNames[2].
 */
package com.norvimex.android.smslisten;

import android.preference.Preference;

final class SpeechRateChangeListener implements
		Preference.OnPreferenceChangeListener {

	SpeechRateChangeListener(Settings activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String strValue = (String) newValue;
		this.activity.speechRateIndex = Integer.parseInt(strValue);
		this.activity.speechRatePref
				.setSummary(activity.speechRateNames[this.activity.speechRateIndex]);

		return true;
	}

	private Settings activity;
}
