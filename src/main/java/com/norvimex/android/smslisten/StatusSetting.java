/*
 * Preference screen for the open-status mode, with a list of scheduled time ranges below it.
 * onCreate reads the stored mode into openState; onStart and the options menu use that field to
 * decide whether the list and the new-entry item appear, and whether the active or inactive query
 * fills the list. The WorkingTimeDao is opened lazily on the first query and closed in onDestroy;
 * new entries are inserted here and then opened in SetTimeRange.
 */
package com.norvimex.android.smslisten;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.google.ads.AdView;

import java.text.DateFormatSymbols;

public class StatusSetting extends PreferenceActivity {

    private AdView adView;

    /**
     * Summaries for each mode, indexed by openState.
     */
    CharSequence[] modeLabels;

    private Preference openStatusPref;

    LayoutInflater inflater;

    /** List of scheduled time ranges */
    ListView listView;

    WorkingTimeDao database;

    /** Schedule Cursor */
    private Cursor cursor;

    /**
     * Mode index read once in onCreate; 1 shows active ranges, 2 shows inactive ranges, and any
     * other value shows no list.
     */
    int openState;

    String amLabel;

    String pmLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	addPreferencesFromResource(R.xml.status_preferences);
	setContentView(R.layout.status_setting);
	modeLabels = getResources().getTextArray(R.array.openStatusTextArray);

	openStatusPref = findPreference("openStatus");
	openState = AppPreferences.getOpenStatus(this);

	// openState must be a valid index into modeLabels, or this line throws.
	openStatusPref.setSummary(modeLabels[openState]);
	openStatusPref.setOnPreferenceChangeListener(new StatusPreferenceListener(
		this));

	listView = (ListView) findViewById(R.id.listSchedule);
	listView.setVerticalScrollBarEnabled(true);
	listView.setItemsCanFocus(true);

	inflater = LayoutInflater.from(this);

	// AM and PM labels of the default locale, at index 0 and 1.
	DateFormatSymbols symbols = new DateFormatSymbols();
	 amLabel = symbols.getAmPmStrings()[0];
	 pmLabel = symbols.getAmPmStrings()[1];
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	MenuInflater inflater = getMenuInflater();
	inflater.inflate(R.menu.status_menu, menu);
	return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
	if (adView != null) {
	    adView.destroy();
	}
	if (database != null) {
	    database.close();
	}
	super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	boolean result = true;
	switch (item.getItemId()) {
	case R.id.item_new: {
	    ContentValues values = new ContentValues();
	    // The new row's onoroff is 1 in mode 1 and 0 in any other mode.
	    values.put("onoroff", openState == 1 ? 1 : 0);
	    // The new row id is narrowed to int and passed as _id, so SetTimeRange opens with that
	    // row.
	    int id = (int) database.insert(values);
	    Intent intent = new Intent(this, SetTimeRange.class);
	    intent.putExtra("_id", id);
	    startActivity(intent);
	    break;
	}

	default: {
	    result = super.onOptionsItemSelected(item);
	}
	}
	return result;
    }

    @Override
    protected void onPause() {
	super.onPause();
	com.a.a.c.a(this);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
	menu.findItem(R.id.exitMenu).setVisible(false);
	// The new-entry item is offered only when a list is shown; the exit item is always hidden
	// here.
	if (openState == 1
		|| openState == 2) {
	    menu.findItem(R.id.item_new).setVisible(true);
	} else {
	    menu.findItem(R.id.item_new).setVisible(false);
	}
	return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
	super.onResume();
	com.a.a.c.b(this);
    }

    @Override
    protected void onStart() {

	super.onStart();
	// The ad view is rebuilt on every start; onDestroy destroys the last one built.
	adView = AppPreferences.updateAdView(this);

	// Runs on each start, so returning from SetTimeRange queries the list again.
	if (openState == 1
		|| openState == 2) {
	    listView.setVisibility(View.VISIBLE);
	    if (openState == 1) {
		showActiveList();
	    } else {
		showInactiveList();
	    }
	}

    }

    final void showActiveList() {
	ensureDatabase();
	// startManagingCursor ties the cursor to this activity's lifecycle, so it is not closed here.
	cursor = database.queryActive();
	startManagingCursor(cursor);
	listView.setAdapter(new ScheduleCursorAdapter(this,
		this, cursor));
    }

    final void showInactiveList() {
	ensureDatabase();
	cursor = database.queryInactive();
	startManagingCursor(cursor);
	listView.setAdapter(new ScheduleCursorAdapter(this,
		this, cursor));
    }

    /**
     * Opens the DAO at most once per activity; onDestroy closes it only if it was opened.
     */
    private void ensureDatabase() {
	if (database == null) {
	    database = new WorkingTimeDao(this);
	    database.open();
	}
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
	// Deletion waits for OK, and cancel dismisses with no listener; the chosen item is passed to
	// DeleteRangeClickListener.
	new AlertDialog.Builder(StatusSetting.this).setTitle(
		getString(R.string.confirmDlgTitle)).setMessage(
		getString(R.string.deleteRecord)).setPositiveButton(
		android.R.string.ok, new DeleteRangeClickListener(this, item))
		.setNegativeButton(android.R.string.cancel, null).show();
	return true;
    }

}
