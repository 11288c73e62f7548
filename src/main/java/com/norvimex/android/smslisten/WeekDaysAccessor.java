/*
 * Get and set access to a WeekDays value, for code that edits repeat days.
 */
package com.norvimex.android.smslisten;

public interface WeekDaysAccessor {
	public WeekDays getWeekDays();
	public void setWeekDays(WeekDays value);
}
