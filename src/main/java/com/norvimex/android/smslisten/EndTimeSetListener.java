/*
 * Accepts an end time from the time picker only if it is later than the range's begin time. An
 * accepted time is saved and shown as the new summary.
 */
package com.norvimex.android.smslisten;

import android.widget.TimePicker;
import android.widget.Toast;

final class EndTimeSetListener implements android.app.TimePickerDialog.OnTimeSetListener{

	private SetTimeRange range;

	EndTimeSetListener(SetTimeRange range) {
		this.range = range;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// Both times are compared as minutes since midnight. For example, a begin of 9:30 gives
		// 570, so an end of 9:30 is rejected and 9:31 (571) is accepted.
		if (hourOfDay * 60 + minute <= range.beginHour * 60 + range.beginMinute) {
			Toast
					.makeText(
							range,
							R.string.the_end_time_cannot_be_smaller_than_the_start_time,
							Toast.LENGTH_SHORT).show();
		} else {
			range.endHour = hourOfDay;
			range.endMinute = minute;
			// The range is saved before the summary is redrawn.
			range.saveRange();
			SetTimeRange.updateEndTimeSummary(range);
		}
	}

}
