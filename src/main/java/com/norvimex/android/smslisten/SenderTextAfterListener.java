/*
 * Refreshes the sender-text settings screen when the after-sender text changes; the summary, the
 * stored sample text and the preview view all follow the new value.
 */
package com.norvimex.android.smslisten;

import android.preference.Preference;

final class SenderTextAfterListener implements Preference.OnPreferenceChangeListener {
	private SenderTextSetting setting;

	SenderTextAfterListener(SenderTextSetting setting) {
		this.setting = setting;
	}

	@Override
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		String value = (String) newValue;
		setting.afterSenderPref.setSummary(value);
		// Android calls this before saving the new value, so it is passed in directly while the
		// before-sender text is read from stored preferences.
		setting.sampleText = SenderTextSetting.formatSenderText(
			AppPreferences.getTextBeforeSenderOnly(setting),
			value,
			setting.senderName,
			setting.languageCode
		);
		setting.previewView.setText(setting.sampleText);
		return true;
	}
}
