/*
 * Exposes a time range's repeat days. Setting a different value copies it into the range, saves
 * the range and refreshes its summary; setting an equal value does nothing.
 */
package com.norvimex.android.smslisten;

final class WeekDaysHolder implements WeekDaysAccessor {

	WeekDaysHolder(SetTimeRange range) {
		this.range = range;
	}

	@Override
	public final WeekDays getWeekDays() {
		return range.repeatHelper;
	}

	@Override
	public final void setWeekDays(WeekDays value) {
		if (!range.repeatHelper.sameAs(value)) {
			range.repeatHelper.copyFrom(value);
			this.range.saveRange();
			range.updateRepeatSummary(range);
		}
	}

	private SetTimeRange range;
}
