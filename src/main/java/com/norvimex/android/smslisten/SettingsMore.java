/*
 * Offers further settings: the notification style with and without a widget, and the interface
 * language. onCreate reads the three stored indexes and two name arrays, then attaches change
 * listeners that receive this activity. The language summary is set once in onCreate, while the
 * two notification summaries are set in each onStart. Each stored index must lie within its name
 * array.
 */
package com.norvimex.android.smslisten;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.google.ads.AdView;

/**
 * 进行更多设置
 */
public class SettingsMore extends PreferenceActivity {
	Preference viewLanguagePref;
	Preference noWidgetPref;
	Preference withWidgetPref;
	CharSequence[] notificationNames;
	CharSequence[] languageNames;
	int noWidgetIndex;
	int withWidgetIndex;
	int languageIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.setmorepreferences);
		setContentView(R.layout.setmore);
		
		//读出界面语言、通知方式的设定值
	    noWidgetIndex = AppPreferences.getNotificationNoWidget(this);
	    withWidgetIndex = AppPreferences.getNotificationWithWidget(this);
	    languageIndex = AppPreferences.getViewLanguage(this);
	    notificationNames = getResources().getTextArray(R.array.notification_option_names);
	    languageNames = getResources().getTextArray(R.array.view_languages);
	    //取得通知方式
	    noWidgetPref = findPreference("notificationNoWidget");
	    noWidgetPref.setOnPreferenceChangeListener(new NotificationNoWidgetListener(this));
	    withWidgetPref = findPreference("notificationWithWidget");
	    withWidgetPref.setOnPreferenceChangeListener(new NotificationWithWidgetListener(this));
	    //取得语言列表
	    viewLanguagePref = findPreference("viewLanguage");
	    // The stored index is used directly, so it must lie within the view_languages array.
	    viewLanguagePref.setSummary(languageNames[languageIndex]);
	    viewLanguagePref.setOnPreferenceChangeListener(new ViewLanguageListener(this));
	}//end of onCreate
	
	private AdView adView;
	
	@Override
	protected void onStart() {
		super.onStart();
		adView = AppPreferences.updateAdView(this);

		//修改摘要
		noWidgetPref.setSummary(notificationNames[noWidgetIndex]);
		withWidgetPref.setSummary(notificationNames[withWidgetIndex]);
	}
	
	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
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
}
