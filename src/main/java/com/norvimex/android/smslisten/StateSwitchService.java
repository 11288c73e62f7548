/*
 * Carries out widget actions chosen by the TYPE extra: 0 opens Settings, 1 opens
 * FeaturesActivation, 2 toggles auto-read and 3 toggles caller reporting. Each toggle broadcasts
 * STATE_CHANGED so SwitchWidget redraws, and it starts the matching listening service with MSG 1
 * for on or 0 for off.
 */
package com.norvimex.android.smslisten;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class StateSwitchService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
	return null;
    }

    private void broadcastStateChanged() {
	sendBroadcast(new Intent(
		"com.norvimex.android.smslisten.STATE_CHANGED"));
    }

    @Override
    public void onStart(Intent intent, int startId) {
	if (intent != null) {
	    handleSwitch(intent.getIntExtra("TYPE", -1));
	}
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
	// Handled types return START_NOT_STICKY; a null intent or an unknown type returns
	// START_STICKY.
	if (intent != null
		&& handleSwitch(intent.getIntExtra(
			"TYPE", -1))) {
	    return Service.START_NOT_STICKY;
	}
	return Service.START_STICKY;
    }

    private boolean handleSwitch(int type) {
	boolean result = true;

	if (type == 0) {
	    Intent intent = new Intent(this, Settings.class);
	    // NEW_TASK is required to start an activity from a service context.
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    startActivity(intent);
	} else if (1 == type) {
	    Intent intent = new Intent(this, FeaturesActivation.class);
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    startActivity(intent);
	} else if (2 == type) {
	    // Flips the stored flag, e.g. auto-read that was on becomes off, and SmsListenService gets
	    // MSG 0.
	    boolean newState = !AppPreferences.isAutoRead(this);
	    AppPreferences.setAutoRead(this, newState);
	    broadcastStateChanged();

	    if (newState) {
		Intent intent = new Intent();
		intent.putExtra("MSG", 1);
		intent.setClass(this, SmsListenService.class);
		startService(intent);
	    } else {
		Intent intent = new Intent();
		intent.putExtra("MSG", 0);
		intent.setClass(this, SmsListenService.class);
		startService(intent);
	    }
	} else if (3 == type) {
	    boolean newState = !AppPreferences.isReportCaller(this);
	    AppPreferences.setReportCaller(this, newState);
	    broadcastStateChanged();

	    if (newState) {
		Intent intent = new Intent();
		intent.putExtra("MSG", 1);
		intent.setClass(this, CallListenService.class);
		startService(intent);
	    } else {
		Intent intent = new Intent();
		intent.putExtra("MSG", 0);
		intent.setClass(this, CallListenService.class);
		startService(intent);
	    }
	} else {
	    // Any other TYPE, including the -1 default, is unhandled.
	    result = false;
	}

	return result;
    }

}
