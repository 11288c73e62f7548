/*
 * Lists the SMS inbox, newest first, and opens a reading screen for the tapped message. onCreate
 * queries the inbox content URI once. It turns each row into a TaggedMessage holding the sender's
 * resolved contact name, the body and a formatted date. The same list is kept in a field and given
 * to the adapter, so onListItemClick can look a message up by its list position. The
 * Chinese-speech preference decides which reading activity opens, and the message travels as a
 * serializable extra.
 */
package com.norvimex.android.smslisten;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.ListView;

import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends ListActivity {

	private List messages;
	private ListItemAdapter adapter;
	private AdView adView;
	private static final Uri smsInboxUri = Uri.parse("content://sms/inbox");
	
	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);

		setContentView(R.layout.message_list);

		// "date desc" puts the newest message first; a null cursor or an empty inbox gives an
		// empty list.
		Cursor c = getContentResolver().query(smsInboxUri, null, null, null,
				"date desc");
		// The activity then manages the cursor's lifecycle, so it is not closed here.
		startManagingCursor(c);

		List messages = new ArrayList();

		if (c != null && c.moveToFirst()) {
			// Column indices are looked up once, before the loop, and reused for every row.
			int iAddress = c.getColumnIndex("address");
			int iBody = c.getColumnIndex("body");
			int iDate = c.getColumnIndex("date");
			do {
				String strAddress = c.getString(iAddress);
				String strBody = c.getString(iBody);
				long longDate = c.getLong(iDate);

				// get contact name
				int version=Integer.parseInt(android.os.Build.VERSION.SDK);			
				// API levels above 4 use ContactNameResolver and older ones use
				// LegacyContactNameResolver; a resolver is built for every row.
				NameResolver resolver=version>4?new ContactNameResolver(this):new LegacyContactNameResolver(this);
				String personName = resolver.resolveName(strAddress);
				


				Time msgTime = new Time();
				msgTime.set(longDate);

				Time nowTime = new Time();
				nowTime.setToNow();

				int flags = DateUtils.FORMAT_NO_NOON_MIDNIGHT | DateUtils.FORMAT_CAP_AMPM
						| DateUtils.FORMAT_ABBREV_ALL;

				// 24-hour or 12-hour time, as the device is set
				if (DateFormat.is24HourFormat(this)) {
					flags |= DateUtils.FORMAT_24HOUR;
				} else {
					flags |= DateUtils.FORMAT_12HOUR;
				}
				// The year is compared first, so the day of the year only matters within the same
				// year. A message from last year shows its date and year, one from an earlier day
				// this year shows its date, and one from today shows only its time.
				if (msgTime.year != nowTime.year) {
					flags |= DateUtils.FORMAT_SHOW_YEAR | DateUtils.FORMAT_SHOW_DATE;
				} else if (msgTime.yearDay != nowTime.yearDay) {
					flags |= DateUtils.FORMAT_SHOW_DATE;
				} else {
					flags |= DateUtils.FORMAT_SHOW_TIME;
				}
				String strDate = DateUtils.formatDateTime(this, longDate, flags);

				messages.add(new TaggedMessage(personName, strBody, strDate));

			} while (c.moveToNext());
		}
		this.messages = messages;
		adapter = new ListItemAdapter(this, messages);

		setListAdapter(adapter);
	}

	
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The position matches the list index because the adapter was built from this same list.
		TaggedMessage message = (TaggedMessage) messages.get(position);
        Intent i;
		if (AppPreferences.isChineseSpeech(this))
			 i = new Intent(this, MessageReadActivityZh.class);
		else i = new Intent(this, MessageReadActivity.class);
		// The "smsMessage" key must match the key both reading activities read back in onStart.
		i.putExtra("smsMessage", message);
		startActivity(i);
	}
	@Override
	protected void onPause() {
		super.onPause();
		com.a.a.c.a(this);

	}
	@Override
	protected void onResume() {
		super.onResume();
		com.a.a.c.b(this);
	}
	@Override
	protected void onStart() {
		super.onStart();
		adView=AppPreferences.updateAdView(this);
		
	}
	@Override
	protected void onDestroy() {
		if(adView!=null){
			adView.destroy();
		}
		super.onDestroy();
	}
}
