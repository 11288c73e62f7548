/*
 * Checks how the stored schedule decides whether an incoming SMS is read. Every test goes through
 * reads(), which wipes the schedule database and writes ranges counted in minutes from the current
 * local time through WorkingTimeDao. It then stores the mode under "openStatus", broadcasts one
 * SMS, and reports whether a SpeakService5 start carrying "rcvMsgList" followed. listen() shifts
 * the JVM's default time zone and switches listening on before each test, and restoreZone() puts
 * the zone back afterwards.
 */
package com.norvimex.android.smslisten;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * An SMS_RECEIVED broadcast reaches SmsListenService's receiver, which hands the message to a
 * speaking service or not as the schedule in the app's database says. Ranges are set in minutes
 * from now: {begin, end, days, onoroff, enabled}.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleReadingTest {
	/**
	 * ALL holds the seven weekday bits (127 = 0b1111111). The two negative values are markers that
	 * reads() turns into masks relative to today. ON and OFF are stored as the range's onoroff
	 * value.
	 */
	private static final int ALL = 127, TODAY_AND_TOMORROW = -1, NOT_TODAY = -2, ON = 1, OFF = 0;
	private final Device device = new Device();

	/**
	 * TimeZone.setDefault changes the zone for the whole JVM, so the zone found at construction is
	 * kept here and restored after each test.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@Before
	public void listen() {
		// Local noon whenever the test runs, so that no range crosses midnight.
		TimeZone.setDefault(new SimpleTimeZone((int) (43200000L - System.currentTimeMillis() % 86400000L), "noon"));
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		device.settle();
		// Turning the SMS toggle on is what registers the receiver that reads() later broadcasts
		// to.
		settings.findViewById(R.id.smsToggle).performClick();
		device.settle();
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	@Test
	public void smsIsReadOnlyInsideAnOnRange() throws Exception {
		// A range from ten minutes ago to ten minutes ahead covers now; one that begins a minute
		// from now does not.
		assertTrue(reads(1, new int[] { -10, 10, ALL, ON, 1 }));
		assertFalse(reads(1, new int[] { 1, 20, ALL, ON, 1 }));
	}

	@Test
	public void rangesApplyOnTheirWeekdaysOnly() throws Exception {
		assertTrue(reads(1, new int[] { -10, 10, TODAY_AND_TOMORROW, ON, 1 }));
		assertFalse(reads(1, new int[] { -10, 10, NOT_TODAY, ON, 1 }));
		// A zero days mask is expected to read as if it named every day.
		assertTrue(reads(1, new int[] { -10, 10, 0, ON, 1 }));
	}

	@Test
	public void beginAndEndMinutesAreInside() throws Exception {
		// Both boundary minutes count as inside. A range ending at the current minute still reads
		// in mode 1, and in mode 2 an OFF range touching now on either side silences the message.
		assertTrue(reads(1, new int[] { 0, 5, ALL, ON, 1 }));
		assertTrue(reads(1, new int[] { -5, 0, ALL, ON, 1 }));
		assertFalse(reads(1, new int[] { -5, -1, ALL, ON, 1 }));
		assertFalse(reads(2, new int[] { 0, 5, ALL, OFF, 1 }));
		assertFalse(reads(2, new int[] { -5, 0, ALL, OFF, 1 }));
		assertTrue(reads(2, new int[] { 1, 5, ALL, OFF, 1 }));
	}

	@Test
	public void disabledRangesCountForNothing() throws Exception {
		// With enabled set to 0 the range is ignored. Mode 1 then finds no ON range and stays
		// silent, while mode 2 finds no OFF range and reads.
		assertFalse(reads(1, new int[] { -10, 10, ALL, ON, 0 }));
		assertTrue(reads(2, new int[] { -10, 10, ALL, OFF, 0 }));
	}

	@Test
	public void eachModeReadsAsItSays() throws Exception {
		// Mode 0 reads regardless of ranges, mode 1 reads only inside an ON range, and mode 2
		// reads unless an OFF range covers now.
		assertTrue(reads(0, new int[] { -10, 10, ALL, OFF, 1 }));
		assertFalse(reads(1, new int[] { -10, 10, ALL, OFF, 1 }));
		assertTrue(reads(2, new int[] { -10, 10, ALL, ON, 1 }, new int[] { 20, 30, ALL, OFF, 1 }));
	}

	/** Stores the ranges, sends an SMS now, and says whether it went to be read aloud. */
	private boolean reads(int mode, int[]... ranges) throws InterruptedException {
		// Waits out the last seconds of a minute, so the minute the ranges are built from is still
		// current when the SMS arrives; otherwise the boundary cases could flip.
		while (Calendar.getInstance().get(Calendar.SECOND) >= 55)
			Thread.sleep(500);
		Calendar now = Calendar.getInstance();
		int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		// Monday maps to bit 0 and Sunday to bit 6. DAY_OF_WEEK for Monday is 2, and (2 + 5) % 7 =
		// 0; for Sunday, 1 gives 6.
		int today = 1 << (now.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		// Each call starts from an empty schedule, since tests call reads() more than once.
		device.app.deleteDatabase("sms_speaker.db");
		WorkingTimeDao dao = new WorkingTimeDao(device.app).open();
		for (int[] range : ranges) {
			ContentValues values = new ContentValues();
			// Local time is near noon and offsets stay within half an hour, so the sum never
			// leaves the day; e.g. 720 - 10 = 710 gives 11:50.
			values.put("beginhour", (minutes + range[0]) / 60);
			values.put("beginminutes", (minutes + range[0]) % 60);
			values.put("endhour", (minutes + range[1]) / 60);
			values.put("endminutes", (minutes + range[1]) % 60);
			// & binds tighter than |, so tomorrow's bit is today's rotated left within seven bits.
			// For Sunday, 64 << 1 is masked away and 64 >> 6 adds Monday, giving 65.
			values.put("daysofweek", range[2] == TODAY_AND_TOMORROW ? today | (today << 1 | today >> 6) & ALL
					: range[2] == NOT_TODAY ? ALL & ~today : range[2]);
			values.put("onoroff", range[3]);
			values.put("enabled", range[4]);
			dao.insert(values);
		}
		// After the mode is stored, the service starts recorded so far are drained, including the
		// listener's. The start examined after the broadcast can then only come from this SMS.
		PreferenceManager.getDefaultSharedPreferences(device.app).edit().putString("openStatus", "" + mode).commit();
		while (shadowOf(device.app).getNextStartedService() != null);
		device.app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus",
				new Object[] { SmsReadingTest.pdu("+15551234567", "hello") }));
		// The receiver runs on the main looper, so the looper must be idled before the started
		// services are inspected.
		shadowOf(Looper.getMainLooper()).idle();
		Intent speak = shadowOf(device.app).getNextStartedService();
		return speak != null && speak.getComponent().getClassName().equals(SpeakService5.class.getName())
				&& speak.hasExtra("rcvMsgList");
	}
}
