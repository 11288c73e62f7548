/*
 * Covers announcing incoming callers: the call toggle starting and stopping CallListenService, and
 * a ringing call turning the number into a contact name or plain digits and speaking it with the
 * ring muted and music raised. It also covers the silence options that suppress announcing, the
 * Chinese path through SpeechEngineService including the old-SDK services, and the screens that
 * shape the announced words. Most tests begin with listening, which boots a device with caller
 * reporting on. phone then drives call states through the running service's telephony manager, and
 * ring also completes the speech engine's start-up.
 */
package com.norvimex.android.smslisten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Looper;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.norvimex.android.tts.SpeechEngineService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CallerAnnounceTest {

	private Device device;
	private AudioManager audio;

	/** A device with contacts where caller announcing was on before a reboot. */
	private void listening() {
		device = new Device();
		Inbox.install();
		// Both the international and the local form map to Ann, so "+1 555-1234" and "5551234"
		// each resolve to her name.
		Inbox.contact("+15551234", "Ann Smith");
		Inbox.contact("5551234", "Ann Smith");
		audio = (AudioManager) device.app.getSystemService(Context.AUDIO_SERVICE);
		// Ring at 5 and music at 0 are the known levels the tests expect back once speaking ends.
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		AppPreferences.setReportCaller(device.app, true);
		device.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		device.settle();
	}

	private void phone(int state, String number) {
		CallListenService service = device.service(CallListenService.class);
		// Setting the call state on the shadow telephony manager notifies the listener registered
		// by the running CallListenService.
		shadowOf((TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state, number);
	}

	/** Rings; the platform speech engine then reports ready. */
	private TextToSpeech ring(String number) {
		phone(TelephonyManager.CALL_STATE_RINGING, number);
		device.settle();
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		// The text is spoken only after the init listener hears SUCCESS, so ring calls it by hand
		// before returning the engine.
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return tts;
	}

	private void set(String key, Object value) {
		android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(device.app).edit();
		if (value instanceof Boolean)
			editor.putBoolean(key, (Boolean) value);
		else
			editor.putString(key, (String) value);
		editor.commit();
	}

	@Test
	public void callToggleListensWithItsNoticeUntilSwitchedOff() {
		device = new Device();
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		device.settle();
		// The first click turns reporting on. It starts the service, which registers a
		// CallStateListener and posts notification 3.
		settings.callToggle.performClick();
		device.settle();
		assertTrue(AppPreferences.isReportCaller(settings));
		CallListenService service = device.service(CallListenService.class);
		assertTrue(shadowOf((TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE)).getListener() instanceof CallStateListener);
		NotificationManager notices = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("SMS listen:Announcing callers started", shadowOf(notices).getNotification(3).tickerText.toString());

		settings.callToggle.performClick();
		device.settle();
		assertFalse(AppPreferences.isReportCaller(settings));
		assertNull(device.service(CallListenService.class));
		assertNull(shadowOf(notices).getNotification(3));
		// Ringing on the old service's telephony manager after the switch-off must start nothing,
		// which shows that the listener no longer acts.
		shadowOf((TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_RINGING, "5551234");
		assertNull(shadowOf(device.app).getNextStartedService());
	}

	@Test
	public void ringingSpeaksTheContactWithTheRingMutedThenRestoresIt() {
		listening();
		set("callerRepetition", "2");
		TextToSpeech tts = ring("+1 555-1234");
		// With callerRepetition "2" the announcement is said twice, joined by one space. The name
		// is matched from "+1 555-1234".
		assertEquals("Ann Smith  calling Ann Smith  calling", shadowOf(tts).getLastSpokenText());
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_RING));
		// While speaking, the ring stream is muted and music is at its maximum.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// The ring comes again while the name is spoken; the levels from before the first stay saved.
		phone(TelephonyManager.CALL_STATE_RINGING, "+1 555-1234");
		// The second start intent goes straight to the running CallerSpeakService with a new start
		// id.
		device.service(CallerSpeakService.class).onStartCommand(shadowOf(device.app).getNextStartedService(), 0, 2);

		device.settle();
		// The levels come back as 5 and 0, the ones from before the first ring, and not the muted
		// ones, after which the service has ended.
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertNull(device.service(CallerSpeakService.class));

		phone(TelephonyManager.CALL_STATE_OFFHOOK, null);
		Intent stop = shadowOf(device.app).getNextStartedService();
		assertEquals(CallerSpeakService.class.getName(), stop.getComponent().getClassName());
		// Answering the call (OFFHOOK) sends CallerSpeakService an intent with MSG 1.
		assertEquals(1, stop.getIntExtra("MSG", 0));
	}

	@Test
	public void unknownNumberIsSpokenAsTheNumber() {
		listening();
		// An unknown number is spoken with its plus, spaces and dash dropped, so "+44 20
		// 7946-0000" becomes "442079460000".
		assertEquals("442079460000  calling", shadowOf(ring("+44 20 7946-0000")).getLastSpokenText());
	}

	@Test
	public void silentRingerOrMutedMediaSkipTheCallerOnlyWithTheirOptionOff() {
		listening();
		set("ringSilentWorkCaller", false);
		set("mediaSilentWorkCaller", false);
		// A silent ringer alone, with music audible, must suppress the announcement while
		// ringSilentWorkCaller is off.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		phone(TelephonyManager.CALL_STATE_RINGING, "5551234");
		assertNull(shadowOf(device.app).getNextStartedService());

		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		// A normal ringer with music at 0 is suppressed as well while mediaSilentWorkCaller is
		// off.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		phone(TelephonyManager.CALL_STATE_RINGING, "5551234");
		assertNull(shadowOf(device.app).getNextStartedService());

		set("ringSilentWorkCaller", true);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		// With ringSilentWorkCaller on, the silent ringer no longer blocks speaking, and the ring
		// level still reads 5.
		assertEquals("Ann Smith  calling", shadowOf(ring("5551234")).getLastSpokenText());
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
	}

	@Test
	public void chineseSpeechAnnouncesThroughTheSpeechEngine() {
		listening();
		set("langMode", "1");
		set("selLang", "6");
		phone(TelephonyManager.CALL_STATE_RINGING, "+1 555-1234");
		device.settle();
		// With langMode 1 and selLang 6 the text goes to SpeechEngineService, whose static spoken
		// list records it, and the volumes end up back at 5 and 0.
		assertEquals(Arrays.asList("Ann Smith来电"), SpeechEngineService.spoken);
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// On Android 1.6 and older the same call goes to CallerSpeakService4Zh, and platform speech
		// to CallerSpeakService4; each gives the volumes back and ends itself.
		String sdk = Build.VERSION.SDK;
		// SDK is swapped through reflection and put back in finally, so later tests see the real
		// value.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", "4");
		try {
			phone(TelephonyManager.CALL_STATE_RINGING, "5559876");
			device.settle();
			assertEquals(Arrays.asList("Ann Smith来电", "5559876来电"), SpeechEngineService.spoken);
			assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
			assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
			assertNull(device.service(CallerSpeakService4Zh.class));
			// One unbound connection shows that the speech engine binding was given back.
			assertEquals(1, shadowOf(device.app).getUnboundServiceConnections().size());

			set("langMode", "0");
			// Switching langMode back to 0 sends the same ring to platform speech, which mutes the
			// ring while speaking.
			TextToSpeech tts = ring("5559876");
			assertEquals("5559876  calling", shadowOf(tts).getLastSpokenText());
			assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_RING));
			device.settle();
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK", sdk);
		}
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertNull(device.service(CallerSpeakService4.class));
	}

	@Test
	public void callerOptionsOpenFromSettingsAndPreviewTheWords() {
		device = new Device();
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		// Tapping the caller report entry starts CallerReport, which is built from the intent that
		// Settings started.
		settings.findViewById(R.id.callerReport).performClick();
		CallerReport report = Robolectric.buildActivity(CallerReport.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		// List row 1 flips ringSilentWorkCaller, which reads true when unset, to false.
		report.getListView().performItemClick(null, 1, 0);
		assertFalse(PreferenceManager.getDefaultSharedPreferences(report).getBoolean("ringSilentWorkCaller", true));
		report.getListView().performItemClick(null, 0, 0);
		CallerTextSetting text = Robolectric.buildActivity(CallerTextSetting.class, shadowOf(report).getNextStartedActivity()).setup().get();
		TextView preview = (TextView) text.findViewById(R.id.preview);
		// With nothing chosen yet the preview reads "[Caller]  calling".
		assertEquals("[Caller]  calling", preview.getText().toString());

		// Row 0 item 1 and row 3 item 1 are list choices, while rows 1 and 2 get the words before
		// and after the name. The preview becomes "Call from [Caller] now", and row 3's choice
		// shows as "Twice" and sets the repetition to 2.
		choose(text, 0, 1);
		type(text, 1, "Call from");
		type(text, 2, "now");
		choose(text, 3, 1);
		assertEquals("Call from [Caller] now", preview.getText().toString());
		assertEquals("Twice", text.callerRepetitionPref.getSummary());
		// buildCallerText puts the real name where the preview shows [Caller].
		assertEquals("Call from Ann now", AppPreferences.buildCallerText(text, "Ann"));
		assertEquals(2, AppPreferences.getCallerRepetition(text));
	}

	private static void choose(CallerTextSetting screen, int row, int item) {
		screen.getListView().performItemClick(null, row, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Clicks the item in the dialog opened by the row's list preference. Idling the looper
		// afterwards lets the change reach the preview.
		shadowOf(dialog).clickOnItem(item);
		dialog.dismiss(); // what the item click posts to the dialog's window
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void type(CallerTextSetting screen, int row, String words) {
		screen.getListView().performItemClick(null, row, 0);
		((EditTextPreference) screen.getPreferenceScreen().getPreference(row)).getEditText().setText(words);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
