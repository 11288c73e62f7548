/*
 * Runs incoming SMS through the app, from the broadcast to speech, and checks listening, reading,
 * volume, notices, the speaking screen and the ways reading stops. listen() opens Settings,
 * switches reading on and fills the fields the other helpers use. sms() broadcasts one message
 * built by pdu(), and platformSpeechReady() runs the started service and reports the platform
 * engine ready. Speech services work on their own threads, so await() polls real time instead of
 * idling the main looper, and poolThreadsEnd() checks that those threads are gone afterwards.
 */
package com.norvimex.android.smslisten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;

import com.norvimex.android.tts.SpeechEngineService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Set;
import java.util.function.BooleanSupplier;

/** Incoming SMS read aloud: listening on and off, reading, the speech engine, stopping. */
@RunWith(RobolectricTestRunner.class)
public class SmsReadingTest {
	/**
	 * Set by listen(), or directly where a test needs the device before listening starts; the
	 * helpers read these fields.
	 */
	private Device device;
	private SharedPreferences prefs;
	private AudioManager audio;
	private NotificationManager notices;

	@Before
	public void contacts() {
		Inbox.install();
		// The test number has a contact, so spoken text names Alice rather than the number.
		Inbox.contact("+15551234567", "Alice");
	}

	@Test
	public void toggleTurnsListeningOnAndOff() {
		Settings settings = listen(new Device());
		assertTrue(AppPreferences.isAutoRead(settings));
		assertTrue(receiverRegistered());
		// Notice 1 is the listening notice; notice 2 below is the reading notice.
		Notification notice = notices().getNotification(1);
		assertEquals("Listening for new messages", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// A second tap switches reading off: the listener service stops, its receiver is
		// unregistered and notice 1 goes away.
		settings.smsToggle.performClick();
		device.settle();
		assertFalse(AppPreferences.isAutoRead(settings));
		assertNull(device.service(SmsListenService.class));
		assertFalse(receiverRegistered());
		assertNull(notices().getNotification(1));
	}

	@Test
	public void messagesAreReadAloudAndTheScreenClosesAtTheEnd() throws Exception {
		listen(new Device());
		// Threads alive before the SMS are remembered, so only threads started by this reading are
		// expected to end.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		// A one-second delay holds speech back, so nothing has been spoken right after the engine
		// is ready.
		prefs.edit().putString("delayTime", "1").commit();
		// Music volume starts at 0. Reading raises it to the maximum, and the end of reading puts
		// it back to 0.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
		sms("Meet at six", "Bring the map");
		TextToSpeech tts = platformSpeechReady();
		assertTrue(shadowOf(tts).getSpokenTextList().isEmpty());
		await(() -> shadowOf(tts).getSpokenTextList().size() == 2);
		// The first part is prefixed with the sender, joined by two spaces; the second part is
		// spoken alone.
		assertEquals(Arrays.asList("Alice  said  Meet at six", "Bring the map"), shadowOf(tts).getSpokenTextList());
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals("SMS listen is reading",
				notices().getNotification(2).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

		// After the speech ends, the speaking screen finishes, the service stops, notice 2 goes
		// and the volume is restored.
		MessageSpeaking screen = openedScreen();
		device.settle();
		assertTrue(screen.isFinishing());
		assertNull(device.service(SpeakService5.class));
		assertNull(notices().getNotification(2));
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// The speaking screen's timer and the service's delay threads end with them.
		Robolectric.buildActivity(MessageSpeaking.class, screen.getIntent()).setup().destroy();
		poolThreadsEnd(before);

		// Sender only, set in its screen: the sender is named and the text left out.
		check(SenderTextSetting.class, "senderOnlyMode", true);
		sms("Meet at six");
		TextToSpeech next = platformSpeechReady();
		await(() -> shadowOf(next).getLastSpokenText() != null);
		assertEquals("A message from Alice", shadowOf(next).getLastSpokenText());
	}

	@Test
	public void chineseIsReadByTheSpeechEngine() throws Exception {
		listen(new Device());
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		chinese();
		sms("Meet at six", "Bring the map");
		device.settle();
		// The Chinese speech engine keeps its own record of spoken texts, and the prefix uses that
		// language's wording.
		await(() -> SpeechEngineService.spoken.size() == 2);
		assertEquals(Arrays.asList("Alice说  Meet at six", "Bring the map"), SpeechEngineService.spoken);
		assertNotNull(notices().getNotification(2));

		MessageSpeaking screen = openedScreen();
		device.settle();
		assertTrue(screen.isFinishing());
		assertNull(device.service(SpeakService5Zh.class));
		assertNull(notices().getNotification(2));
		poolThreadsEnd(before);
	}

	@Test
	public void touchOnTheScreenStopsReading() throws Exception {
		listen(new Device());
		sms("Meet at six");
		TextToSpeech tts = platformSpeechReady();
		await(() -> shadowOf(tts).getLastSpokenText() != null);
		MessageSpeaking screen = openedScreen();

		// The touch asks the reading service to stop; speech would otherwise end on the next run.
		screen.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// The touch sends a start to SpeakService5 with MSG 1. Peeking leaves it queued, so
		// settling can deliver it.
		Intent stop = shadowOf(device.app).peekNextStartedService();
		assertEquals(SpeakService5.class.getName(), stop.getComponent().getClassName());
		assertEquals(1, stop.getIntExtra("MSG", 0));
		device.settle();
		assertTrue(screen.isFinishing());
		assertTrue(shadowOf(tts).isStopped());
		assertNull(device.service(SpeakService5.class));
	}

	@Test
	public void flipOrShakeStopsReadingWhenOn() throws Exception {
		// The accelerometer is added before listening starts, so the speaking service can find it.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		device = new Device();
		SensorManager sensors = (SensorManager) device.app.getSystemService("sensor");
		shadowOf(sensors).addSensor(accelerometer);
		listen(device);
		// Bought as a purchase would, then switched on in the reading options.
		prefs.edit().putBoolean("KEY_FEATURE_FLIPDOWN", true).putBoolean("KEY_FEATURE_SHAKE", true).commit();
		// A flip is three readings of -9 on z; a shake is a jump of 100 on x between two resting
		// readings.
		float[][] flip = { { 0, 0, -9 }, { 0, 0, -9 }, { 0, 0, -9 } };
		float[][] shake = { { 0, 0, 9 }, { 100, 0, 9 }, { 0, 0, 9 } };
		for (float[][] moves : new float[][][] { flip, shake }) {
			// Only one of the two options is on in each pass, so each pass tests one way of
			// stopping.
			check(MsgReadSet.class, "flipScreenStop", moves == flip);
			check(MsgReadSet.class, "shakeStop", moves == shake);
			sms("Meet at six");
			TextToSpeech tts = platformSpeechReady();
			SpeakService5 service = device.service(SpeakService5.class);
			// Events are sent only after the service has registered its listener and begun
			// speaking.
			await(() -> service.sensorRegistered && shadowOf(tts).getLastSpokenText() != null);
			assertNull(shadowOf(device.app).peekNextStartedActivity());
			for (float[] values : moves) {
				Thread.sleep(120);
				shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, values).build());
			}
			// The movement makes the service stop itself, silences the engine and unregisters the
			// sensor listener.
			assertTrue(shadowOf(service).isStoppedBySelf());
			assertTrue(shadowOf(tts).isStopped());
			assertFalse(shadowOf(sensors).hasListener(service.sensorListener));
			device.settle();
		}
	}

	@Test
	public void messageIsLeftUnreadWhenAutoReadIsOffOrTheRingerSilencesIt() {
		// Auto-read off while listening, with no Bluetooth link that started it.
		device = new Device();
		// Starting the listener with MSG 1 directly leaves auto-read off, so the SMS starts no
		// speaking service.
		device.app.startService(new Intent(device.app, SmsListenService.class).putExtra("MSG", 1));
		device.settle();
		sms("Meet at six");
		assertNull(shadowOf(device.app).getNextStartedService());

		listen(device);
		// A silent ringer still lets the message be read until the ringSilentWorkMsg option is
		// cleared.
		audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		sms("Meet at six");
		assertEquals(SpeakService5.class.getName(), shadowOf(device.app).getNextStartedService().getComponent().getClassName());
		check(MsgReadSet.class, "ringSilentWorkMsg", false);
		sms("Meet at six");
		assertNull(shadowOf(device.app).getNextStartedService());
	}

	@Test
	@Config(qualifiers = "ja")
	public void unsupportedLanguageShowsItsToastInstead() {
		// Under a Japanese locale there is no voice to read with, so a toast shows instead and no
		// service starts.
		listen(new Device());
		sms("Meet at six");
		assertEquals(device.app.getString(R.string.system_language_no_voice), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(device.app).getNextStartedService());
	}

	@Test
	public void missingSpeechEngineShowsItsToastInstead() {
		// With the device built with false, choosing Chinese shows the engine-not-installed toast
		// and starts nothing.
		listen(new Device(false));
		chinese();
		sms("Meet at six");
		assertEquals(device.app.getString(R.string.zh_engine_not_installed), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(device.app).getNextStartedService());
	}

	/** Opens the launcher screen and switches SMS reading on with its toggle. */
	private Settings listen(Device device) {
		this.device = device;
		prefs = PreferenceManager.getDefaultSharedPreferences(device.app);
		audio = (AudioManager) device.app.getSystemService("audio");
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		device.settle();
		settings.smsToggle.performClick();
		device.settle();
		return settings;
	}

	/** Chinese chosen as the speech language, as the language screen stores it. */
	private void chinese() {
		// List preferences store their values as strings: langMode 1 is a chosen language and
		// selLang 6 is Chinese.
		prefs.edit().putString("langMode", "1").putString("selLang", "6").commit();
	}

	/** Sets a check box in a settings screen as its user would. */
	private void check(Class<? extends PreferenceActivity> screen, String key, boolean on) {
		PreferenceActivity activity = Robolectric.buildActivity(screen).setup().get();
		CheckBoxPreference box = (CheckBoxPreference) activity.findPreference(key);
		// A locked box fails here with its key instead of silently staying off; setChecked stores
		// the new value.
		assertTrue(key, box.isEnabled());
		box.setChecked(on);
	}

	/** One text message from Alice's number arrives, in one part per body. */
	private void sms(String... bodies) {
		// Each body becomes one PDU, and all go out in a single broadcast, so the receiver sees
		// one multi-part message.
		Object[] pdus = new Object[bodies.length];
		for (int i = 0; i < bodies.length; i++)
			pdus[i] = pdu("+15551234567", bodies[i]);
		device.app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", pdus));
		// Idling runs the receiver, which may start the speaking service or show a toast.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the started speech service; the platform engine then reports it is ready. */
	private TextToSpeech platformSpeechReady() {
		// Settling starts the speaking service, which creates the engine that is then reported
		// ready.
		device.settle();
		TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return tts;
	}

	/** The speaking screen as the speaking notice opened it, up before speech ends. */
	private MessageSpeaking openedScreen() {
		Intent intent = shadowOf(device.app).getNextStartedActivity();
		assertEquals(MessageSpeaking.class.getName(), intent.getComponent().getClassName());
		// Only create() runs, so the screen exists when the speech that closes it ends.
		return Robolectric.buildActivity(MessageSpeaking.class, intent).create().get();
	}

	private boolean receiverRegistered() {
		// True when the listener's SMS receiver is among the receivers registered on the
		// application.
		for (org.robolectric.shadows.ShadowApplication.Wrapper wrapper : shadowOf(device.app).getRegisteredReceivers())
			if (wrapper.getBroadcastReceiver() instanceof SmsListenService.SMSMsgReceiver)
				return true;
		return false;
	}

	private org.robolectric.shadows.ShadowNotificationManager notices() {
		return shadowOf((NotificationManager) device.app.getSystemService("notification"));
	}

	/** Waits for the speech services' own threads without running the main looper. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// Polls up to 100 times at 50 ms, about five seconds, then asserts the condition so a
		// timeout fails the test.
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(done.getAsBoolean());
	}

	/** Waits for the pool threads started since {@code before} to end. */
	private static void poolThreadsEnd(Set<Thread> before) throws InterruptedException {
		// Executors name their default threads "pool-N-thread-M"; any that existed before are
		// ignored.
		await(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getName().startsWith("pool-") && !before.contains(t)));
	}

	/** A GSM SMS-DELIVER PDU in UCS-2, as the radio hands it over. */
	static byte[] pdu(String from, String text) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A number with an odd count of digits is padded with F to make whole pairs;
		// "+15551234567" has 11 digits, so it becomes "15551234567F".
		String digits = from.substring(1) + (from.length() % 2 == 0 ? "F" : "");
		// The third byte is the digit count, 11 for "+15551234567".
		out.writeBytes(new byte[] { 0, 4, (byte) (from.length() - 1), (byte) 0x91 });
		// Each pair is written with its two digits swapped, so "15" becomes the byte 0x51.
		for (int i = 0; i < digits.length(); i += 2)
			out.write(Integer.parseInt("" + digits.charAt(i + 1) + digits.charAt(i), 16));
		out.writeBytes(new byte[] { 0, 8, 0x52, 0x10, 0x21, 0x41, 0x05, 0, 0 });
		// UTF-16 big-endian takes two bytes per character here, so "hello" gives a length byte of
		// 10.
		byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
		out.write(body.length);
		out.writeBytes(body);
		return out.toByteArray();
	}
}
