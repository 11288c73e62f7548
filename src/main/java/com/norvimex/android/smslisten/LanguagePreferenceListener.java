/*
 * Handles a change of the chosen speech language: stores the parsed index on LanguageSetting,
 * shows that language's name as summary, then rechecks the engine package and the hint.
 */
package com.norvimex.android.smslisten;

import android.preference.Preference;

final class LanguagePreferenceListener implements
	Preference.OnPreferenceChangeListener {

    private LanguageSetting settings;

    LanguagePreferenceListener(LanguageSetting settings) {
	this.settings = settings;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference,
	    Object newValue) {
	String newVal = (String) newValue;
	settings.selLangIndex = Integer.parseInt(newVal);

	settings.selLangPref
		.setSummary(settings.langNames[settings.selLangIndex]);

	// Only index 6 marks the TTS data as installed.
	if (settings.selLangIndex == 6) {
	    settings.ttsDataInstalled = true;
	} else {
	    settings.ttsDataInstalled = false;
	}
	
	settings.checkTtsPackage();
	settings.updateHintVisibility();
	return true;
    }

}
