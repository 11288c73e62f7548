package com.norvimex.android.smslisten;

import android.app.TimePickerDialog;
import android.widget.TimePicker;
import android.widget.Toast;

/**
 * Validates a newly picked start time against the stored end time before saving it into the owning
 * activity.
 */
final class BeginTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    private SetTimeRange timeRangeActivity;

    BeginTimeSetListener(SetTimeRange p_setTimeRange) {
        this.timeRangeActivity = p_setTimeRange;
    }

    @Override
    public final void onTimeSet(TimePicker view, int p_hour, int p_minute) {
        int beginTime = (p_hour * 60) + p_minute;
        int endTime = this.timeRangeActivity.endHour * 60
                + this.timeRangeActivity.endMinute;
        // Times compare as minutes since midnight, so 9:30 gives 570; an equal start and end is
        // rejected as well as a later start.
        if (beginTime >= endTime) {
            Toast.makeText(this.timeRangeActivity, R.string.begin_time_tip, Toast.LENGTH_SHORT).show();
        } else {
            this.timeRangeActivity.beginHour = p_hour;
            this.timeRangeActivity.beginMinute = p_minute;
            this.timeRangeActivity.saveRange();
            SetTimeRange.updateBeginTimeSummary(this.timeRangeActivity);
        }
    }
}
