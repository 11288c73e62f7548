/*
 * On boot completion, starts up to three background services, each only if its preference is on.
 * The two listener services get MSG 1, which CallListenService treats as a run request, while 0
 * would stop it.
 */
package com.norvimex.android.smslisten;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootMonitor extends BroadcastReceiver {
	@Override
    public void onReceive(final Context context, final Intent intent) {
        if (intent != null) {
        	if (intent.getAction() != null){
        		// The action is compared case-insensitively, and any other broadcast is ignored.
        		if (Intent.ACTION_BOOT_COMPLETED.compareToIgnoreCase(intent.getAction()) == 0){
        			if (AppPreferences.isAutoRead(context)){
        				Intent in = new Intent();
	    				in.putExtra("MSG", 1);
	    				in.setClass(context, SmsListenService.class);
	    				context.startService(in);
        			}
        			if (AppPreferences.isReportCaller(context)){
        				Intent in = new Intent();
	    				in.putExtra("MSG", 1);
	    				in.setClass(context, CallListenService.class);
	    				context.startService(in);
        			}	
        			if (AppPreferences.isBluetoothOpen(context)){
        				Intent in = new Intent();
	    				in.setClass(context, DeviceConnectService.class);
	    				context.startService(in);
        			}	
        		}
        	}
        }
	}

}
