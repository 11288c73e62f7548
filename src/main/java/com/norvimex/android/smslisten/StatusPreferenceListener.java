package com.norvimex.android.smslisten;

import android.preference.Preference;

final class StatusPreferenceListener implements Preference.OnPreferenceChangeListener {
    private StatusSetting setting;

    StatusPreferenceListener(StatusSetting paramStatusSetting) {
        this.setting = paramStatusSetting;
    }

    @Override
    public final boolean onPreferenceChange(Preference paramPreference, Object paramObject) {
        String str = (String) paramObject;
        this.setting.openState = Integer.parseInt(str);
        paramPreference.setSummary(this.setting.modeLabels[this.setting.openState]);
        // Modes 1 and 2 show the list (0 is VISIBLE, 8 is GONE); 1 fills it with active entries
        // and 2 with inactive ones.
        if ((this.setting.openState == 1) || (this.setting.openState == 2))
            this.setting.listView.setVisibility(0);
        else
            this.setting.listView.setVisibility(8);
        if (this.setting.openState == 1)
            this.setting.showActiveList();
        if (this.setting.openState == 2)
            this.setting.showInactiveList();
        return true;
    }
}
