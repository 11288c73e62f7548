/*
 * Shows and edits the spoken-language preferences, and reports whether text-to-speech voice data
 * and a separate speech package are present. onCreate reads the saved mode and language, fills the
 * preference summaries, finds the hint views and asks for a voice-data check. onActivityResult
 * receives that check, records availability on the application object and, on success, builds a
 * TextToSpeech whose onInit passes the engine's language to updateLangText. onStart repeats the
 * data check and the package check each time the screen returns. The ttsDataInstalled, ttsReady,
 * ttsChecking and tts fields together stop a new check from starting while one is pending or an
 * engine exists.
 */
package com.norvimex.android.smslisten;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.ads.AdView;

import java.util.Locale;

public class LanguageSetting extends PreferenceActivity implements TextToSpeech.OnInitListener {
	
	Preference langModePref;
	Preference selLangPref;
	Preference ttsSettingPref;
	private Preference langPackPref;
	private TextToSpeech tts;
	Locale ttsLocale;
	
	TextView localeText;
	private TextView ttsWarningText;
	private View ttsPackageLayout;
	
	/**
	 * Index into modeNames; onCreate and updateLangText each branch on the values 0, 1 and 2.
	 */
	int langMode;
	/**
	 * Index into langNames, read from saved preferences with the voice-language index as its
	 * default.
	 */
	int selLangIndex;
	CharSequence[] modeNames;
	CharSequence[] langNames;
	private PackageManager packageManager;
	private TextView defaultLangText;
	private boolean ttsReady;
	/**
	 * True from the moment the check intent is sent until onActivityResult sees request code 0.
	 */
	private boolean ttsChecking;
	/**
	 * Starts true and is set false in onCreate when no voice-language index is found; in mode 0
	 * that shows defaultLangText and lets updateLangText rewrite the locale label.
	 */
	private boolean hasSavedLang=true;
	/**
	 * Set in onCreate only when the effective language index is 6; when true, checkTtsData does
	 * nothing and checkTtsPackage looks for the package.
	 */
	boolean ttsDataInstalled=false;
	private View hintLayout;
	private AdView adView;
	
	/**
	 * Hides the warning once voice data is known present, then shows the download layout only when
	 * the package "com.norvimex.android.tts" is not installed.
	 */
	final void checkTtsPackage(){
		if(ttsDataInstalled){
					ttsWarningText.setVisibility(View.GONE);
					
					try{
					// getApplicationInfo throws NameNotFoundException when the package is absent,
					// and that is the only path that shows the download layout.
					packageManager.getApplicationInfo("com.norvimex.android.tts", 0);
					if(ttsPackageLayout.getVisibility()==View.VISIBLE)
						ttsPackageLayout.setVisibility(View.GONE);
					}
					catch(PackageManager.NameNotFoundException e){
						ttsPackageLayout.setVisibility(View.VISIBLE);
					}
				
		}
		else{
			// Without voice data the download layout is hidden, even if an earlier call showed it.
			if(ttsPackageLayout.getVisibility()==View.VISIBLE)
				ttsPackageLayout.setVisibility(View.GONE);
		}
	}

	final void updateHintVisibility() {
		// show the layout if any view is visible
		if(localeText.getVisibility()==View.VISIBLE){
			hintLayout.setVisibility(View.VISIBLE);
			return;
		}
		if(defaultLangText.getVisibility()==View.VISIBLE){
			hintLayout.setVisibility(View.VISIBLE);
			return;
		}		
		if(ttsWarningText.getVisibility()==View.VISIBLE){
			hintLayout.setVisibility(View.VISIBLE);
			return;
		}
		if(ttsPackageLayout.getVisibility()==View.VISIBLE){
			hintLayout.setVisibility(View.VISIBLE);
			return;
		}
		// Reached only when all four views are not VISIBLE, so the empty hint frame takes no
		// space.
		hintLayout.setVisibility(View.GONE);
		
		
	}

	/**
	 * Skips the check when data is already known installed, an engine exists or a check is under
	 * way; otherwise the result arrives in onActivityResult with request code 0.
	 */
	final void checkTtsData() {
		if(ttsDataInstalled||this.ttsReady||ttsChecking||tts!=null)
		return;
		// Set before the intent goes out, so the onStart that follows onCreate does not send a
		// second check while the first result is pending.
		ttsChecking=true;
		// Check to see if we have TTS voice data.
		Intent checkIntent = new Intent();
		checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
		startActivityForResult(checkIntent, 0);		
	}

	@Override
	
    protected void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        // Request code 0 is the one checkTtsData uses; results with other codes are ignored.
        if (requestCode == 0) {
            ttsChecking=false;
            SmsListenApp app=(SmsListenApp)getApplication();
        	// Java matches case labels by value, not by position, so the default branch and its
        	// warning are reached only by codes other than PASS and the three missing-data codes
        	// below.
        	switch(resultCode){
           
            case TextToSpeech.Engine.CHECK_VOICE_DATA_PASS:
                // success, create the TTS instance
                tts = new TextToSpeech(this, this);
                app.setTtsAvailable(true);
               
                break; 
            default:
                ttsWarningText.setVisibility(View.VISIBLE);
                app.setTtsAvailable(false);
                break;
                
            case TextToSpeech.Engine.CHECK_VOICE_DATA_BAD_DATA:
            case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_DATA:
            case TextToSpeech.Engine.CHECK_VOICE_DATA_MISSING_VOLUME:
            	// missing data, install it
            	app.setTtsAvailable(false);
                // The installer is started without waiting for a result; tts stays null, so the
                // next onStart sends the data check again.
                Intent installIntent = new Intent();
                installIntent.setAction(
                        TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                startActivity(installIntent);
                break;
            }
        }
    }




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.language_prefs);
		setContentView(R.layout.tts_check);
		
		modeNames=getResources().getTextArray(R.array.tts_mode_names);
		langNames=getResources().getTextArray(R.array.tts_lang_names);
		langModePref=findPreference("langMode");
		selLangPref=findPreference("selLang");
		ttsSettingPref=findPreference("ttsSetting");
		langPackPref=findPreference("langPack");
		// Build.VERSION.SDK holds the API level as a string; below 7 the language-pack entry is
		// greyed out.
		int version=Integer.parseInt(android.os.Build.VERSION.SDK);
		if(version<7){
			langPackPref.setEnabled(false);
		}
		// Kept disabled until updateLangText enables it once the engine has started, in mode 0
		// without a saved language or in mode 2.
		ttsSettingPref.setEnabled(false);
		
		// get saved langMode, and saved selLang

		langMode=AppPreferences.getLangMode(this);
		// A negative index means no voice language was found, so the list falls back to entry 0
		// and hasSavedLang records the fallback.
		int ttsLocaleIndex=LocaleTextUtil.getVoiceLanguageIndex();
		//if there is no appropriate locale for tts engine, then use the default system setting
        if(ttsLocaleIndex<0){
        	ttsLocaleIndex=0;
			this.hasSavedLang=false;
        }
		// With nothing saved, the selection defaults to ttsLocaleIndex, which is the voice
		// language or entry 0.
		selLangIndex=AppPreferences.getSelectedLanguage(this,ttsLocaleIndex);
		
		
				
		// Both summaries index the string arrays directly, so langMode and selLangIndex must lie
		// within modeNames and langNames.
		langModePref.setSummary(modeNames[langMode]);
		selLangPref.setDefaultValue(""+ttsLocaleIndex);
		selLangPref.setSummary(langNames[selLangIndex]);
		langModePref.setOnPreferenceChangeListener(new TtsLanguageListener(this));
		selLangPref.setOnPreferenceChangeListener(new LanguagePreferenceListener(this));

		
		packageManager=getPackageManager();
		

		ttsPackageLayout=findViewById(R.id.getTtsLayout);
		ttsWarningText=(TextView)findViewById(R.id.ttsWarningLabel);
		
		localeText=(TextView)findViewById(R.id.localeText);
		defaultLangText=(TextView)findViewById(R.id.defaultLangText);
		if (langMode==0) {

			// show the current system's locale
			Locale systemLocale=Locale.getDefault();
			localeText.setText(systemLocale.getDisplayName());

			// In mode 0 the voice-language index decides whether voice data counts as installed;
			// in mode 1 the saved selection decides. Both compare against 6.
			if(ttsLocaleIndex==6)this.ttsDataInstalled=true;
			
			
			selLangPref.setEnabled(false);
			} else if (langMode==1) {
				// hide the localeText	
				 localeText.setVisibility(View.GONE);
				 
				 if(selLangIndex==6)this.ttsDataInstalled=true;

				
				}
		

		Button getTts = (Button) findViewById(R.id.getTts);
		getTts.setOnClickListener(new MarketLinkListener(this));
		hintLayout=findViewById(R.id.hintLayout);
		// if no saved language is found, show the locale info label
		updateDefaultLangText();

		//update tts data status
		checkTtsData();
		// Runs last, after every label has its first visibility, because it reads all four views.
		updateHintVisibility();
	}
	
	/**
	 * Always hides the label first, then shows it only in mode 0 when no voice-language index was
	 * found.
	 */
	final void updateDefaultLangText() {
		
		this.defaultLangText.setVisibility(View.GONE);
		if(langMode==0&&!hasSavedLang){
			defaultLangText.setVisibility(View.VISIBLE);
		}

	}

    protected void onDestroy() {
    	if(adView!=null){
    		adView.destroy();
    	}
    	if (tts != null) {
            tts.shutdown();
            // Cleared with the shutdown so no later call treats the released engine as usable.
            this.ttsReady=false;
        }
    	super.onDestroy();
    }


	public void onInit(int status) {
        // status can be either TextToSpeech.SUCCESS or TextToSpeech.ERROR.
        if (status == TextToSpeech.SUCCESS) {
            // ttsReady being true also makes any later checkTtsData call return at once.
            this.ttsLocale=tts.getLanguage();
            this.ttsReady=true;
            this.updateLangText();
        } else {
            // A failed engine is let go, so the next onStart checks again.
            tts.shutdown();
            tts=null;
        }
    }
	
	/**
	 * Called from onInit. In mode 0 without a saved language it shows the system locale, adding
	 * the see_below text and the engine language when the two differ. For example, "English
	 * (United States)" with an engine in "French (France)" gives "English (United
	 * States)(<see_below> French (France))". Mode 2 shows only the engine language. Other modes
	 * leave the labels as they are.
	 */
	final void updateLangText(){
		if (langMode==0&&!this.hasSavedLang) {
			selLangPref.setEnabled(false);
			ttsSettingPref.setEnabled(true);
			localeText.setVisibility(View.VISIBLE);
			String systemLang=Locale.getDefault().getDisplayName();
			// A null engine locale compares as an empty name, so the longer form with the suffix
			// is used.
			String ttsLang=this.ttsLocale==null?"":ttsLocale.getDisplayName();
	        if(systemLang.equals(ttsLang))
	        	localeText.setText(systemLang);
	        else
	        	localeText.setText(systemLang+"("+getResources().getString(R.string.see_below)+" "+ttsLang+")");

			} else if (langMode==2) {
				selLangPref.setEnabled(false);
				ttsSettingPref.setEnabled(true);
				localeText.setVisibility(View.VISIBLE);
				if(this.ttsLocale==null||"".equals(this.ttsLocale.getDisplayName())){
					localeText.setText(getResources().getString(R.string.see_below));
				}
				else{
					localeText.setText(ttsLocale.getDisplayName());
				}

				}
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.a.a.c.a(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		com.a.a.c.b(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
        // Runs on every return, so coming back from an installer or the store refreshes the data
        // state and the package layout.
        adView=AppPreferences.updateAdView(this);
        checkTtsData();
        checkTtsPackage();
	}

}
