/*
 * Preference listener that parses the new delay string into the activity's delay seconds and shows
 * it with its unit as the summary, so "5" shows "5 " followed by delayUnit; returning true keeps
 * the value.
 */
package com.norvimex.android.smslisten;

import android.preference.Preference;

final class DelayTimeChangeListener implements
		Preference.OnPreferenceChangeListener {
	DelayTimeChangeListener(MsgReadSet activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		String strValue = (String) newValue;
		activity.delaySeconds = Integer.parseInt(strValue);
		activity.delayPref.setSummary(activity.delaySeconds + " "
				+ activity.delayUnit);

		return true;
	}

	private MsgReadSet activity;
}
