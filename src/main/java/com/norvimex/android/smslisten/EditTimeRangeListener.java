package com.norvimex.android.smslisten;

import android.content.Intent;
import android.view.View;

/**
 * Opens the time range editor for one schedule row.
 */
final class EditTimeRangeListener implements View.OnClickListener {
    private int recordId;
    private ScheduleCursorAdapter owner;

    EditTimeRangeListener(ScheduleCursorAdapter p_owner, int p_recordId) {
        this.owner = p_owner;
        this.recordId = p_recordId;
    }

    @Override
    public final void onClick(View p_view) {
        Intent intent = new Intent(this.owner.setting, SetTimeRange.class);
        // The editor reads the row to edit from the "_id" extra.
        intent.putExtra("_id", recordId);
        this.owner.setting.startActivity(intent);
    }
}
