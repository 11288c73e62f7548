/*
 * Preference listener for the display language. It stores the parsed index on the settings
 * activity, shows the matching entry of languageNames as the summary and shows the restart tip in
 * a long toast.
 */
package com.norvimex.android.smslisten;

import android.preference.Preference;
import android.widget.Toast;

final class ViewLanguageListener implements Preference.OnPreferenceChangeListener {

    private SettingsMore settingsActivity;

    ViewLanguageListener(SettingsMore settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String viewLanguage = (String) newValue;
        this.settingsActivity.languageIndex = Integer.parseInt(viewLanguage);
        this.settingsActivity.viewLanguagePref.setSummary(this.settingsActivity.languageNames[this.settingsActivity.languageIndex]);
        Toast.makeText(this.settingsActivity, this.settingsActivity.getText(R.string.restart_tip), Toast.LENGTH_LONG).show();
        // Returning true lets the preference save the new value.
        return true;
    }

}
