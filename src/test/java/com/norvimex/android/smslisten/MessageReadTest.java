/*
 * Tests the screen that a tap on an inbox row opens. Depending on the speech preferences, that is
 * either the platform speech screen or the Zh screen, which speaks through the separately
 * installed engine. The tests cover speaking edited text, how the speak and stop buttons switch,
 * stopping speech, and the warnings shown when speech data or the engine is missing. Preferences
 * are written before the screens are built, because the screens read them when they are created.
 */
package com.norvimex.android.smslisten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.View;

import com.norvimex.android.tts.SpeechEngineService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class MessageReadTest {

	@Before
	public void inbox() {
		Inbox.install();
		Inbox.contact("+15550100", "Alice");
		// The message address differs in format from the stored contact number, yet the screen
		// still shows Alice, so the lookup goes through the app's own number handling.
		Inbox.message("+1 555 0100", "Lunch at noon?", System.currentTimeMillis());
	}

	private static void set(String key, String value) {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString(key, value).commit();
	}

	/** Taps the first row of the list and starts the screen it opens. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T tapFirstRow(MessageListActivity list, Class<T> expected) {
		// The view and id passed are null and 0, so only position 0 matters to the list's click
		// listener.
		list.getListView().performItemClick(null, 0, 0);
		Intent intent = shadowOf(list).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	@Test
	public void platformSpeechSpeaksTheEditedTextAndStops() {
		new Device();
		set("btReceived", "1");
		MessageReadActivity read = tapFirstRow(MessageListTest.open(), MessageReadActivity.class);
		ShadowTextToSpeech tts = shadowOf(read.tts);
		// The speak button turns on only after a successful init, and the test delivers that init
		// by hand.
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		assertEquals("Alice  said: Lunch at noon?", read.messageText.getText().toString());
		assertTrue(read.speakButton.isEnabled());
		assertFalse(read.stopButton.isEnabled());

		// The edited text, not the original message, is what gets spoken.
		read.messageText.setText("Alice  said: Lunch at one?");
		read.speakButton.performClick();
		assertEquals("Alice  said: Lunch at one?", tts.getLastSpokenText());
		assertFalse(read.speakButton.isEnabled());
		assertTrue(read.stopButton.isEnabled());
		// Running the main looper lets the shadow finish the utterance, which brings both buttons
		// back to idle.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(read.speakButton.isEnabled());
		assertFalse(read.stopButton.isEnabled());

		read.speakButton.performClick();
		read.stopButton.performClick();
		assertTrue(tts.isStopped());
		assertTrue(read.speakButton.isEnabled());
		assertFalse(read.stopButton.isEnabled());
		// An empty text keeps speak disabled even though the engine is ready.
		read.messageText.setText("");
		assertFalse(read.speakButton.isEnabled());
	}

	@Test
	public void chineseSpeechGoesThroughTheEngine() {
		Device device = new Device();
		set("langMode", "1");
		set("selLang", "6");
		set("btReceived", "2");
		MessageReadActivityZh read = tapFirstRow(MessageListTest.open(), MessageReadActivityZh.class);
		// Settling lets the bind to the engine's service complete, and the speak button depends on
		// that.
		device.settle();
		assertEquals("Alice: Lunch at noon?", read.messageText.getText().toString());
		assertTrue(read.speakButton.isEnabled());

		read.speakButton.performClick();
		// The spoken list was cleared in the Device constructor, so it holds only this single
		// utterance.
		assertEquals("[Alice: Lunch at noon?]", SpeechEngineService.spoken.toString());
		assertFalse(read.speakButton.isEnabled());
		assertTrue(read.stopButton.isEnabled());
		// After the settle the engine has reported that it finished, and the buttons are back to
		// idle.
		device.settle();
		assertTrue(read.speakButton.isEnabled());
		assertFalse(read.stopButton.isEnabled());

		read.speakButton.performClick();
		read.stopButton.performClick();
		assertTrue(read.speakButton.isEnabled());
		assertFalse(read.stopButton.isEnabled());
	}

	@Test
	public void missingSpeechDataShowsTheWarning() {
		new Device();
		set("langMode", "2");
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		// With this langMode, Settings checks for speech data at startup by starting the check
		// activity for a result.
		Intent check = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals("android.speech.tts.engine.CHECK_TTS_DATA", check.getAction());
		shadowOf(settings).receiveResult(check, TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA, null);
		// The installer intent has to be taken off the queue here, or MessageListTest.open would
		// read it in place of the list intent.
		shadowOf(settings).getNextStartedActivity(); // the platform's speech data installer
		MessageReadActivity read = tapFirstRow(MessageListTest.open(settings), MessageReadActivity.class);
		assertNull(read.tts);
		assertEquals(View.VISIBLE, read.findViewById(R.id.ttsWarningLabel).getVisibility());
		assertEquals(View.VISIBLE, read.findViewById(R.id.ttsButtonLayout).getVisibility());
		assertFalse(read.speakButton.isEnabled());
	}

	@Test
	public void missingEngineShowsTheStoreLink() {
		// With no engine package installed and no binding answer, the Zh screen cannot reach the
		// engine.
		new Device(false);
		set("langMode", "1");
		set("selLang", "6");
		MessageReadActivityZh read = tapFirstRow(MessageListTest.open(), MessageReadActivityZh.class);
		assertEquals(View.VISIBLE, read.findViewById(R.id.ttsHintLayout).getVisibility());
		assertEquals(View.VISIBLE, read.findViewById(R.id.getTtsLayout).getVisibility());
		assertFalse(read.speakButton.isEnabled());
		read.findViewById(R.id.getTts).performClick();
		Intent store = shadowOf(read).getNextStartedActivity();
		assertEquals("market://search?q=pname:com.norvimex.android.tts", store.getDataString());
	}
}
