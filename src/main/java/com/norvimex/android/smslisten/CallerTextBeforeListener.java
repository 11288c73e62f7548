/*
 * Rebuilds the caller-announcement preview when the before-caller text changes, updating the
 * summary, the stored previewOn string and the preview view.
 */
package com.norvimex.android.smslisten;

import android.preference.Preference;

final class CallerTextBeforeListener implements Preference.OnPreferenceChangeListener {
	private CallerTextSetting setting;

	CallerTextBeforeListener(CallerTextSetting setting) {
		this.setting = setting;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		String value = (String) newValue;
		setting.textBeforeCallerPref.setSummary(value);
		// The new value is not saved yet, so it is passed directly while the after-caller text is
		// read from stored preferences.
		setting.previewOn = setting.buildPreviewText(
			value,
			AppPreferences.getTextAfterCaller(setting),
			setting.callerText
		);
		setting.previewView.setText(setting.previewOn);
		return true;
	}
}
