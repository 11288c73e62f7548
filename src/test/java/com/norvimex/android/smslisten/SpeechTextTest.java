/*
 * Checks how AppPreferences builds the spoken begin, sender and caller phrases from the default
 * shared preferences, and how LocaleTextUtil maps the default locale to a voice index and a
 * display language index. The set helper writes string pairs into those preferences. Values
 * written earlier in the first test stay in force for the assertions after them, so its steps must
 * keep their order.
 */
package com.norvimex.android.smslisten;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SpeechTextTest {
	/**
	 * The Robolectric application, whose default preferences both the helper and the builders
	 * read.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Arguments alternate key then value, so their count must be even; an odd count reads past the
	 * end of the array.
	 */
	private void set(String... pairs) {
		android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(app).edit();
		for (int i = 0; i < pairs.length; i += 2)
			editor.putString(pairs[i], pairs[i + 1]);
		// commit writes at once, so the builder call on the next line already sees the new values.
		editor.commit();
	}

	@Test
	public void textBuildersForEachMode() {
		// Default words in English; the said and calling words bring their own space.
		assertEquals("Tom  said", AppPreferences.buildBeginText(app, "Tom"));
		assertEquals("A message from Tom", AppPreferences.buildSenderText(app, "Tom"));
		assertEquals("Tom  calling", AppPreferences.buildCallerText(app, "Tom"));
		// The user's own words; an empty one is left out with its space.
		set("beginTextMode", "1", "textBeforeSender", "From", "senderTextMode", "1", "textAfterSenderOnly", "texted",
				"callerRptTextMode", "1", "textBeforeCaller", "Call from");
		assertEquals("From Tom", AppPreferences.buildBeginText(app, "Tom"));
		assertEquals("Tom texted", AppPreferences.buildSenderText(app, "Tom"));
		assertEquals("Call from Tom", AppPreferences.buildCallerText(app, "Tom"));
		// Chosen Chinese joins every part without spaces.
		set("langMode", "1", "selLang", "6");
		// The user words from the earlier set still apply (sender mode 1, "texted"); only the
		// joining changes, giving "Tom" plus "texted" with no space.
		assertEquals("Tomtexted", AppPreferences.buildSenderText(app, "Tom"));
		set("beginTextMode", "0", "senderTextMode", "0", "callerRptTextMode", "0");
		assertEquals("Tom说", AppPreferences.buildBeginText(app, "Tom"));
		assertEquals("来自Tom的短信", AppPreferences.buildSenderText(app, "Tom"));
		assertEquals("Tom来电", AppPreferences.buildCallerText(app, "Tom"));
	}

	@Test
	public void localeToLanguageIndex() {
		// Each row: locale, its voice index (-1 none), its display language index.
		Object[][] rows = { { Locale.US, 0, 1 }, { Locale.UK, 1, 1 }, { new Locale("en", "AU"), 0, 1 },
				{ Locale.FRANCE, 2, 2 }, { Locale.GERMANY, 3, 3 }, { Locale.ITALY, 4, 4 }, { new Locale("es", "ES"), 5, 5 },
				{ Locale.SIMPLIFIED_CHINESE, 6, 6 }, { Locale.TRADITIONAL_CHINESE, 6, 7 }, { Locale.JAPAN, -1, 1 } };
		for (Object[] row : rows) {
			// setDefault changes the locale for the whole JVM, so each row sets it before both
			// lookups; the locale string labels a failing row.
			Locale.setDefault((Locale) row[0]);
			assertEquals(row[0].toString(), row[1], LocaleTextUtil.getVoiceLanguageIndex());
			assertEquals(row[0].toString(), row[2], LocaleTextUtil.getLanguageIndex());
		}
	}
}
