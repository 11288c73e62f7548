/*
 * Watches the phone's call state and asks a caller-announcing service to start or stop. A ringing
 * call sends the incoming number with MSG 0. An idle or off-hook state sends MSG 1 and no number.
 * The target service class depends on two things: whether the speech language preference is "zh",
 * and whether the SDK level is 4 or lower. Any exception raised while handling a state change is
 * caught and dropped, so no failure escapes the callback.
 */
package com.norvimex.android.smslisten;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

final class CallStateListener extends PhoneStateListener {
    private CallListenService service;

    CallStateListener(CallListenService service) {
        this.service = service;
    }

    public final void onCallStateChanged(int state, String incomingNumber) {
    	try {
    		super.onCallStateChanged(state, incomingNumber);
    		String language = AppPreferences.getSpeechLanguage(service);
			switch (state) {
	        case TelephonyManager.CALL_STATE_RINGING:
				// The AudioManager is fetched only once and cached on the service, so later rings
				// reuse it.
				if (service.audioManager == null)
					service.audioManager = (AudioManager) service
							.getSystemService(Context.AUDIO_SERVICE);
				// With "ringSilentWorkCaller" set to false (it defaults to true), a ringer in
				// silent or vibrate mode suppresses the announcement. No service is started in
				// that case.
				if (!PreferenceManager.getDefaultSharedPreferences(
						service).getBoolean(
						"ringSilentWorkCaller", true)
						&& (service.audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT || service.audioManager
								.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE)) {
					break;
				}
				// With "mediaSilentWorkCaller" set to false, a music stream volume of 0 or less
				// also suppresses the announcement.
				if (!PreferenceManager.getDefaultSharedPreferences(
						service).getBoolean(
						"mediaSilentWorkCaller", true)
						&& service.audioManager
								.getStreamVolume(AudioManager.STREAM_MUSIC) <= 0) {
					break;
				}
				Intent ringIntent = new Intent();
				ringIntent.putExtra("incomingNumber", incomingNumber);
				ringIntent.putExtra("MSG", 0);
				if ("zh".equals(language)) {
					// Build.VERSION.SDK is a string, so it is parsed first; level 4 or lower
					// selects the "4" service variants.
					if(Integer.parseInt(Build.VERSION.SDK) <= 4 ) {
						ringIntent.setClass(service, CallerSpeakService4Zh.class);
					} else {
						ringIntent.setClass(service, CallerSpeakServiceZh.class);
					}
				} else {
					if(Integer.parseInt(Build.VERSION.SDK) <= 4 ) {
						ringIntent.setClass(service, CallerSpeakService4.class);
					} else {
						ringIntent.setClass(service, CallerSpeakService.class);
					}
				}
	            service.startService(ringIntent);
	            break;
	        case TelephonyManager.CALL_STATE_IDLE:
	        // Idle and off-hook fall through to the same code, so both hanging up and answering
	        // send MSG 1.
	        case TelephonyManager.CALL_STATE_OFFHOOK:
				Intent callingIntent = new Intent();
				callingIntent.putExtra("MSG", 1);
				if ("zh".equals(language)) {
					if(Integer.parseInt(Build.VERSION.SDK) <= 4 ) {
						callingIntent.setClass(service, CallerSpeakService4Zh.class);
					} else {
						callingIntent.setClass(service, CallerSpeakServiceZh.class);
					}
				} else {
					if(Integer.parseInt(Build.VERSION.SDK) <= 4 ) {
						callingIntent.setClass(service, CallerSpeakService4.class);
					} else {
						callingIntent.setClass(service, CallerSpeakService.class);
					}
				}
				service.startService(callingIntent);
	            break;
	        default:
	        }
    	} catch (Exception exception) {
    	}
    }
}
