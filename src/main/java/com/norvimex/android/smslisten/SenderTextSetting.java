/*
 * Lets the user edit the words spoken before and after a message's sender, with a live preview
 * under the preference list. onCreate reads the saved before and after texts and the speech
 * language, then builds two samples: a fixed phrase from LocaleTextUtil and a custom one from
 * formatSenderText. The saved mode picks which sample is shown, and mode 0 also disables both text
 * preferences. Change listeners for the mode and for both texts are attached last and receive this
 * activity, so they can reach its package-visible fields.
 */
package com.norvimex.android.smslisten;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.TextView;

import com.google.ads.AdView;

/**
 * 发件人播报文字设定，并实时显示设置结果
 */
public class SenderTextSetting extends PreferenceActivity {
	Preference modePreference; //发件人播报模式
	Preference beforeSenderPref; //发件人称呼之前
	Preference afterSenderPref; //发件人称谓之后
	TextView previewView;
	/**
	 * Used as an index into modeNames, so the saved mode must lie within the send_text_mode_names
	 * array.
	 */
	int senderMode; //播报模式
	CharSequence[] modeNames; //发件人播报模式列表
	String senderName; //发件人称谓
	String sampleText; //样例文字
	String defaultSampleText; //默认模式下的样例文字
	String languageCode; //当前的语言
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.sendertextpreferences);
		setContentView(R.layout.sendertextsetting);
		
		//首先读出发件人前后的文字
		String beginText = AppPreferences.getTextBeforeSenderOnly(this);
		String endText = AppPreferences.getTextAfterSenderOnly(this);
		senderName = getResources().getString(R.string.sender);
		languageCode = AppPreferences.getSpeechLanguage(this);
		// Chinese joins the words and the bracketed sender with no spaces; other languages put one
		// space on each side of the brackets.
		if ("zh".equals(languageCode)) {
			defaultSampleText = LocaleTextUtil.getFromWord(languageCode) + "[" + senderName + "]" + LocaleTextUtil.getSmsWord(languageCode);
		} else {
		    defaultSampleText = LocaleTextUtil.getFromWord(languageCode) + " [" + senderName + "] " + LocaleTextUtil.getSmsWord(languageCode);
		}
		sampleText = formatSenderText(beginText, endText, senderName, languageCode);
		
		//播报模式
		modeNames = getResources().getTextArray(R.array.send_text_mode_names);
		modePreference = findPreference("senderTextMode");
		
		//播报前后台文字
		beforeSenderPref = findPreference("textBeforeSenderOnly");
		afterSenderPref = findPreference("textAfterSenderOnly");
		beforeSenderPref.setSummary(beginText);
		afterSenderPref.setSummary(endText);
		
		//设定总体摘要
		senderMode = AppPreferences.getSenderTextMode(this);
		modePreference.setSummary(modeNames[senderMode]);
		
		//下方实际播报预览
		previewView = (TextView) findViewById(R.id.senderPreview);
		// Mode 0 speaks the fixed phrase, so the custom texts have no effect and are greyed out.
		if (senderMode == 0) {
			beforeSenderPref.setEnabled(false);
			afterSenderPref.setEnabled(false);
			previewView.setText(defaultSampleText);
		} else {
			previewView.setText(sampleText);
		}

		//设定播放类型改变监听器
		modePreference.setOnPreferenceChangeListener(new SenderTextModeListener(this));
		beforeSenderPref.setOnPreferenceChangeListener(new SenderTextBeforeListener(this));
		afterSenderPref.setOnPreferenceChangeListener(new SenderTextAfterListener(this));
	}
	
	/**
	 * A null or empty part is skipped together with its separating space, and the sender is always
	 * bracketed. For example, begin "A" and end "" give "A [X]" in "en" and "A[X]" in "zh". The
	 * method is static, so it can be called without an activity instance.
	 */
	static String formatSenderText(String beginText, String endText, String sender, String languageCode) {
		StringBuffer txtBuff = new StringBuffer();
		if ((beginText != null) && !("".equals(beginText))) {
			txtBuff.append(beginText);
			if (!"zh".equals(languageCode)) {
			    txtBuff.append(" ");
			}
		}
		txtBuff.append("[").append(sender).append("]");
		if ((endText != null) && !("".equals(endText))) {
			if (!"zh".equals(languageCode)) {
			    txtBuff.append(" ");
			}
			txtBuff.append(endText);
		}
		return txtBuff.toString();
	}
	
	private AdView adView;
	
	@Override
	protected void onStart() {
		super.onStart();
		// Kept so that onDestroy can release the view.
		adView = AppPreferences.updateAdView(this);
	}
	
	@Override
	protected void onPause() {
	    super.onPause();
	    com.usage.stats.UsageTracker.onPause(this);
	}
	
	@Override
	protected void onResume() {
	    super.onResume();
	    com.usage.stats.UsageTracker.onResume(this);
	}
	
	@Override
	protected void onDestroy() {
		// Null if onStart never ran or if updateAdView returned null.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
}
