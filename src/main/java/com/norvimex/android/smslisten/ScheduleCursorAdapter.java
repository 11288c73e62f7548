package com.norvimex.android.smslisten;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Lists schedule rows. The column order is fixed: 0 row id, 1–2 start hour and minute, 3–4 end
 * hour and minute, 5 weekday mask, 7 enabled flag, where 1 means on.
 */
final class ScheduleCursorAdapter extends CursorAdapter {
    public ScheduleCursorAdapter(StatusSetting paramStatusSetting, Context paramContext, Cursor paramCursor) {
      super(paramContext, paramCursor);
      this.setting = paramStatusSetting;
    }

	final StatusSetting setting;
    
    @Override
	public final void bindView(View view, Context paramContext, Cursor paramCursor)
    {
      int i = paramCursor.getInt(0);
      int j = paramCursor.getInt(1);
      int k = paramCursor.getInt(2);
      int m = paramCursor.getInt(3);
      int n = paramCursor.getInt(4);
      WeekDays localWeekDay = new WeekDays(paramCursor.getInt(5));
      boolean bool = paramCursor.getInt(7) == 1;
      CheckBox localCheckBox = (CheckBox)view.findViewById(R.id.enabled);
      localCheckBox.setChecked(bool);
      // Listeners capture the row id i, so toggles and edits target that row even after the view
      // is reused for another row.
      localCheckBox.setOnClickListener(new EnabledToggleListener(this, i));
      DigitalClock localDigitalClock = (DigitalClock)view.findViewById(R.id.time_range);
      localDigitalClock.setOnClickListener(new EditTimeRangeListener(this, i));
      // Only hour and minute are set. Date, seconds and milliseconds stay those of the current
      // time.
      Calendar localCalendar1 = Calendar.getInstance();
      localCalendar1.set(Calendar.HOUR_OF_DAY, j);
      localCalendar1.set(Calendar.MINUTE, k);
      localDigitalClock.setFirstCalendar(localCalendar1);
      Calendar localCalendar2 = Calendar.getInstance();
      localCalendar2.set(Calendar.HOUR_OF_DAY, m);
      localCalendar2.set(Calendar.MINUTE, n);
      localDigitalClock.setSecondCalendar(localCalendar2);
      TextView localTextView = (TextView)localDigitalClock.findViewById(R.id.repeat);
      String str = localWeekDay.toDisplayString(setting, false);
      // A null or empty repeat text hides the label instead of leaving a blank line.
      if ((str == null) || (str.length() == 0))
      {
        localTextView.setVisibility(View.GONE);
      }
      else
      {
        localTextView.setText(str);
        localTextView.setVisibility(View.VISIBLE);
      }
      localDigitalClock.setOnCreateContextMenuListener(new RangeContextMenuListener(this, localCalendar1, localCalendar2, i));
    }

    @Override
	public final View newView(Context paramContext, Cursor paramCursor, ViewGroup paramViewGroup)
    {
      // newView sets the AM/PM labels once per view, while bindView fills in only the row data.
      View localView = setting.inflater.inflate(R.layout.time_range, paramViewGroup, false);
      ((TextView)localView.findViewById(R.id.m1)).setText(setting.amLabel);
      ((TextView)localView.findViewById(R.id.m2)).setText(setting.pmLabel);
      ((TextView)localView.findViewById(R.id.s1)).setText(setting.amLabel);
      ((TextView)localView.findViewById(R.id.s2)).setText(setting.pmLabel);
      return localView;
    }
}
