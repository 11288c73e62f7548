/*
 * Preference screen for the text placed around a message sender's name, with a preview line.
 * onCreate reads every value from AppPreferences once and shows the stored mode, received setting
 * and before/after texts as summaries. It builds two previews, previewOff for mode 0 and previewOn
 * from the custom before/after texts, and picks one by the mode index. The change listeners are
 * given this activity, so they can reach its fields. An ad view is fetched in onStart and
 * destroyed in onDestroy.
 */
package com.norvimex.android.smslisten;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.TextView;

import com.google.ads.AdView;

public class BeginTextSetting extends PreferenceActivity {
	Preference beginTextModePref;
	Preference textBeforeSenderPref;
	Preference textAfterSenderPref;
	Preference btReceivedPref;
	TextView previewView;
	int modeIndex;
	int receivedIndex;
	/**
	 * Joins the parts as before text, bracketed sender, then after text; a null or empty part is
	 * dropped along with its space, and for "zh" no spaces are added at all. Example: "Hi",
	 * "says", "Bob", "en" gives "Hi [Bob] says"; with "zh" it gives "Hi[Bob]says".
	 */
	static String buildPreviewText(String before, String after, String sender, String language) {
		StringBuffer buf = new StringBuffer();
		if (before != null && !"".equals(before)) {
			buf.append(before);
			if (!"zh".equals(language))
				buf.append(" ");
		}
		buf.append("[");
		buf.append(sender);
		buf.append("]");
		if (after != null && !"".equals(after)) {
			if (!"zh".equals(language))
				buf.append(" ");
			buf.append(after);
		}
		return buf.toString();
	}
	String beginText;
	String previewOff;
	String previewOn;
	String languageCode;
	CharSequence[] modeEntries;
	CharSequence[] receivedEntries;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		addPreferencesFromResource(R.xml.begintext);
		setContentView(R.layout.begintext);
		String before = AppPreferences.getTextBeforeSender(this);
		String after = AppPreferences.getTextAfterSender(this);
		beginText = getResources().getString(R.string.sms_sender);
		languageCode = AppPreferences.getSpeechLanguage(this);
		// Mode-0 preview is the bracketed placeholder followed by the locale word from
		// LocaleTextUtil, with a space between them except for "zh".
		if ("zh".equals(languageCode))
			previewOff = "[" + beginText + "]" + LocaleTextUtil.getSaidWord(languageCode);
		else
			previewOff = "[" + beginText + "] " + LocaleTextUtil.getSaidWord(languageCode);
		previewOn = buildPreviewText(before, after, beginText, languageCode);
		modeEntries = getResources().getTextArray(R.array.begintexts_entries);
		receivedEntries = getResources().getTextArray(R.array.received_entries);
		beginTextModePref = findPreference("beginTextMode");
		btReceivedPref = findPreference("btReceived");
		textBeforeSenderPref = findPreference("textBeforeSender");
		textAfterSenderPref = findPreference("textAfterSender");
		textBeforeSenderPref.setSummary(before);
		textAfterSenderPref.setSummary(after);
		modeIndex = AppPreferences.getBeginTextMode(this);
		receivedIndex = AppPreferences.getBtReceived(this);
		// The stored indices pick summary text straight from the resource arrays, so each must lie
		// within its array's bounds.
		beginTextModePref.setSummary(modeEntries[modeIndex]);
		btReceivedPref.setSummary(receivedEntries[receivedIndex]);
		previewView = (TextView)findViewById(R.id.begin_text_preview);
		// Mode 0 uses the fixed wording, so the before/after fields are greyed out and the fixed
		// preview is shown.
		if (modeIndex == 0) {
			textBeforeSenderPref.setEnabled(false);
			textAfterSenderPref.setEnabled(false);
			previewView.setText(previewOff);
		}
		else
			previewView.setText(previewOn);
		beginTextModePref.setOnPreferenceChangeListener(new BeginTextModeListener(this));
		textBeforeSenderPref.setOnPreferenceChangeListener(new BeginTextBeforeListener(this));
		textAfterSenderPref.setOnPreferenceChangeListener(new BeginTextAfterListener(this));
		btReceivedPref.setOnPreferenceChangeListener(new BtReceivedListener(this));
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
