/*
 * Refreshes the begin-text settings screen when the before-sender text changes; the summary, the
 * stored preview string and the preview view all follow the new value.
 */
package com.norvimex.android.smslisten;

import android.preference.Preference;

final class BeginTextBeforeListener implements Preference.OnPreferenceChangeListener {
	private BeginTextSetting setting;

	BeginTextBeforeListener(BeginTextSetting setting) {
		this.setting = setting;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		String value = (String) newValue;
		setting.textBeforeSenderPref.setSummary(value);
		// Android calls this before saving the new value, so it is passed in directly while the
		// after-sender text is read from stored preferences.
		setting.previewOn = BeginTextSetting.buildPreviewText(
			value,
			AppPreferences.getTextAfterSender(setting),
			setting.beginText,
			setting.languageCode
		);
		setting.previewView.setText(setting.previewOn);
		return true;
	}
}
