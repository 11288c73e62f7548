package com.norvimex.android.smslisten;

import android.preference.Preference;

/**
 * Keeps withWidgetIndex and the summary of its option in step with the chosen entry.
 */
final class NotificationWithWidgetListener implements Preference.OnPreferenceChangeListener {

    private SettingsMore settingsActivity;

    NotificationWithWidgetListener(SettingsMore settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The chosen index is used to look up a label in notificationNames, the same array the first
        // option uses.
        String notificationWithWidget = (String) newValue;
        // The index is stored before the summary lookup, so it stays set even when that lookup
        // throws.
        this.settingsActivity.withWidgetIndex = Integer.parseInt(notificationWithWidget);
        this.settingsActivity.withWidgetPref.setSummary(this.settingsActivity.notificationNames[this.settingsActivity.withWidgetIndex]);
        // Returning true lets the preference persist the value.
        return true;
    }

}
