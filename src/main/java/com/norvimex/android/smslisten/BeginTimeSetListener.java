/*
 * Handles a begin time picked in the time-range screen and accepts it only when it falls strictly
 * before the screen's current end time. An accepted time is saved together with the range, and the
 * begin summary is then refreshed.
 */
package com.norvimex.android.smslisten;

import android.app.TimePickerDialog;
import android.widget.TimePicker;
import android.widget.Toast;

final class BeginTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    private SetTimeRange timeRangeActivity;

    BeginTimeSetListener(SetTimeRange timeRangeActivity) {
        this.timeRangeActivity = timeRangeActivity;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hour, int minute) {
        // Both times are minutes since midnight, so 8:30 is 510; an equal begin and end is
        // rejected with a tip.
        int beginTime = (hour * 60) + minute;
        int endTime = this.timeRangeActivity.endHour * 60
                + this.timeRangeActivity.endMinute;
        if (beginTime >= endTime) {
            Toast.makeText(this.timeRangeActivity, R.string.begin_time_tip, Toast.LENGTH_SHORT).show();
        } else {
            // The fields must be updated before saveRange so that the new begin time is the one
            // persisted.
            this.timeRangeActivity.beginHour = hour;
            this.timeRangeActivity.beginMinute = minute;
            this.timeRangeActivity.saveRange();
            SetTimeRange.updateBeginTimeSummary(this.timeRangeActivity);
        }
    }
}
