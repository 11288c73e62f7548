/*
 * Applies a newly chosen begin-text mode: the parsed index is stored and its entry shown as
 * summary. Index 0 disables both text fields and shows previewOff; any other index enables them
 * and shows previewOn.
 */
package com.norvimex.android.smslisten;

import android.preference.Preference;

final class BeginTextModeListener implements Preference.OnPreferenceChangeListener {
	private BeginTextSetting setting;

	BeginTextModeListener(BeginTextSetting setting) {
		this.setting = setting;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		String value = (String) newValue;
		// The value must be a numeric string; an index outside modeEntries throws on the next line
		// after modeIndex has already changed.
		setting.modeIndex = Integer.parseInt(value);
		setting.beginTextModePref.setSummary(setting.modeEntries[setting.modeIndex]);
        if (setting.modeIndex == 0) {
        	setting.textBeforeSenderPref.setEnabled(false);
        	setting.textAfterSenderPref.setEnabled(false);
        	setting.previewView.setText(setting.previewOff);
        } else {
        	setting.textBeforeSenderPref.setEnabled(true);
        	setting.textAfterSenderPref.setEnabled(true);
        	setting.previewView.setText(setting.previewOn);
        }
		return true;
	}
}
