/*
 * Seven-bit day set with bit 0 for Monday through bit 6 for Sunday. It is used to test calendar
 * days, build dialog checkbox states and render a localized summary.
 */
package com.norvimex.android.smslisten;

import android.content.Context;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public final class WeekDays {

	/**
	 * Maps each bit index to a Calendar day constant, and those constants index the
	 * DateFormatSymbols name arrays.
	 */
	private static int[] DAY_ORDER = { Calendar.MONDAY, Calendar.TUESDAY,
			Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY,
			Calendar.SATURDAY, Calendar.SUNDAY };

	WeekDays() {
		this(0);
	}

	WeekDays(int mask) {
		this.mask = mask;
	}

	private boolean isDaySet(int day) {
		return (mask & (1 << day)) > 0;
	}

	public final int getMask() {
		return this.mask;
	}

	public final String toDisplayString(Context context,
			boolean showNoneSelected) {
		String result = "";
		if (this.mask == 0) {
			result = showNoneSelected ? context.getText(R.string.no_days)
					.toString() : "";
		} else if (this.mask == 0x7F) {
			result = context.getText(R.string.every_day).toString();
		} else {
			int daysCount = 0;
			// Counts the set bits so the loop below knows whether to use short names and when to
			// stop adding the separator.
			for (int tmpDays = this.mask; tmpDays > 0; tmpDays = tmpDays >> 1) {
				if ((tmpDays & 1) == 1)
					daysCount++;
			}
			DateFormatSymbols symbols = new DateFormatSymbols();
			// A single day uses its full name, while two or more days use short names; mask 0b101
			// gives Monday's and Wednesday's short names joined by days_concat.
			String[] dayNames = daysCount > 1 ? symbols.getShortWeekdays()
					: symbols.getWeekdays();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < 7; i++) {
				if ((this.mask & (1 << i)) != 0) {
					sb.append(dayNames[DAY_ORDER[i]]);
					daysCount--;
					if (daysCount > 0)
						sb.append(context.getText(R.string.days_concat));
				}
			}
			result = sb.toString();
		}

		return result;
	}

	public final void setDay(int dayOfWeek, boolean set) {
		if (set) {
			this.mask |= 1 << dayOfWeek;
		} else {
			this.mask &= ~(1 << dayOfWeek);
		}
	}

	public final void copyFrom(WeekDays value) {
		this.mask = value.mask;
	}

	public final boolean isCalendarDaySet(int calendarDay) {
		// Calendar.SUNDAY becomes bit 6 and the other days count from Monday, so
		// Calendar.WEDNESDAY becomes bit 2.
		final int day = calendarDay == Calendar.SUNDAY ? 6
				: calendarDay - Calendar.MONDAY;
		return isDaySet(day);
	}

	public final boolean sameAs(WeekDays other) {
		return this.mask == other.mask;
	}

	public final boolean[] toBooleanArray() {
		boolean[] ret = new boolean[7];
		for (int i = 0; i < 7; i++) {
			ret[i] = isDaySet(i);
		}
		return ret;
	}

	public final boolean hasAnyDay() {
		return this.mask != 0;

	}

	public final boolean isAllDays() {
		return this.mask == 127;
	}

	// Binary mask of days, starting with bit 0 == Monday, etc.
	int mask;
}
