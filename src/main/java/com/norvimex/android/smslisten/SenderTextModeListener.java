/*
 * Applies a newly chosen sender-text mode: the parsed index is stored as senderMode and its name
 * from modeNames becomes the summary, then the two text fields and the preview are switched by
 * mode.
 */
package com.norvimex.android.smslisten;

import android.preference.Preference;

final class SenderTextModeListener implements Preference.OnPreferenceChangeListener {
	private SenderTextSetting setting;

	SenderTextModeListener(SenderTextSetting setting) {
		this.setting = setting;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		String value = (String) newValue;
		// Mode 0 disables both text fields and shows defaultSampleText; any other mode shows the custom
		// sample.
		setting.senderMode = Integer.parseInt(value);
		// An index outside modeNames throws here after senderMode has already been updated.
		setting.modePreference.setSummary(setting.modeNames[setting.senderMode]);
        if (setting.senderMode == 0) {
        	setting.beforeSenderPref.setEnabled(false);
        	setting.afterSenderPref.setEnabled(false);
        	setting.previewView.setText(setting.defaultSampleText);
        } else {
        	setting.beforeSenderPref.setEnabled(true);
        	setting.afterSenderPref.setEnabled(true);
        	setting.previewView.setText(setting.sampleText);
        }
		return true;
	}
}
