/*
 * Click handler for a schedule row's checkbox that writes the box's new state into that record's
 * "enabled" column.
 */
package com.norvimex.android.smslisten;

import android.content.ContentValues;
import android.view.View;
import android.widget.CheckBox;

final class EnabledToggleListener implements View.OnClickListener {
    private int recordId;
    private ScheduleCursorAdapter owner;

    EnabledToggleListener(ScheduleCursorAdapter owner, int recordId) {
        this.owner = owner;
        this.recordId = recordId;
    }

    @Override
    public final void onClick(View view) {
        CheckBox enabledCheck = (CheckBox) view;
        // By the time onClick runs the checkbox has already toggled, so isChecked is the new
        // state, stored as 1 or 0.
        boolean checked = enabledCheck.isChecked();
        ContentValues values = new ContentValues(1);
        values.put("enabled", checked ? 1 : 0);
        this.owner.setting.database.updateById(this.recordId, values);
    }

}
