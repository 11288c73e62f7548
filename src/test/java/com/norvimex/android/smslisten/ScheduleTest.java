/*
 * Drives the schedule screens as a user would and checks what they show and store. openSchedule()
 * sets the feature flag and opens StatusSetting through the reading options. chooseMode() then
 * picks a mode in its dialog, and the list of that mode's ranges shows or hides. Range edits go
 * through SetTimeRange, and stored() reads a row back from WorkingTimeDao by the "_id" the editor
 * was opened with. Each dialog click is followed by idling the main looper so posted updates land
 * before the next check.
 */
package com.norvimex.android.smslisten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings.System;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The schedule screens: the bought entry, the mode, and the ranges in the app's own database. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
	private final Device device = new Device();

	@Test
	public void scheduleIsBoughtAndItsModeShowsTheRanges() {
		MsgReadSet readSet = Robolectric.buildActivity(MsgReadSet.class).setup().get();
		// Without the feature flag the entry is disabled, and tapping it starts no screen.
		assertFalse(readSet.findPreference("workTimeSetting").isEnabled());
		assertEquals("Always-unlock the schedule feature first", readSet.findPreference("workTimeSetting").getSummary());
		SettingsScreensTest.click(readSet, "workTimeSetting");
		assertNull(shadowOf(readSet).getNextStartedActivity());

		StatusSetting status = openSchedule();
		// The list of ranges stays hidden until a mode that uses ranges is chosen, and it hides
		// again for mode 0.
		assertEquals(View.GONE, status.listView.getVisibility());
		chooseMode(status, 1);
		assertEquals(1, AppPreferences.getOpenStatus(device.app));
		assertEquals("Read only during the set times", status.findPreference("openStatus").getSummary());
		assertEquals(View.VISIBLE, status.listView.getVisibility());
		// The first row differs between modes 1 and 2, so each mode lists its own ranges.
		assertEquals("7:00 9:00", times(row(status, 0)));
		chooseMode(status, 2);
		assertEquals("9:00 11:30", times(row(status, 0)));
		chooseMode(status, 0);
		assertEquals(View.GONE, status.listView.getVisibility());
	}

	@Test
	public void rangeIsAddedEditedToggledAndDeleted() {
		StatusSetting status = openSchedule();
		chooseMode(status, 1);
		// The new-range menu item opens the editor with an intent whose "_id" is later used to
		// find the saved row.
		shadowOf(status).clickMenuItem(R.id.item_new);
		Intent edit = shadowOf(status).getNextStartedActivity();
		SetTimeRange range = Robolectric.buildActivity(SetTimeRange.class, edit).setup().get();
		assertFalse(range.isFinishing());
		assertEquals("7:00 AM", range.findPreference("beginTime").getSummary());
		assertEquals("Set start time", pickTime(range, "beginTime", 8, 30));
		// An end of 8:00, before the 8:30 start, is refused with a toast, and the end keeps its
		// earlier 9:00 PM.
		assertEquals("Set end time", pickTime(range, "endTime", 8, 0));
		assertEquals("The end time must be later than the start time.", ShadowToast.getTextOfLatestToast());
		assertEquals("9:00 PM", range.findPreference("endTime").getSummary());
		pickTime(range, "endTime", 17, 45);
		// Tapping "on" sets the range's on-or-off flag, which stored() later reports as 1.
		SettingsScreensTest.click(range, "on");
		SettingsScreensTest.click(range, "setRepeat");
		AlertDialog days = ShadowAlertDialog.getLatestAlertDialog();
		// Items 0 and 4 are Monday and Friday, the bits 1 and 16 that make the mask 17 checked
		// below.
		shadowOf(days).clickOnItem(0);
		shadowOf(days).clickOnItem(4);
		days.getButton(Dialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("Mon, Fri", range.findPreference("setRepeat").getSummary());

		// A fresh list shows the new range as the second row, in 12-hour form with AM and PM
		// beside each clock.
		status = Robolectric.buildActivity(StatusSetting.class).setup().get();
		View row = row(status, 1);
		assertEquals("8:30 5:45", times(row));
		assertEquals(0xff0277bd, text(row, R.id.title_left).getCurrentTextColor());
		assertEquals("AM", text(row, R.id.m1).getText().toString());
		assertEquals(0xff0277bd, text(row, R.id.detail_right).getCurrentTextColor());
		assertEquals("PM", text(row, R.id.s2).getText().toString());
		assertEquals("Mon, Fri", text(row, R.id.repeat).getText().toString());
		CheckBox enabled = (CheckBox) row.findViewById(R.id.enabled);
		assertTrue(enabled.isChecked());
		// Unchecking the row's box writes enabled = false at once, without opening the editor. "1
		// false 8:30-17:45 17" is onoroff 1, enabled false, the times, and mask 17.
		enabled.performClick();
		assertEquals("1 false 8:30-17:45 17", stored(edit.getIntExtra("_id", -1)));

		// A tap reopens the editor on the same row. A long tap offers a menu whose first item asks
		// to delete.
		row.findViewById(R.id.time_range).performClick();
		assertEquals(edit.getIntExtra("_id", -1), shadowOf(status).getNextStartedActivity().getIntExtra("_id", -1));
		row.findViewById(R.id.time_range).performLongClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete this time range?", shadowOf(confirm).getMessage());
		confirm.getButton(Dialog.BUTTON_POSITIVE).performClick();
		idle();
		// An empty string means queryById found no row, so the callback never ran.
		assertEquals("", stored(edit.getIntExtra("_id", -1)));
		assertEquals(1, status.listView.getCount());

		// An editor opened with no row to edit saves and deletes nothing.
		range = Robolectric.buildActivity(SetTimeRange.class, new Intent(device.app, SetTimeRange.class)).setup().get();
		// With no "_id", the editor's first menu item still finishes the screen, and the list
		// count stays at 1.
		SettingsScreensTest.click(range, "on");
		// A PopupMenu supplies an empty Menu for the editor to fill, since no options menu is
		// created here otherwise.
		Menu menu = new PopupMenu(range, range.getListView()).getMenu();
		range.onCreateOptionsMenu(menu);
		assertTrue(range.onOptionsItemSelected(menu.getItem(0)));
		assertTrue(range.isFinishing());
		assertEquals(1, Robolectric.buildActivity(StatusSetting.class).setup().get().listView.getCount());
	}

	@Test
	public void rowsRedrawBothClocksWhen12Or24HourChanges() {
		StatusSetting status = openSchedule();
		chooseMode(status, 1);
		View row = row(status, 0);
		// Writing the system 12/24-hour setting and notifying its URI makes an existing row redraw
		// both clocks in 24-hour form and hide its title row.
		System.putString(device.app.getContentResolver(), System.TIME_12_24, "24");
		device.app.getContentResolver().notifyChange(System.getUriFor(System.TIME_12_24), null);
		idle();
		assertEquals("07:00 09:00", times(row));
		assertEquals(View.GONE, row.findViewById(R.id.title_row).getVisibility());
	}

	/** Buys nothing: sets the feature's stored flag as a purchase does, then opens the entry. */
	private StatusSetting openSchedule() {
		// The now-enabled entry then starts StatusSetting, and the intent it started is used to
		// build that screen.
		AppPreferences.setFeatureTimeSet(device.app, true);
		MsgReadSet readSet = Robolectric.buildActivity(MsgReadSet.class).setup().get();
		SettingsScreensTest.click(readSet, "workTimeSetting");
		return Robolectric.buildActivity(StatusSetting.class, shadowOf(readSet).getNextStartedActivity()).setup().get();
	}

	private static void chooseMode(StatusSetting status, int mode) {
		SettingsScreensTest.click(status, "openStatus");
		// The dialog's item index is the mode number itself, as getOpenStatus shows after
		// chooseMode(status, 1).
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(mode);
		idle();
	}

	/**
	 * Sets a time in the preference's picker dialog, confirms it, and returns the dialog's title.
	 */
	private static String pickTime(SetTimeRange range, String key, int hour, int minute) {
		SettingsScreensTest.click(range, key);
		TimePickerDialog picker = (TimePickerDialog) ShadowAlertDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
		idle();
		return shadowOf(picker).getTitle().toString();
	}

	/**
	 * Renders a row as "onoroff enabled bh:bm-eh:em mask". Minutes are not zero-padded, so 8:00
	 * would read 8:0, and the result is empty when no row has that id.
	 */
	private String stored(int id) {
		StringBuilder out = new StringBuilder();
		new WorkingTimeDao(device.app).open().queryById((onOff, on, bh, bm, eh, em, days) ->
				out.append(onOff + " " + on + " " + bh + ":" + bm + "-" + eh + ":" + em + " " + days.getMask()), id);
		return out.toString();
	}

	private static View row(StatusSetting status, int position) {
		// Idling first lets the list lay out its rows; getChildAt counts the laid-out children
		// only.
		idle();
		ListView list = status.listView;
		return list.getChildAt(position);
	}

	private static String times(View row) {
		return text(row, R.id.colorStartTime_textView).getText() + " " + text(row, R.id.colorEndTime_textView).getText();
	}

	private static TextView text(View row, int id) {
		return (TextView) row.findViewById(id);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
