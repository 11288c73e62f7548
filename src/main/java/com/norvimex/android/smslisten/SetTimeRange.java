/*
 * Edits one time range, made up of an enabled flag, begin and end times and repeat weekdays,
 * stored in a WorkingTimeDao row. With an "_id" extra, onCreate opens the database and loads that
 * row through rangeLoader, which uses the static helpers to fill fields and summaries and sets
 * rangeFound. If no row is found, the activity finishes. Without "_id" a new range is started, and
 * its title summary depends on the "onoroff" extra. Picking a time opens a TimePickerDialog seeded
 * from the hour and minute fields. saveRange writes every field back, and onDestroy closes the
 * database.
 */
package com.norvimex.android.smslisten;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;

import com.google.ads.AdView;

public class SetTimeRange extends PreferenceActivity {
	/**
	 * Holds the weekday mask that saveRange stores and updateRepeatSummary displays.
	 */
	WeekDays repeatHelper = new WeekDays();
	private WorkingTimeDao database;
	/**
	 * A value of -1 means a new range with no stored row.
	 */
	private int rowId;
	Preference timeRangeTypePref;
	CheckBoxPreference enabledPref;
	Preference beginTimePref;
	Preference endTimePref;
	RepeatPreference repeatPref;
	private MenuItem deleteItem;
	/**
	 * Built during field initialisation with this activity, before onCreate runs.
	 */
	private RowConsumer rangeLoader = new TimeRangeLoader(this); 
	
	//数据状态，日历控件显示临时变量
	//用于表示打开/关闭开关
	int onOff;
	//用于表示开始小时
	int beginHour;
	//用于表示开始分钟
	int beginMinute;
	//用于表示结束小时
	int endHour;
	//用于表示结束分钟
	int endMinute;
	//数据是否能检索到
	boolean rangeFound;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.timerangesettings);
		setContentView(R.layout.timerangesetting);

        //查找并记录所有的偏好
		timeRangeTypePref = findPreference("timeRangeType");
		enabledPref = (CheckBoxPreference) findPreference("on");
		beginTimePref = findPreference("beginTime");
		endTimePref = findPreference("endTime");
		repeatPref = (RepeatPreference) findPreference("setRepeat");
		
		//编辑修改，读出来显示即可
		Intent intent = getIntent();
		rowId = intent.getIntExtra("_id", -1);
		//这是正常情况下的编辑，此情况下时间段设定是可以删除的
		if (rowId != -1) {
			// Cleared before the query; only markRangeFound sets it to true.
			rangeFound = false;
			//打开数据库
			if (database == null) {
				database = new WorkingTimeDao(this);
				database.open();
			}
			// The query is expected to fill the fields and summaries through rangeLoader
			// synchronously, since rangeFound is checked right after it returns.
			database.queryById(rangeLoader, rowId);
			// finish() only schedules the close, so the rest of onCreate still runs and attaches
			// the repeat listener.
			if (!rangeFound) {
				//现在程序肯定会找到TimeRange，否则还是退出吧
				finish();
			}
		} else {
			//这是在新建时间段设定
			onOff = intent.getIntExtra("onoroff", 1);
			//设定时间类型总摘要
			if (onOff == 1) {
				// An onoroff of 1, which is also the default when the extra is absent, picks
				// blankoffservice; any other value picks blankonservice.
				timeRangeTypePref.setSummary(getResources().getString(R.string.blankoffservice));
			} else {
				timeRangeTypePref.setSummary(getResources().getString(R.string.blankonservice));
			}
		}
		//最后设定重复监听事件
		repeatPref.setRepeatListener(new WeekDaysHolder(this));
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		// Ids 0 and 1 match the showDialog calls in onPreferenceTreeClick; any other id returns
		// null. Managed dialogs are created once per id and then reused, so the hour and minute
		// here are those read at first opening.
		Dialog tpd = null;  
		switch (id) {  
		case 0:
			tpd = new TimePickerDialog(this, beginTimeListener, beginHour, beginMinute, DateFormat.is24HourFormat(this));
			tpd.setTitle(getResources().getString(R.string.setstarttime));
			break;
		case 1:
			tpd = new TimePickerDialog(this, endTimeListener, endHour, endMinute, DateFormat.is24HourFormat(this));
			tpd.setTitle(getResources().getString(R.string.setendtime));
			break;
		}
		return tpd;
	}
	
	/**
	 * Writes every field at once, so the hour and minute fields and the repeat mask must already
	 * hold the shown values. database is opened only when editing an existing row; a new range has
	 * no row to update.
	 */
	final void saveRange() {
		//先把所有的设定放入ContentValues，然后更新数据库
		ContentValues values = new ContentValues(6);

		//1.是否打开
		values.put("enabled", enabledPref.isChecked());
		//2.开始与结束时间
		values.put("beginhour", beginHour);
		values.put("beginminutes", beginMinute);
		values.put("endhour", endHour);
		values.put("endminutes", endMinute);
		//3.重复的星期
        values.put("daysofweek", repeatHelper.getMask());
		
        //4.更新
        if (database != null)
        	database.updateById(rowId, values);
	}

	//显示开始时间摘要
	static void updateBeginTimeSummary(SetTimeRange range) {
		// These helpers are static and take the activity as an argument; nextTimeText formats the
		// stored hour and minute.
		range.beginTimePref.setSummary(TimeFormatUtil.nextTimeText(range, range.beginHour, range.beginMinute));
	}

	//显示结束时间摘要
	static void updateEndTimeSummary(SetTimeRange range) {
		range.endTimePref.setSummary(TimeFormatUtil.nextTimeText(range, range.endHour, range.endMinute));
	}

	//显示重复星期摘要
	static void updateRepeatSummary(SetTimeRange range) {
		range.repeatPref.setSummary(range.repeatHelper.toDisplayString(range, true));
	}

	//标记数据已检索到
	static boolean markRangeFound(SetTimeRange range) {
		// Always returns true after setting the flag that onCreate checks after queryById.
		range.rangeFound = true;
		return true;
	}

	//创建删除菜单
	@Override
	public boolean onCreateOptionsMenu(Menu menu) { 
		super.onCreateOptionsMenu(menu);
		// The item is added with id Menu.NONE, so onOptionsItemSelected recognises it by
		// reference.
		deleteItem = menu.add(0, Menu.NONE, Menu.NONE, R.string.delete);
		deleteItem.setIcon(android.R.drawable.ic_menu_delete);
		return true;
	}

	//响应菜单并做出反应
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		if (item == deleteItem) {
			// Deletes by rowId; a new range has no row and no open database.
			if (database != null)
				database.deleteById(rowId);
			finish();
		} else {
			ret = false;
		}
		return ret;
	}

	@Override
	protected void onPause() {
	    super.onPause();
	    com.usage.stats.UsageTracker.onPause(this);
	}
	
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		//这些操作会影响到数据库，因此要立刻保存
		if (preference == beginTimePref) {
			showDialog(0);
		} else if (preference == endTimePref) {
			showDialog(1);
		} else if (preference == enabledPref) {
			// The checkbox has already toggled when this runs, so saveRange stores its new state
			// right away.
			saveRange();
		}
		// Super still handles every click, including the ones that open dialogs.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

	@Override
	protected void onResume() {
	    super.onResume();
	    com.usage.stats.UsageTracker.onResume(this);
	}
	
	private AdView adView;
	
	@Override
	protected void onStart() {
		super.onStart();
		adView = AppPreferences.updateAdView(this);
	}
	
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		// Non-null only when onCreate opened it for an existing row.
		if (database != null) {
			database.close();
		}
		super.onDestroy();
	}

	/**
	 * Both listeners are created with the activity before onCreateDialog can use them.
	 */
	private TimePickerDialog.OnTimeSetListener beginTimeListener = new BeginTimeSetListener(this);
	private TimePickerDialog.OnTimeSetListener endTimeListener = new EndTimeSetListener(this);
}
