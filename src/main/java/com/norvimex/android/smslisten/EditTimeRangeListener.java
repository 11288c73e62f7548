/*
 * Click handler on a schedule row that opens the time-range editor for that row, passing the
 * record's id as the "_id" extra and using the adapter's settings activity as context.
 */
package com.norvimex.android.smslisten;

import android.content.Intent;
import android.view.View;

final class EditTimeRangeListener implements View.OnClickListener {
    private int recordId;
    private ScheduleCursorAdapter owner;

    EditTimeRangeListener(ScheduleCursorAdapter owner, int recordId) {
        this.owner = owner;
        this.recordId = recordId;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.owner.setting, SetTimeRange.class);
        intent.putExtra("_id", recordId);
        this.owner.setting.startActivity(intent);
    }
}
