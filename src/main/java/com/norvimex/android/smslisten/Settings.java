/*
 * Main settings screen. onCreate applies the chosen interface locale before inflating preferences,
 * runs a one-time purchase restore on first launch, and wires toggles, buttons and preferences to
 * listener classes that receive this activity. onResume decides whether describing the voice
 * language needs a TTS engine; if so, it starts the voice-data check, onActivityResult creates the
 * engine, and onInit reads its language into the summary. tts and ttsReady carry the engine's
 * state across these callbacks. onResume also restarts the SMS and call listening services when
 * their saved settings are on, and onDestroy shuts the engine down.
 */
package com.norvimex.android.smslisten;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.ads.AdView;

import java.util.Locale;

public class Settings extends PreferenceActivity implements TextToSpeech.OnInitListener {
	/**
	 * Created on the thread that constructs the activity and passed to SettingsPurchaseListener.
	 */
	private Handler uiHandler = new Handler();
	private TextToSpeech tts;
	private ImageButton readSettingButton;
	private ImageButton callerReportButton;
	//Preference 列表
	private Preference languagePref;
	Preference speechRatePref;
	private Preference smsListPref;
    ToggleButton smsToggle;
	ToggleButton callToggle;
	PayService payService;
	
	int speechRateIndex;
	CharSequence[] speechRateNames;

	private SettingsPurchaseListener installNotifier;

	/**
	 * Set to true only by a successful onInit, and cleared in onDestroy.
	 */
	private boolean ttsReady;
	private Locale ttsLocale;
	/**
	 * Refreshed in every onResume. Value 0 follows the system and 2 uses the engine's language;
	 * updateLanguageSummary ignores other values.
	 */
	private int languageMode;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EulaDialog.checkEulaAccepted(this);
		com.usage.stats.UsageTracker.init(this);

		int appLanguage = AppPreferences.getViewLanguage(this);
		//跟随系统且系统语言已支持时，不修改界面语言
		boolean keepSystemLocale = false;
		// Language 0 follows the system. If the system locale is one the app supports, resources
		// are left alone; otherwise the index from getLanguageIndex is used.
		if (appLanguage == 0) {
			if (LocaleTextUtil.isSameLanguage(getResources().getConfiguration().locale)) {
				keepSystemLocale = true;
			} else {
		        appLanguage = LocaleTextUtil.getLanguageIndex();
			}
		}
		if (!keepSystemLocale) {
			Locale newLocale = null;
			// Indexes 1 to 7 map to English, French, German, Italian, Spanish, Simplified Chinese
			// and Traditional Chinese.
			if (appLanguage == 1) {
				newLocale = Locale.ENGLISH;
			} else if (appLanguage == 2) {
				newLocale = Locale.FRANCE;
			} else if (appLanguage == 3) {
				newLocale = Locale.GERMANY;
			} else if (appLanguage == 4) {
				newLocale = Locale.ITALY;
			} else if (appLanguage == 5) {
				newLocale = new Locale("es", "ES");
			} else if (appLanguage == 6) {
				newLocale = Locale.SIMPLIFIED_CHINESE;
			} else if (appLanguage == 7) {
				newLocale = Locale.TRADITIONAL_CHINESE;
			}
			// The default locale and the resource configuration are both changed before
			// addPreferencesFromResource, so the preference texts load in the new language.
			Locale.setDefault(newLocale);
			Configuration newConfig = new Configuration();
			newConfig.locale = newLocale;
			getResources().updateConfiguration(newConfig, null);
		}

		addPreferencesFromResource(R.xml.mainpreferences);
		setContentView(R.layout.settings);

		//通过检测一个特殊的key来判断程序是否首次安装
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// A missing key reads as true, which marks the first run. The flag is written false after
		// the restore starts, so later launches skip this block.
		boolean newInstalled = prefs.getBoolean("KEY_NEW_INSTALLED", true);
		if (newInstalled) {
		    // The listener is registered with NotifierHub before restorePurchases is called.
		    installNotifier = new SettingsPurchaseListener(this, uiHandler);
		    payService = new PayService();
		    payService.attach(this);
		    NotifierHub.setDelegate(installNotifier);
		    payService.restorePurchases();

		    //修改SharedPreference
		    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("KEY_NEW_INSTALLED", false).commit();
		}
		

		com.tapjoy.TapjoyConnect.requestTapjoyConnect(getApplicationContext(), "YOUR_TAPJOY_APP_ID", "YOUR_TAPJOY_SECRET_KEY");

		smsToggle = (ToggleButton) findViewById(R.id.smsToggle);
	    smsToggle.setOnClickListener(new SmsListenToggleListener(this));
	    callToggle = (ToggleButton) findViewById(R.id.callToggle);
	    callToggle.setOnClickListener(new CallListenToggleListener(this));
	    
	    readSettingButton = (ImageButton) findViewById(R.id.readSetting);
	    callerReportButton = (ImageButton) findViewById(R.id.callerReport);
	    readSettingButton.setOnClickListener(new OpenMsgReadSetListener(this));
	    callerReportButton.setOnClickListener(new OpenCallerReportListener(this));

	    languagePref = findPreference("languageSet");
	    languagePref.setOnPreferenceClickListener(new OpenLanguageSettingListener(this));
		// speechRateIndex is read once here, and onResume uses it to index speechRateNames.
		speechRateIndex = AppPreferences.getSpeechRate(this);
		speechRateNames = getResources().getTextArray(R.array.speed_display);
		speechRatePref = findPreference("speechRate");
		speechRatePref.setOnPreferenceChangeListener(new SpeechRateChangeListener(this));
	    smsListPref = findPreference("smsList");
	    smsListPref.setOnPreferenceClickListener(new OpenMessageListListener(this));
		// The device connection service starts only when the saved Bluetooth setting is on.
		if (AppPreferences.isBluetoothOpen(this)) {
			Intent bluetoothService = new Intent();
			bluetoothService.setClass(this, DeviceConnectService.class);
			startService(bluetoothService);
		}
	}//end of onCreate
	
	/**
	 * Both starters send the extra "MSG" = 1. Because onResume calls them on every resume while
	 * the setting is on, the intent may go to a service that is already running.
	 */
	final void startSmsService() {
		Intent intent = new Intent();
		intent.putExtra("MSG", 1);
		intent.setClass(this, SmsListenService.class);
		startService(intent);
	}
	
	final void startCallService() {
		Intent intent = new Intent();
		intent.putExtra("MSG", 1);
		intent.setClass(this, CallListenService.class);
		startService(intent);
	}

	//广播监听状态已改变
	static void broadcastStateChanged(Settings settings) {
		// Static and takes the activity, so helper classes holding a Settings can send the
		// state-change broadcast.
		settings.sendBroadcast(new Intent("com.norvimex.android.smslisten.STATE_CHANGED"));
	}
	
	/**
	 * In mode 0, a system language display name that matches the engine's is shown alone;
	 * otherwise the disabledspeech text and the engine's name follow in parentheses. A null engine
	 * locale counts as "". In mode 2, a null or empty engine name shows disabledspeech.
	 */
	private void updateLanguageSummary() {
		if (languageMode == 0) {
			String systemLanguage = java.util.Locale.getDefault().getDisplayName();
			String ttsLanguage = (ttsLocale == null) ? "" : ttsLocale.getDisplayName();
		    if (systemLanguage.equals(ttsLanguage)) {
		    	languagePref.setSummary(systemLanguage);
		    } else {
		    	languagePref.setSummary(systemLanguage + "(" + getResources().getString(R.string.disabledspeech) + " " + ttsLanguage + ")");
		    }
		} else if (languageMode == 2) {
			if ((ttsLocale == null) || ("".equals(ttsLocale.getDisplayName()))) {
				languagePref.setSummary(getResources().getString(R.string.disabledspeech));
			} else {
				languagePref.setSummary(ttsLocale.getDisplayName());
			}
		}
	}
	
	//菜单事件处理区域
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isHandled = true;
		switch (item.getItemId()) {
			case R.id.about:
				LayoutInflater inflater = LayoutInflater.from(this);
				View v = inflater.inflate(R.layout.aboutdialog, null);
				TextView twitter = (TextView) v.findViewById(R.id.twitterAbout);
				Linkify.addLinks(twitter, Linkify.EMAIL_ADDRESSES | Linkify.WEB_URLS | Linkify.ALL);
			    new AlertDialog.Builder(Settings.this)
		            .setTitle(R.string.menu_about)
		            .setView(v)
		            .setPositiveButton(R.string.ok, new EmptyDialogClickListener(this))
		            .show();
			    break;
			default:
			    isHandled = super.onOptionsItemSelected(item);
		}
		return isHandled; 
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.mainmenu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem exitMenu = menu.findItem(R.id.exitMenu);
		// The exit item from mainmenu is hidden on this screen.
		exitMenu.setVisible(false);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 matches the voice-data check started in onResume.
		if (requestCode == 0) {
			SmsListenApp app = (SmsListenApp)getApplication();
			switch(resultCode) {
			    case TextToSpeech.Engine.CHECK_VOICE_DATA_PASS:
			    	// Building the engine starts an asynchronous setup that ends in onInit.
			    	tts = new TextToSpeech(this, this);
			    	app.setTtsAvailable(true);
			    	break;
			    case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_VOLUME:
			    case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA:
			    case TextToSpeech.Engine.CHECK_VOICE_DATA_BAD_DATA:
			    //数据缺失或损坏时，安装语音库
			    	app.setTtsAvailable(false);
				    Intent installIntent = new Intent();
					installIntent.setAction("android.speech.tts.engine.INSTALL_TTS_DATA");
					startActivity(installIntent);
					break;
			    default:
			       	app.setTtsAvailable(false);
			}
        }
	}

	@Override
	public void onInit(int status) {
		// On failure the engine is let go, so the next onResume runs the check again.
		if (status == TextToSpeech.SUCCESS) {
			ttsReady = true;
			ttsLocale = tts.getLanguage();
			updateLanguageSummary();
		} else {
			tts.shutdown();
			tts = null;
		}
	}//end of onInit

	private AdView adView;
	
	@Override
	protected void onStart() {
		super.onStart();
		adView = AppPreferences.updateAdView(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		// The engine exists only if the voice check passed and onInit has not discarded it.
		if (tts != null) {  
            tts.shutdown();  
            ttsReady = false;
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
		// Sets the field that updateLanguageSummary reads; the local below reads the same setting
		// again for the choices in this method.
		languageMode = AppPreferences.getLangMode(this);
	    //首先看看语言是否支持，否则尝试打开TTS
	    boolean useLocale = false;
	    int languageMode = AppPreferences.getLangMode(this);
	    int langIndex;
	    // The engine is needed in mode 0 when the system voice language is unsupported (index
	    // below 0) and in mode 2. Other cases use getSystemVoiceLanguageSummary.
	    if (languageMode == 0) {
	    	langIndex = LocaleTextUtil.getVoiceLanguageIndex();
	    	if (langIndex < 0) {
	    		useLocale = true;
	    	}
	    } else if (languageMode == 2) {
	    	useLocale = true;
	    }
	    if (useLocale) {
	    	// If tts is non-null but not ready, setup is still pending and onInit will fill the
	    	// summary.
	    	if (ttsReady) {
	    		updateLanguageSummary();
	    	} else if (tts == null) {
				// No new check while an engine is still starting.
				Intent checkIntent = new Intent();
				checkIntent.setAction("android.speech.tts.engine.CHECK_TTS_DATA");
				startActivityForResult(checkIntent, 0);
	    	}
	    } else {
	    	languagePref.setSummary(getSystemVoiceLanguageSummary(AppPreferences.getLangMode(this)));
	    }
	    if (AppPreferences.isChineseSpeech(this)) {
	    	speechRatePref.setSummary(getResources().getString(R.string.silence));
	    } else {
	        speechRatePref.setSummary(speechRateNames[speechRateIndex]);
	    }
	    Preference speechRate = speechRatePref;
	    int mode = AppPreferences.getLangMode(this);
	    langIndex = LocaleTextUtil.getVoiceLanguageIndex();
	    // A negative index is replaced by 0 before it is used as the default for the stored
	    // language.
	    if (langIndex < 0) langIndex = 0;
	    int language = AppPreferences.getSelectedLanguage(this, langIndex);
	    boolean disabledSpeechRate = false;
	    // Mode 0 disables the rate when the system voice index is 6, mode 1 when the selected
	    // language is 6; any other mode leaves it enabled.
	    if (mode == 0) {
	    	if (langIndex == 6) disabledSpeechRate = true;
	    } else if (mode == 1) {
	    	if (language == 6) disabledSpeechRate = true;
	    }
	    speechRate.setEnabled(!disabledSpeechRate);
	    // Toggles are only ever set to checked here, never cleared.
	    if (AppPreferences.isAutoRead(this)) {
	    	smsToggle.setChecked(true);
	    	startSmsService();
	    }
	    if (AppPreferences.isReportCaller(this)) {
	    	callToggle.setChecked(true);
	    	startCallService();
	    }
	}

	/**
	 * Mode 0 gives the system locale name, with unsupportedspeech appended when the voice index is
	 * below 0. Other modes give the entry of the languages array at the selected index, whose
	 * default is the voice index clamped to 0.
	 */
	private String getSystemVoiceLanguageSummary (int mode) {
		int index = LocaleTextUtil.getVoiceLanguageIndex();
		String summary;
		if (mode == 0) {
			if (index < 0) {
				summary = Locale.getDefault().getDisplayName() + "-" + getResources().getString(R.string.unsupportedspeech);
			} else {
				summary = Locale.getDefault().getDisplayName();
			}
		} else {
			CharSequence[] languages = getResources().getTextArray(R.array.languages);
			int languageIndex = AppPreferences.getSelectedLanguage(this, index < 0 ? 0 : index);
			summary = languages[languageIndex].toString();
		}
		return summary;
	}
}
