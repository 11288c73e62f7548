/*
 * Confirms a delete from a dialog: removes the database row whose id equals the menu item's id,
 * then refills the visible list when the mode is 1 or 2.
 */
package com.norvimex.android.smslisten;

import android.content.DialogInterface;
import android.view.MenuItem;

final class DeleteRangeClickListener implements DialogInterface.OnClickListener {
    private StatusSetting setting;
    private MenuItem menuItem;

    DeleteRangeClickListener(StatusSetting setting, MenuItem menuItem) {
        this.setting = setting;
        this.menuItem = menuItem;
    }

    /**
     * The which argument is not checked, so any button wired to this listener deletes the row.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.setting.database.deleteById(this.menuItem.getItemId());
        if (this.setting.openState == 1)
            this.setting.showActiveList();
        if (this.setting.openState == 2)
            this.setting.showInactiveList();
    }
}
