package com.norvimex.android.smslisten;

import android.content.DialogInterface;
import android.view.MenuItem;

final class MenuItemClickListener implements DialogInterface.OnClickListener {
    private StatusSetting setting;
    private MenuItem menuItem;

    MenuItemClickListener(StatusSetting paramStatusSetting, MenuItem paramMenuItem) {
        this.setting = paramStatusSetting;
        this.menuItem = paramMenuItem;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.setting.database.deleteById(this.menuItem.getItemId());
        if (this.setting.openState == 1)
            this.setting.showActiveList();
        if (this.setting.openState == 2)
            this.setting.showInactiveList();
    }
}
