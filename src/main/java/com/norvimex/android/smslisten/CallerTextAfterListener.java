/*
 * Rebuilds the caller-announcement preview when the after-caller text changes, updating the
 * summary, the stored previewOn string and the preview view.
 */
package com.norvimex.android.smslisten;

import android.preference.Preference;

final class CallerTextAfterListener implements Preference.OnPreferenceChangeListener {
	private CallerTextSetting setting;

	CallerTextAfterListener(CallerTextSetting setting) {
		this.setting = setting;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		String value = (String) newValue;
		setting.textAfterCallerPref.setSummary(value);
		// The new value is not saved yet, so it is passed directly while the before-caller text is
		// read from stored preferences.
		setting.previewOn = setting.buildPreviewText(
			AppPreferences.getTextBeforeCaller(setting),
			value,
			setting.callerText
		);
		setting.previewView.setText(setting.previewOn);
		return true;
	}
}
