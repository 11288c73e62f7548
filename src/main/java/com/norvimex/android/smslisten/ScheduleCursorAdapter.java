/*
 * Fills each row of the schedule list from a cursor of time ranges. newView builds a row once and
 * fills in its am/pm labels. bindView reads the cursor columns by fixed index, then sets the
 * enabled checkbox, both clock times and the repeat-days text. It also attaches listeners that
 * carry the row id.
 */
package com.norvimex.android.smslisten;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.TextView;

import java.util.Calendar;

final class ScheduleCursorAdapter extends CursorAdapter {
    public ScheduleCursorAdapter(StatusSetting setting, Context context, Cursor cursor) {
      super(context, cursor);
      this.setting = setting;
    }

	final StatusSetting setting;
    
    @Override
	public final void bindView(View view, Context context, Cursor cursor)
    {
      // Columns are read by position: 0 is the id, 1 to 4 are the begin and end hour and minute, 5
      // is the weekday mask, and 7 is the enabled flag.
      int rowId = cursor.getInt(0);
      int beginHour = cursor.getInt(1);
      int beginMinute = cursor.getInt(2);
      int endHour = cursor.getInt(3);
      int endMinute = cursor.getInt(4);
      WeekDays weekDays = new WeekDays(cursor.getInt(5));
      // Only the value 1 counts as enabled; 0 and any other number show unchecked.
      boolean enabled = cursor.getInt(7) == 1;
      CheckBox enabledCheckBox = (CheckBox)view.findViewById(R.id.enabled);
      enabledCheckBox.setChecked(enabled);
      // Listeners capture the row id, so toggles and edits target that row even after the view
      // is reused for another row.
      enabledCheckBox.setOnClickListener(new EnabledToggleListener(this, rowId));
      DigitalClock clock = (DigitalClock)view.findViewById(R.id.time_range);
      clock.setOnClickListener(new EditTimeRangeListener(this, rowId));
      // Calendar.getInstance starts from the current moment, so only the hour and minute come from
      // the row. Date and seconds stay as of bind time.
      Calendar beginCalendar = Calendar.getInstance();
      beginCalendar.set(Calendar.HOUR_OF_DAY, beginHour);
      beginCalendar.set(Calendar.MINUTE, beginMinute);
      clock.setFirstCalendar(beginCalendar);
      Calendar endCalendar = Calendar.getInstance();
      endCalendar.set(Calendar.HOUR_OF_DAY, endHour);
      endCalendar.set(Calendar.MINUTE, endMinute);
      clock.setSecondCalendar(endCalendar);
      TextView repeatText = (TextView)clock.findViewById(R.id.repeat);
      String repeatDays = weekDays.toDisplayString(setting, false);
      // A null or empty repeat string hides the line entirely rather than showing it blank.
      if ((repeatDays == null) || (repeatDays.length() == 0))
      {
        repeatText.setVisibility(View.GONE);
      }
      else
      {
        repeatText.setText(repeatDays);
        repeatText.setVisibility(View.VISIBLE);
      }
      // The context menu listener gets the same calendars and row id shown in this row.
      clock.setOnCreateContextMenuListener(new RangeContextMenuListener(this, beginCalendar, endCalendar, rowId));
    }

    @Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent)
    {
      // Rows are inflated with attachToRoot false; the adapter's list adds them itself.
      View view = setting.inflater.inflate(R.layout.time_range, parent, false);
      ((TextView)view.findViewById(R.id.m1)).setText(setting.amLabel);
      ((TextView)view.findViewById(R.id.m2)).setText(setting.pmLabel);
      ((TextView)view.findViewById(R.id.s1)).setText(setting.amLabel);
      ((TextView)view.findViewById(R.id.s2)).setText(setting.pmLabel);
      return view;
    }
}
