/*
 * Preference screen for message reading: the delay before speaking, the work-time mode, stopping
 * speech by flipping or shaking, and a Bluetooth option. onCreate loads the preference XML,
 * attaches click and change listeners that open sub-screens or react to edits, and sets the delay
 * summary. onStart runs on every return: it reloads the work-time index and, for each feature
 * gated by AppPreferences, either enables the entry with its plain summary or disables it and adds
 * a disabled note.
 */
package com.norvimex.android.smslisten;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.google.ads.AdView;

public class MsgReadSet extends PreferenceActivity {
	/**
	 * Together with delayUnit this forms the summary "<seconds> <unit>"; for example, 5 with a
	 * unit string of "seconds" gives "5 seconds".
	 */
	int delaySeconds;
	String delayUnit;
	private String disabledText;
	/**
	 * Index into workTimeNames, so the stored value must lie within that array.
	 */
	private int workTimeIndex;
	private CharSequence[] workTimeNames;
	Preference delayPref;
	private String disabledWorkTimeText;
	private Preference workTimePref;
	private Preference beginTextPref;
	private Preference readSenderPref;
	private Preference flipScreenPref;
	private Preference bluetoothPref;
	private Preference shakePref;
	private AdView adView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.msgread_prefs);
		setContentView(R.layout.msgread);
		
		workTimeNames = getResources().getTextArray(R.array.work_time_names);
		workTimePref = findPreference("workTimeSetting");
		// The listener opens a separate screen, so the result is read back in onStart rather than
		// here.
		workTimePref.setOnPreferenceClickListener(new OpenStatusSettingListener(this));

		delayPref = findPreference("delayTime");
		delaySeconds = AppPreferences.getDelayTime(this);
		delayUnit = getResources().getString(R.string.seconds);
		disabledText=getString(R.string.status_disabled);
		disabledWorkTimeText=getString(R.string.status_disabled_because_of_time);
		delayPref.setSummary(this.delaySeconds + " "  + delayUnit);
		delayPref.setOnPreferenceChangeListener(new DelayTimeChangeListener(this));
				
		
		// init prefs states
		this.flipScreenPref = findPreference("flipScreenStop");
		this.shakePref = findPreference("shakeStop");
		bluetoothPref = findPreference("bluetoothOpen");
		bluetoothPref.setOnPreferenceChangeListener(new DeviceConnectToggleListener(this));

		
		// operations when click on advanced setting buttons
		beginTextPref = findPreference("beginText");
		beginTextPref.setOnPreferenceClickListener(new OpenBeginTextSettingListener(this));
		readSenderPref = findPreference("readSenderOnly");
		readSenderPref.setOnPreferenceClickListener(new OpenSenderTextSettingListener(this));
	}


	@Override
	protected void onDestroy() {
		if(adView!=null){
			adView.destroy();
		}
		super.onDestroy();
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
		adView=AppPreferences.updateAdView(this);
		// Read again on every start, so a change made on the sub-screen shows once the user comes
		// back.
		this.workTimeIndex = AppPreferences.getOpenStatus(this);
		
		
		if(AppPreferences.isFeatureTimeSet(this)){
			workTimePref.setSummary(workTimeNames[this.workTimeIndex]);
			workTimePref.setEnabled(true);
		}
		else{
			// When the time feature is off, the summary becomes name, "-" and the time-specific
			// note, and the entry is disabled.
			workTimePref.setSummary(workTimeNames[this.workTimeIndex] + "-" + disabledWorkTimeText);
			workTimePref.setEnabled(false);
		}
		
		
		
		// Flip, shake and Bluetooth follow the same pattern, each adding the general disabled text
		// when its feature is off.
		if(AppPreferences.isFeatureFlipDown(this)){
			this.flipScreenPref.setSummary(getString(R.string.flip_screen_stop));
			flipScreenPref.setEnabled(true);
		} else{
			this.flipScreenPref.setSummary(this.getString(R.string.flip_screen_stop)+"-"+disabledText);
			flipScreenPref.setEnabled(false);
		}

		if(AppPreferences.isFeatureShake(this)){
			this.shakePref.setSummary(getString(R.string.shake_stop));
			shakePref.setEnabled(true);
		} else{
			this.shakePref.setSummary(this.getString(R.string.shake_stop)+"-"+disabledText);
			shakePref.setEnabled(false);
		}
		
		
		if(AppPreferences.isFeatureBluetooth(this)){
			this.bluetoothPref.setSummary(getString(R.string.bluetooth_open));
			bluetoothPref.setEnabled(true);
		} else{
			this.bluetoothPref.setSummary(this.getString(R.string.bluetooth_open)+"-"+disabledText);
			bluetoothPref.setEnabled(false);
		}
		
		
	}




}
