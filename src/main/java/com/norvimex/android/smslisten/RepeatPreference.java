package com.norvimex.android.smslisten;

import android.app.AlertDialog;
import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * List preference whose dialog picks the repeat days, Monday first as in WeekDays; OK hands the
 * picked days to the listener.
 */
public class RepeatPreference extends ListPreference {
	WeekDays days = new WeekDays();
	private WeekDaysAccessor repeatListener;

	public RepeatPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// getWeekdays is indexed by the Calendar day constants, so the names are picked one by one
		// into Monday-first order.
		String[] names = new DateFormatSymbols().getWeekdays();
		String[] weekDays = { names[Calendar.MONDAY], names[Calendar.TUESDAY],
				names[Calendar.WEDNESDAY], names[Calendar.THURSDAY], names[Calendar.FRIDAY],
				names[Calendar.SATURDAY], names[Calendar.SUNDAY] };
		setEntries(weekDays);
		// onDialogClosed never calls the superclass, so no list value is stored; the choice exists
		// only in days.
		setEntryValues(weekDays);
	}

	final void setRepeatListener(WeekDaysAccessor listener) {
		this.repeatListener = listener;
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		// The dialog edits a copy, so Cancel leaves the stored days as they were.
		days.copyFrom(repeatListener.getWeekDays());
		builder.setMultiChoiceItems(getEntries(), days.toBooleanArray(),
				new RepeatChoiceClickListener(this));
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		// On Cancel the listener is left alone, and days is refilled from the listener the next
		// time the dialog opens.
		if (positiveResult) {
			repeatListener.setWeekDays(days);
		}
	}
}
