/*
 * Preference listener that keeps the no-widget notification option's summary in step with the
 * chosen value. The new value must be a numeric string that indexes notificationNames. The index
 * is stored on the settings activity, and returning true lets the preference save the value.
 */
package com.norvimex.android.smslisten;

import android.preference.Preference;

final class NotificationNoWidgetListener implements Preference.OnPreferenceChangeListener {

    private SettingsMore settingsActivity;

    NotificationNoWidgetListener(SettingsMore settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String notificationNoWidget = (String) newValue;
        this.settingsActivity.noWidgetIndex = Integer.parseInt(notificationNoWidget);
        this.settingsActivity.noWidgetPref.setSummary(this.settingsActivity.notificationNames[this.settingsActivity.noWidgetIndex]);
        return true;
    }

}
