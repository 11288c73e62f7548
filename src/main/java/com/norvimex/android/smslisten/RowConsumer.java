/*
 * Callback that receives working_time rows one at a time from WorkingTimeDao's queries.
 */
package com.norvimex.android.smslisten;

public interface RowConsumer {
	void onRow(int onOrOff, boolean enabled, int beginHour, int beginMinute, int endHour, int endMinute, WeekDays weekDays);
}
