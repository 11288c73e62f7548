/*
 * Walks through the settings screens and checks what each shows, stores and starts. Most steps go
 * through the static helpers. click() taps a preference row by key, choose() picks an entry in a
 * list preference's dialog, and type() fills an edit-text preference; each idles the main looper
 * afterwards so posted work is done before the next check. receiveSms() ties settings to speech:
 * it turns SMS reading on and delivers one message, so tests can check what the platform engine
 * was told to speak.
 */
package com.norvimex.android.smslisten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.nornetra.classic.catalog.Catalog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

	@Test
	public void mainScreenEulaAboutAndTtsCheck() {
		new Device();
		// Declining or cancelling the agreement closes the app; accepting keeps it away.
		Settings declined = Robolectric.buildActivity(Settings.class).setup().get();
		// The agreement dialog shows on each start until it is accepted.
		AlertDialog eula = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("License agreement", shadowOf(eula).getTitle());
		eula.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertTrue(declined.isFinishing());
		Settings cancelled = Robolectric.buildActivity(Settings.class).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		idle();
		assertTrue(cancelled.isFinishing());
		Settings accepted = Robolectric.buildActivity(Settings.class).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(accepted.isFinishing());
		// Clearing the recorded dialogs makes the null check below show that a start after
		// acceptance opens no agreement at all.
		ShadowAlertDialog.reset();
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		shadowOf(settings).clickMenuItem(R.id.about);
		assertEquals("About", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		// With the engine's own language the check runs once, and its result names the engine's
		// voice; no new check runs while the engine starts.
		ActivityController<LanguageSetting> languageScreen = Robolectric.buildActivity(LanguageSetting.class).setup();
		LanguageSetting language = languageScreen.get();
		// The screen starts exactly one data check; the second lookup proves there is no other.
		Intent check = shadowOf(language).getNextStartedActivityForResult().intent;
		assertNull(shadowOf(language).getNextStartedActivityForResult());
		shadowOf(language).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
		// Cycling through pause, stop and restart after the result must not start a new check.
		languageScreen.pause().stop().restart().start().resume();
		assertNull(shadowOf(language).getNextStartedActivityForResult());
		// Index 2 of langMode is the mode that uses the engine's own language, which Settings then
		// names as "speech engine voice:".
		choose(language, "langMode", 2);
		ActivityController<Settings> settingsScreen = Robolectric.buildActivity(Settings.class).setup();
		settings = settingsScreen.get();
		check = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, check.getAction());
		// The summary stays empty until the engine reports it is ready.
		assertNull(settings.findPreference("languageSet").getSummary());
		// The result arrives while the screen is paused, and resuming does not start another
		// check.
		settingsScreen.pause();
		shadowOf(settings).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
		settingsScreen.resume();
		assertNull(shadowOf(settings).getNextStartedActivityForResult());
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals("speech engine voice:", settings.findPreference("languageSet").getSummary());
		settings = Robolectric.buildActivity(Settings.class).setup().get();
		check = shadowOf(settings).getNextStartedActivityForResult().intent;
		// When voice data is missing, the screen starts the install action and marks speech
		// unavailable for the whole app.
		shadowOf(settings).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA, null);
		assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(settings).getNextStartedActivity().getAction());
		assertFalse(((SmsListenApp) settings.getApplication()).isTtsAvailable());
	}

	@Test
	public void speechRateIsShownAndSetOnTheEngine() throws Exception {
		Device device = new Device();
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		choose(settings, "speechRate", 4);
		assertEquals("Very fast", settings.findPreference("speechRate").getSummary());
		settings = Robolectric.buildActivity(Settings.class).setup().get();
		assertEquals("Very fast", settings.findPreference("speechRate").getSummary());
		TextToSpeech tts = receiveSms(device, "Hi");
		// The rate is read by reflection from the platform engine's private parameter bundle;
		// "Very fast" is sent as 200.
		assertEquals(200, ((Bundle) ReflectionHelpers.getField(tts, "mParams")).getInt("rate"));
	}

	@Test
	public void languageScreenChoosesTheSpokenLanguage() throws Exception {
		// The device is built with false; as the Chinese case below shows, the separate engine
		// then counts as absent, so its hint appears.
		Device device = new Device(false);
		LanguageSetting language = Robolectric.buildActivity(LanguageSetting.class).setup().get();
		// langMode 1 lets the user choose a language from selLang.
		choose(language, "langMode", 1);
		assertEquals("Choose a language", language.findPreference("langMode").getSummary());
		// Chinese needs the separate engine: without it the hint and its store link show.
		choose(language, "selLang", 6);
		assertEquals(View.VISIBLE, language.findViewById(R.id.getTtsLayout).getVisibility());
		// The hint's button opens a store search for the engine's package.
		language.findViewById(R.id.getTts).performClick();
		assertEquals("market://search?q=pname:com.norvimex.android.tts",
				shadowOf(language).getNextStartedActivity().getDataString());
		click(language, "langPack");
		assertEquals(Catalog.class.getName(), shadowOf(language).getNextStartedActivity().getComponent().getClassName());
		// In mode 2, the "ttsSetting" row opens the system text-to-speech settings.
		choose(language, "langMode", 2);
		click(language, "ttsSetting");
		assertEquals("com.android.settings.TTS_SETTINGS", shadowOf(language).getNextStartedActivity().getAction());

		choose(language, "langMode", 1);
		choose(language, "selLang", 2);
		// French, at index 2, needs no separate engine, so the hint hides again.
		assertEquals(View.GONE, language.findViewById(R.id.getTtsLayout).getVisibility());
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		assertEquals("French", settings.findPreference("languageSet").getSummary());
		TextToSpeech tts = receiveSms(device, "Bonjour");
		// The engine is set with three-letter codes. No contact is installed here, so the sender
		// is spoken as the digits 15551234, joined to the body by the French word.
		assertEquals(new Locale("fra", "FRA"), shadowOf(tts).getCurrentLanguage());
		assertEquals("15551234  dit  Bonjour", shadowOf(tts).getLastSpokenText());
	}

	@Test
	public void readOptionsScreen() {
		Device device = new Device();
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		settings.findViewById(R.id.readSetting).performClick();
		Intent open = shadowOf(settings).getNextStartedActivity();
		MsgReadSet options = Robolectric.buildActivity(MsgReadSet.class, open).setup().get();
		// Index 5 of delayTime is shown as 10 seconds and stored as the number 10.
		choose(options, "delayTime", 5);
		assertEquals("10 seconds", options.findPreference("delayTime").getSummary());
		assertEquals(10, AppPreferences.getDelayTime(device.app));
		// Each paid option is disabled, and its summary names the purchase it needs.
		for (String key : new String[] { "flipScreenStop", "shakeStop", "bluetoothOpen" })
			assertTrue(key, !options.findPreference(key).isEnabled()
					&& options.findPreference(key).getSummary().toString().endsWith("-unlock this feature first"));
		assertEquals("Always-unlock the schedule feature first", options.findPreference("workTimeSetting").getSummary());

		// A try of the shake feature begins as a purchase would: its stored flag is set.
		AppPreferences.setFeatureShake(device.app, true);
		options = Robolectric.buildActivity(MsgReadSet.class).setup().get();
		// With only the shake flag set, shakeStop works and flipScreenStop stays locked.
		assertEquals("Shake the phone to stop reading", options.findPreference("shakeStop").getSummary());
		click(options, "shakeStop");
		assertTrue(AppPreferences.isShakeStop(device.app));
		assertFalse(options.findPreference("flipScreenStop").isEnabled());

		click(options, "beginText");
		assertEquals(BeginTextSetting.class.getName(), shadowOf(options).getNextStartedActivity().getComponent().getClassName());
		click(options, "readSenderOnly");
		assertEquals(SenderTextSetting.class.getName(), shadowOf(options).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void spokenTextsFollowTheirPreviews() throws Exception {
		Device device = new Device();
		BeginTextSetting begin = Robolectric.buildActivity(BeginTextSetting.class).setup().get();
		// The default preview puts two spaces between the sender and the word, as the spoken text
		// does.
		assertEquals("[Sender]  said", preview(begin, R.id.begin_text_preview));
		choose(begin, "beginTextMode", 1);
		type(begin, "textBeforeSender", "News from");
		type(begin, "textAfterSender", "writes");
		// The spoken text matches the preview with the number in place of [Sender], followed by
		// two spaces and the body.
		assertEquals("News from [Sender] writes", preview(begin, R.id.begin_text_preview));
		assertEquals("News from 15551234 writes  Hi", shadowOf(receiveSms(device, "Hi")).getLastSpokenText());

		SenderTextSetting sender = Robolectric.buildActivity(SenderTextSetting.class).setup().get();
		assertEquals("A message from [Sender] ", preview(sender, R.id.senderPreview));
		// Checking senderOnlyMode makes the speech name only the sender and leave the body out.
		click(sender, "senderOnlyMode");
		choose(sender, "senderTextMode", 1);
		type(sender, "textAfterSenderOnly", "texted");
		assertEquals("[Sender] texted", preview(sender, R.id.senderPreview));
		assertEquals("15551234 texted", shadowOf(receiveSms(device, "Hi")).getLastSpokenText());
		// Reopened, the screen shows the sender-only mode, not the begin-text mode.
		choose(begin, "beginTextMode", 0);
		// Reopened after the begin-text mode is reset, the sender screen still shows "My own
		// words" and the same preview.
		sender = Robolectric.buildActivity(SenderTextSetting.class).setup().get();
		assertEquals("My own words", sender.findPreference("senderTextMode").getSummary());
		assertEquals("[Sender] texted", preview(sender, R.id.senderPreview));
	}

	@Test
	public void moreSettingsOpenAndKeepTheirChoices() {
		new Device();
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		click(settings, "settingsMore");
		Intent open = shadowOf(settings).getNextStartedActivity();
		assertEquals(SettingsMore.class.getName(), open.getComponent().getClassName());
		SettingsMore more = Robolectric.buildActivity(SettingsMore.class, open).setup().get();
		assertEquals("Ongoing notification", more.findPreference("notificationNoWidget").getSummary());
		assertEquals("Tap-to-switch notification", more.findPreference("notificationWithWidget").getSummary());
		// The two notification lists keep separate choices, and a new display language asks for a
		// restart by toast.
		choose(more, "notificationNoWidget", 2);
		choose(more, "notificationWithWidget", 0);
		choose(more, "viewLanguage", 2);
		assertEquals("Restart the app to use the new display language.", ShadowToast.getTextOfLatestToast());
		more = Robolectric.buildActivity(SettingsMore.class).setup().get();
		assertEquals("No notification", more.findPreference("notificationNoWidget").getSummary());
		assertEquals("Ongoing notification", more.findPreference("notificationWithWidget").getSummary());
		assertEquals("Français", more.findPreference("viewLanguage").getSummary());
		// A new Settings start applies the chosen display language as the default locale.
		Robolectric.buildActivity(Settings.class).setup();
		assertEquals(Locale.FRANCE, Locale.getDefault());

		// Deutsch, then 简体中文: after a restart, Settings shows its toggles and rows in that language.
		choose(Robolectric.buildActivity(SettingsMore.class).setup().get(), "viewLanguage", 3);
		settings = Robolectric.buildActivity(Settings.class).setup().get();
		// The toggle reads "aus" because reading was never switched on in this test.
		assertEquals("SMS vorlesen: aus", settings.smsToggle.getText().toString());
		assertEquals("Empfangene Nachrichten", settings.findPreference("smsList").getTitle());
		assertEquals("Weitere Einstellungen", settings.findPreference("settingsMore").getTitle());
		choose(Robolectric.buildActivity(SettingsMore.class).setup().get(), "viewLanguage", 6);
		settings = Robolectric.buildActivity(Settings.class).setup().get();
		assertEquals("来电播报：关", settings.callToggle.getText().toString());
		assertEquals("解锁功能", settings.findPreference("featuresActivation").getTitle());
	}

	@Test
	public void lockedOptionsStayDisabledWhileUnpaid() {
		Device device = new Device();
		// The first start restores purchases from the store, which answers unpaid.
		Robolectric.buildActivity(Settings.class).setup();
		device.settle();
		MsgReadSet options = Robolectric.buildActivity(MsgReadSet.class).setup().get();
		// A tap on a locked check box does nothing: it stays unchecked and no preference is
		// stored.
		for (String key : new String[] { "flipScreenStop", "shakeStop", "bluetoothOpen" }) {
			click(options, key);
			assertFalse(key, ((CheckBoxPreference) options.findPreference(key)).isChecked());
		}
		// The locked schedule entry starts no screen.
		click(options, "workTimeSetting");
		assertNull(shadowOf(options).getNextStartedActivity());
		assertFalse(AppPreferences.isShakeStop(device.app) || AppPreferences.isFlipScreenStop(device.app)
				|| AppPreferences.isBluetoothOpen(device.app));
	}

	private static String preview(PreferenceActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the row of the preference, as the list does; a disabled row ignores the tap. */
	static void click(PreferenceActivity screen, String key) {
		// The root adapter flattens the screen into rows. Each row whose key matches is tapped at
		// its own position, and an unknown key taps nothing and fails nothing.
		ListAdapter rows = screen.getPreferenceScreen().getRootAdapter();
		for (int i = 0; i < rows.getCount(); i++)
			if (key.equals(((Preference) rows.getItem(i)).getKey()))
				screen.getListView().performItemClick(null, i, i);
		// Idling runs what the tap posted, such as showing a dialog.
		idle();
	}

	/** Picks the entry at index in a list preference's dialog. */
	static void choose(PreferenceActivity screen, String key, int index) {
		click(screen, key);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Fails with the key when the dialog is not showing, as happens when the preference is
		// disabled.
		assertTrue(key, dialog.isShowing());
		dialog.getListView().performItemClick(null, index, index);
		// The list posts its dismissal on a window that is never attached here.
		dialog.dismiss();
		idle();
	}

	/** Types text into an edit text preference's dialog and presses OK. */
	static void type(PreferenceActivity screen, String key, String text) {
		click(screen, key);
		((EditTextPreference) screen.findPreference(key)).getEditText().setText(text);
		// The text is set in the dialog's field, and OK commits it to the preference.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/**
	 * Turns SMS reading on from the main screen, delivers an SMS from +15551234 and returns the
	 * platform speech that read it.
	 */
	static TextToSpeech receiveSms(Device device, String text) throws InterruptedException {
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		// The toggle flips state, so it is tapped only when off; tests that call this twice would
		// otherwise switch reading off again.
		if (!settings.smsToggle.isChecked())
			settings.smsToggle.performClick();
		device.settle();
		// One PDU from +15551234 with the given text goes out as an SMS_RECEIVED broadcast, and
		// settling then starts the speaking service.
		device.app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] { SmsReadingTest.pdu("+15551234", text) }));
		device.settle();
		// The speaking service's own engine is made ready by hand, and the test then waits for it
		// to speak.
		TextToSpeech tts = device.service(SpeakService5.class).tts;
		shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		device.settleUntil(() -> shadowOf(tts).getLastSpokenText() != null);
		return tts;
	}
}
