/*
 * Preference screen for caller reporting. It inflates its preference XML and a layout and passes
 * tree clicks to the default handling. It creates an ad view in onStart through AppPreferences and
 * destroys it in onDestroy.
 */
package com.norvimex.android.smslisten;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.google.ads.AdView;

public class CallerReport extends PreferenceActivity {
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		addPreferencesFromResource(R.xml.callerreport);
		setContentView(R.layout.callerreport);
	}
	
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
			Preference preference) {
		
		// There is no screen-specific click handling; every click takes the default path.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}
	/* Destroy message adView */
	@Override
	protected void onDestroy() {
		// adView stays null until onStart assigns it, so the check is needed.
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
