/*
 * Preference screen for the text spoken around a caller's name, with a live preview. onCreate
 * loads the stored before/after texts, the mode and the repetition count once and shows them as
 * summaries. It builds a fixed preview for mode 0 and a custom one from the before/after texts,
 * and disables the text fields in mode 0. The listeners are given this activity and can use its
 * fields, including buildPreviewText, which reads the languageCode set in onCreate. The ad view
 * lives from onStart to onDestroy.
 */
package com.norvimex.android.smslisten;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.TextView;

import com.google.ads.AdView;

public class CallerTextSetting extends PreferenceActivity {
	Preference callerModePref;
	Preference textBeforeCallerPref;
	Preference textAfterCallerPref;
	Preference callerRepetitionPref;
	TextView previewView;
	int modeIndex;
	int repeatCount;
	/**
	 * Joins the parts as before text, bracketed caller, then after text; a null or empty part is
	 * skipped, and no spaces are added when languageCode is "zh". Example: "Hi", "", "Bob" in "en"
	 * gives "Hi [Bob]". The method relies on languageCode having been set in onCreate.
	 */
	final String buildPreviewText(String before, String after, String caller) {
		StringBuffer buf = new StringBuffer();
		if (before != null && !"".equals(before)) {
			buf.append(before);
	    	if (!"zh".equals(languageCode))
				buf.append(" ");
		}
		buf.append("[");
		buf.append(caller);
		buf.append("]");
		if (after != null && !"".equals(after)) {
	    	if (!"zh".equals(languageCode))
				buf.append(" ");
			buf.append(after);
		}
		return buf.toString();
	}
	String callerText;
	String previewOff;
	String previewOn;
	private String languageCode;
	CharSequence[] modeEntries;
	CharSequence[] repeatEntries;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		addPreferencesFromResource(R.xml.callerreport_text);
		setContentView(R.layout.callerreport_text);
		String before = AppPreferences.getTextBeforeCaller(this);
		String after = AppPreferences.getTextAfterCaller(this);
		callerText = getResources().getString(R.string.caller_who);
		languageCode = AppPreferences.getSpeechLanguage(this);
		if ("zh".equals(languageCode))
			previewOff = "[" + callerText + "]" + LocaleTextUtil.getCallingWord(languageCode);
		else
			previewOff = "[" + callerText + "] " + LocaleTextUtil.getCallingWord(languageCode);
		previewOn = buildPreviewText(before, after, callerText);
		// The mode labels come from the same array the begin-text screen uses.
		modeEntries = this.getResources().getTextArray(R.array.begintexts_entries);
		repeatEntries = this.getResources().getTextArray(R.array.repetition_entries);
		callerModePref = findPreference("callerRptTextMode");
		textBeforeCallerPref = findPreference("textBeforeCaller");
		textAfterCallerPref = findPreference("textAfterCaller");
		textBeforeCallerPref.setSummary(before);
		textAfterCallerPref.setSummary(after);
		callerRepetitionPref = findPreference("callerRepetition");
		modeIndex = AppPreferences.getCallerRptTextMode(this);
		callerModePref.setSummary(modeEntries[modeIndex]);
		repeatCount = AppPreferences.getCallerRepetition(this);
		// The repetition count is stored 1-based while the array is 0-based: a count of 3 shows
		// the entry at index 2. The count must therefore run from 1 to the array length.
		callerRepetitionPref.setSummary(repeatEntries[repeatCount - 1]);
		previewView = (TextView)findViewById(R.id.preview);
		// Mode 0 keeps the fixed wording, so the text fields are disabled and the fixed preview is
		// shown.
		if (modeIndex == 0) {
			textBeforeCallerPref.setEnabled(false);
			textAfterCallerPref.setEnabled(false);
			previewView.setText(previewOff);
		}
		else
			previewView.setText(previewOn);
		callerModePref.setOnPreferenceChangeListener(new CallerTextModeListener(this));
		textBeforeCallerPref.setOnPreferenceChangeListener(new CallerTextBeforeListener(this));
		textAfterCallerPref.setOnPreferenceChangeListener(new CallerTextAfterListener(this));
		callerRepetitionPref.setOnPreferenceChangeListener(new CallerRepetitionListener(this));
	}
	/* Destroy message adView */
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		com.a.a.c.a(this);
	}
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */	
	@Override
	protected void onResume()
	{
		super.onResume();
		com.a.a.c.b(this);
	}
	/*
	 * (non-Javadoc)
	 * update adView
	 * @see android.app.Activity#onStart()
	 */	
	@Override
	protected void onStart(){
		super.onStart();
		adView = AppPreferences.updateAdView(this);
	}	
	private AdView adView;	
}
