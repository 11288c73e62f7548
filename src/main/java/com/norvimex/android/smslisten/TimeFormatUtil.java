/*
 * Formats the next time a given hour and minute will occur, in the device's 12- or 24-hour style.
 */
package com.norvimex.android.smslisten;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Calendar;

public final class TimeFormatUtil {

	static String nextTimeText(Context context, int targetHour,
			int targetMinute) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		int currHour = cal.get(Calendar.HOUR_OF_DAY);
		int currMinute = cal.get(Calendar.MINUTE);

		// A target at or before the current minute moves to the next day: at 14:30, both 14:30 and
		// 9:00 mean tomorrow, while 14:31 means today.
		if ((targetHour < currHour)
				|| (targetHour == currHour && targetMinute <= currMinute))
			cal.add(Calendar.DAY_OF_YEAR, 1);

		cal.set(Calendar.HOUR_OF_DAY, targetHour);
		cal.set(Calendar.MINUTE, targetMinute);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

		return formatTime(context, cal);
	}

	static String formatTime(Context context, Calendar cal) {
		String value = "";
		String format = DateFormat.is24HourFormat(context) ? "kk:mm"
				: "h:mm aa";
		// A null calendar gives an empty string.
		value = cal == null ? "" : (String) DateFormat.format(format, cal);

		return value;
	}

}
