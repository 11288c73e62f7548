/*
 * Handles a change of the mode preference on StatusSetting: it stores the new mode in openState,
 * shows that mode's label as the summary, and shows or hides the list, refilling it to match.
 */
package com.norvimex.android.smslisten;

import android.preference.Preference;
import android.view.View;

final class StatusPreferenceListener implements Preference.OnPreferenceChangeListener {
    private StatusSetting setting;

    StatusPreferenceListener(StatusSetting setting) {
        this.setting = setting;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // The value must be a numeric string that indexes modeLabels, or parseInt or the array
        // lookup throws.
        String value = (String) newValue;
        this.setting.openState = Integer.parseInt(value);
        preference.setSummary(this.setting.modeLabels[this.setting.openState]);
        // Modes 1 and 2 show the list; 1 fills it with active entries and 2 with inactive ones.
        if ((this.setting.openState == 1) || (this.setting.openState == 2))
            this.setting.listView.setVisibility(View.VISIBLE);
        else
            this.setting.listView.setVisibility(View.GONE);
        if (this.setting.openState == 1)
            this.setting.showActiveList();
        if (this.setting.openState == 2)
            this.setting.showInactiveList();
        return true;
    }
}
