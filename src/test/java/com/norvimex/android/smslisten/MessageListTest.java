/*
 * Tests the inbox list screen, which is opened from the smsList entry in Settings, against the
 * messages and contacts put into Inbox. It checks that rows come newest first with body, resolved
 * sender and a date whose form depends on age, that an unknown sender falls back to the number,
 * and that an empty inbox shows its empty view. The open and row helpers are reused by
 * MessageReadTest.
 */
package com.norvimex.android.smslisten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.preference.Preference;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class MessageListTest {

	@Before
	public void device() {
		// The Device is built only for its side effects on the application, the registered
		// bindings and the cleared spoken list, so its reference is thrown away.
		new Device();
		Inbox.install();
	}

	/** Opens the inbox list from the smsList entry of Settings. */
	static MessageListActivity open(Settings settings) {
		Preference smsList = settings.findPreference("smsList");
		smsList.getOnPreferenceClickListener().onPreferenceClick(smsList);
		// This also takes the intent off the queue, so a test that started other activities from
		// these settings first has to take those off before calling this.
		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(MessageListActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(MessageListActivity.class, intent).setup().get();
	}

	static MessageListActivity open() {
		return open(Robolectric.buildActivity(Settings.class).setup().get());
	}

	/** The row's three lines as the screen shows them: body | sender | date. */
	static String row(MessageListActivity list, int position) {
		ListView view = list.getListView();
		// Passing a null convertView makes the adapter build a fresh row for the given position.
		View row = view.getAdapter().getView(position, null, view);
		return ((TextView) row.findViewById(R.id.text1)).getText() + " | "
				+ ((TextView) row.findViewById(R.id.text_line2)).getText() + " | "
				+ ((TextView) row.findViewById(R.id.text_line3)).getText();
	}

	@Test
	public void listsBodySenderAndDateNewestFirst() {
		// The month is zero-based, so "now" is June 15 2026 at noon.
		SystemClock.setCurrentTimeMillis(time(2026, 5, 15, 12, 0));
		Inbox.contact("+15550100", "Alice");
		Inbox.contact("5550111", "Bob");
		Inbox.message("555-0111", "Happy new year", time(2020, 0, 1, 0, 5));
		Inbox.message("+1 555 0100", "Lunch at noon?", time(2026, 5, 15, 11, 59));
		Inbox.message("+1 555 0100", "Seen the match?", time(2026, 2, 3, 20, 0));
		MessageListActivity list = open();
		assertEquals(3, list.getListView().getCount());
		// A message from today shows only its time, and the time format puts a narrow no-break
		// space before AM. A message from earlier in the year shows month and day, and one from a
		// past year also shows the year.
		assertEquals("Lunch at noon? | Alice | 11:59\u202FAM", row(list, 0));
		assertEquals("Seen the match? | Alice | Mar 3", row(list, 1));
		assertEquals("Happy new year | Bob | Jan 1, 2020", row(list, 2));
	}

	private static long time(int year, int month, int day, int hour, int minute) {
		return new GregorianCalendar(year, month, day, hour, minute).getTimeInMillis();
	}

	@Test
	public void unknownSenderShowsTheNumber() {
		Inbox.message("+1 (555) 010-0999", "Who is this?", System.currentTimeMillis());
		// No contact matches here, so the sender line shows the number with its punctuation and
		// plus sign removed.
		assertTrue(row(open(), 0).startsWith("Who is this? | 15550100999 | "));
	}

	@Test
	public void emptyInboxShowsNoMessages() {
		MessageListActivity list = open();
		assertEquals(0, list.getListView().getCount());
		TextView empty = (TextView) list.findViewById(android.R.id.empty);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("No messages", empty.getText().toString());
	}
}
