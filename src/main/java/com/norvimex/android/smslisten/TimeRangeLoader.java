/*
 * Loads one stored time range row into the SetTimeRange screen. It copies the values into the
 * screen's fields and sets the type and enabled preferences. It then refreshes the time and repeat
 * summaries and marks the range as found.
 */
package com.norvimex.android.smslisten;

final class TimeRangeLoader implements RowConsumer {

	private SetTimeRange range;

	TimeRangeLoader(SetTimeRange range) {
		this.range = range;
	}

	@Override
	public void onRow(int onOff, boolean enabled, int beginHour,
			int beginMinute, int endHour, int endMinute, WeekDays repeat) {
		range.onOff = onOff;
		range.beginHour = beginHour;
		range.beginMinute = beginMinute;
		range.endHour = endHour;
		range.endMinute = endMinute;
		// Repeat days are copied into the screen's existing helper rather than replacing it.
		range.repeatHelper.copyFrom(repeat);
		// 1 shows the turn-on title; every other value, including 0, shows the turn-off title.
		if (range.onOff == 1) {
			range.timeRangeTypePref.setSummary(range.getResources().getString(
					R.string.turn_on_status_title));
		} else {
			range.timeRangeTypePref.setSummary(range.getResources().getString(
					R.string.turn_off_status_title));
		}
		range.enabledPref.setChecked(enabled);
		// The summaries are refreshed only after all fields are assigned, so they show the loaded
		// values.
		SetTimeRange.updateBeginTimeSummary(range);
		SetTimeRange.updateEndTimeSummary(range);
		SetTimeRange.updateRepeatSummary(range);
		// Called last, once every field and summary is set.
		SetTimeRange.markRangeFound(range);
	}

}
