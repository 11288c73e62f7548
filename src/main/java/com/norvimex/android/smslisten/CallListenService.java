/*
 * Background service that keeps a call-state listener registered with the telephony manager for
 * its whole life. On creation it picks a notification mode from preferences. Mode 0 makes the
 * service foreground with an ongoing notification, using startForeground when the platform has it
 * and otherwise setForeground plus a manually posted notification. Mode 1 delegates to
 * NotificationHelper, and other values show nothing. onDestroy unregisters the listener and undoes
 * exactly the branch onCreate took. Start requests with MSG 0 stop the service, through onStart on
 * old platforms and through onStartCommand on newer ones.
 */
package com.norvimex.android.smslisten;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class CallListenService extends Service {
	private static final String logTag = CallListenService.class.getSimpleName();
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private TelephonyManager telephonyManager;
	AudioManager audioManager;
	@Override
	public void onCreate() {
		super.onCreate();
		// Use an diff. listener
		phoneStateListener = new CallStateListener(this);
		telephonyManager = (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
		// Register the listener with the telephony manager
		telephonyManager
				.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		// The widget setting selects which stored notification mode applies.
		if (AppPreferences.isWidgetActualEnabled(this)) //if the running mode is with widget mode
			serviceMode = AppPreferences.getNotificationWithWidget(this);
		else
			serviceMode = AppPreferences.getNotificationNoWidget(this);
		// mode 0: run in the foreground with an ongoing notification
		if (serviceMode == 0){
			notificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
			// The methods are looked up by reflection so the same code runs on platforms lacking
			// startForeground. A null startForegroundMethod later tells both onCreate and
			// onDestroy to take the setForeground path.
			try {
				startForegroundMethod = getClass().getMethod("startForeground",
						startForegroundParamTypes);
				stopForegroundMethod = getClass().getMethod("stopForeground",
						stopForegroundParamTypes);
			} catch (NoSuchMethodException e) {
				startForegroundMethod = stopForegroundMethod = null;
				try {
					setForegroundMethod = getClass().getMethod("setForeground",
							setForegroundParamTypes);
				} catch (NoSuchMethodException ee) {
					// With neither method available, onCreate fails with this exception.
					throw new IllegalStateException(
							"OS doesn't have Service.startForeground OR Service.setForeground!");
				}
			}
			Resources res = getResources();
			// This is who should be launched if the user selects our persistent
			// notification.
			Intent intent = new Intent(this, Settings.class);
			String title = res.getString(R.string.app_name);
			String flavor = res.getString(R.string.notification_autoread) + " " + 
				res.getString(R.string.notification_started);
			String message = title + ":" + flavor;
			long when = System.currentTimeMillis();
			Notification n = new Notification(R.drawable.smssymbol, message, when);
			n.setLatestEventInfo(this, title, flavor, PendingIntent.getActivity(this, 0, intent, 0));
			// The ongoing flag keeps the user from clearing the notification while the service
			// runs.
			n.flags |= Notification.FLAG_ONGOING_EVENT;
			if (startForegroundMethod != null) {
				foregroundArgs[0] = NOTIFICATION_ID;
				foregroundArgs[1] = n;
				invokeMethod(startForegroundMethod, foregroundArgs);
			} else {
				setForegroundArgs[0] = Boolean.TRUE;
				invokeMethod(setForegroundMethod, setForegroundArgs);
				// setForeground posts no notification, so it is shown explicitly under the same id
				// that onDestroy cancels.
				notificationManager.notify(NOTIFICATION_ID, n);
			}
		}
		else if (serviceMode == 1){
			NotificationHelper.showNotification(this, NOTIFICATION_ID);
		}
    }
	private CallStateListener phoneStateListener;	
    private int serviceMode;
	private static final Class[] startForegroundParamTypes = new Class[] {
			int.class, Notification.class
	};
	private static final Class[] stopForegroundParamTypes = new Class[] {
			boolean.class
	};
	private static final Class[] setForegroundParamTypes = new Class[] {
			boolean.class
	};
	private NotificationManager notificationManager;
	private Method setForegroundMethod;
	private Method startForegroundMethod;
	private Method stopForegroundMethod;
	private Object[] setForegroundArgs = new Object[1];
	private Object[] foregroundArgs = new Object[2];
	private Object[] stopForegroundArgs = new Object[1];
	/**
	 * Shared id for the foreground notification, its manual post and cancel, and the
	 * NotificationHelper calls.
	 */
	private static final int NOTIFICATION_ID = 3;
	
	/**
	 * Invokes the given method on this service reflectively, logging failures.
	 */
	private void invokeMethod(Method method, Object[] args) {
		try {
			method.invoke(this, args);
		} catch (InvocationTargetException e) {
			// Should not happen.
			Log.w("SmsListen", "Unable to invoke method", e);
		} catch (IllegalAccessException e) {
			// Should not happen.
			Log.w("SmsListen", "Unable to invoke method", e);
		}
	}	
	@Override
	public void onDestroy() {
        try {
        	// Unregisters with LISTEN_NONE; any exception is ignored so the notification cleanup
        	// below still runs.
        	telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        } catch (Exception e){
        	
        }
		// ////////////////////////
		// Handle the notification
		if (serviceMode == 0){
			if (stopForegroundMethod != null) {
				stopForegroundArgs[0] = Boolean.TRUE;
				try {
					stopForegroundMethod.invoke(this, stopForegroundArgs);
				} catch (InvocationTargetException e) {
					Log.w("SmsListen", "Unable to invoke stopForeground", e);
				} catch (IllegalAccessException e) {
					Log.w("SmsListen", "Unable to invoke stopForeground", e);
				}
			} else {
				notificationManager.cancel(NOTIFICATION_ID);
				setForegroundArgs[0] = Boolean.FALSE;
				invokeMethod(setForegroundMethod, setForegroundArgs);
			}
		}
		else if (serviceMode == 1){
			NotificationHelper.cancelNotification(this, NOTIFICATION_ID);
		}
		super.onDestroy();
	}  
	@Override
	public void onStart(Intent intent, int startId){
    	// Build.VERSION.SDK is a string. Levels 4 and below have no onStartCommand, so stop
    	// requests are handled here. On newer levels the override below replaces the base
    	// onStartCommand, which would otherwise forward to this method.
    	int currentApiVersion = Integer.parseInt(Build.VERSION.SDK);
    	if (currentApiVersion <= 4) { //when Android Machine <= 1.6
    		if (intent != null){
            	int msg = intent.getIntExtra("MSG", 1);
            	if (msg == 0){//close the service
            		stopSelf();
            	}
    		}
    	}
	}
	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		int result;
		// A null intent comes from the system restarting a sticky service; it keeps running and
		// stays sticky.
		if (intent == null){
			result = START_STICKY;
			return result;
		}
    	// MSG defaults to 1, so an intent without it keeps the service running.
    	int msg = intent.getIntExtra("MSG", 1);
    	if (msg == 0){//close the service
        	stopSelf();
    	    //service would stop and not sticky
        	result = START_NOT_STICKY;
    	}
    	else{
        	result = START_STICKY;
    	}
    	return result;
	}
}
