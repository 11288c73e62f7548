/*
 * Applies a change of language mode in LanguageSetting: 0 follows the system locale, 1 uses the
 * manually chosen language, and any other value uses the TTS engine's settings. Each branch sets
 * which preferences are enabled, what the locale text shows and whether TTS data counts as
 * installed; the shared refresh calls then run.
 */
package com.norvimex.android.smslisten;

import android.preference.Preference;
import android.view.View;

import java.util.Locale;

final class TtsLanguageListener implements Preference.OnPreferenceChangeListener {

    private LanguageSetting settings;

    TtsLanguageListener(LanguageSetting settings) {
	this.settings = settings;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference,
	    Object newValue) {
	String newVal = (String) newValue;
	settings.langMode = Integer.parseInt(newVal);

	settings.langModePref
		.setSummary(settings.modeNames[settings.langMode]);

	if (settings.langMode == 0) {
	    settings.localeText.setVisibility(View.VISIBLE);
	    settings.localeText.setText(Locale.getDefault().getDisplayName());

	    settings.selLangPref.setEnabled(false);
	    settings.ttsSettingPref.setEnabled(false);

	    // In system mode the data flag is true only for a zh default locale.
	    if ("zh".equals(Locale.getDefault().getLanguage())) {
		settings.ttsDataInstalled = true;
	    } else {
		settings.ttsDataInstalled = false;
	    }

	    if (settings.ttsLocale != null) {
		settings.updateLangText();
	    }

	} else if (settings.langMode == 1) {
	    settings.localeText.setVisibility(View.GONE);

	    settings.selLangPref.setEnabled(true);
	    settings.ttsSettingPref.setEnabled(false);

	    // Same index-6 rule as LanguagePreferenceListener.
	    if (settings.selLangIndex == 6) {
		settings.ttsDataInstalled = true;
	    } else {
		settings.ttsDataInstalled = false;
	    }

	} else {
	    // Engine mode never counts the data as installed; the locale text is blank when ttsLocale
	    // is null.
	    settings.ttsDataInstalled = false;
	    settings.selLangPref.setEnabled(false);
	    settings.ttsSettingPref.setEnabled(true);

	    settings.localeText.setVisibility(View.VISIBLE);
	    if (settings.ttsLocale != null) {
		settings.localeText.setText(settings.ttsLocale
			.getDisplayName());
	    } else {
		settings.localeText.setText("");
	    }

	}
	settings.updateDefaultLangText();

	settings.checkTtsData();
	settings.checkTtsPackage();
	settings.updateHintVisibility();
	return true;
    }

}
