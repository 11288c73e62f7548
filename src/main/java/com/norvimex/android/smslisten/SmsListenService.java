package com.norvimex.android.smslisten;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.IBinder;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Background service that registers the incoming SMS receiver and shows the
 * listening status notification.
 */
public class SmsListenService extends Service {
	/**
	 * Only fetched and used when mode is 0; in other modes it stays null and tearDown never
	 * reaches it.
	 */
	private NotificationManager notificationManager;
	private Method setForegroundMethod;
	private Method startForegroundMethod;
	private Method stopForegroundMethod;

	/**
	 * Reused argument arrays for the reflective calls; each call overwrites the slots just before
	 * invoking.
	 */
	private Object[] setForegroundArgs = new Object[1];
    private Object[] startForegroundArgs = new Object[2];
    private Object[] stopForegroundArgs = new Object[1];

    private int mode;

	/**
	 * Parameter lists must match the platform signatures exactly, or getMethod throws
	 * NoSuchMethodException.
	 */
	private static final Class[] setForegroundParamTypes = {
	    boolean.class
	};
	private static final Class[] startForegroundParamTypes = {
	    int.class, Notification.class
	};
	private static final Class[] stopForegroundParamTypes = {
	    boolean.class
	};
    /**
     * Created in onCreate; tearDown unregisters it, so it must not be replaced while registered.
     */
    private SmsListenService$SMSMsgReceiver smsReceiver;
    AudioManager	audioManager;
    /** Set once a Bluetooth link starts listening: messages are then read with auto-read off. */
    boolean linkStarted;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		// The receiver registers at the highest possible priority so it sees incoming SMS
		// broadcasts before lower-priority receivers.
		IntentFilter msgSendFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		msgSendFilter.setPriority(Integer.MAX_VALUE);
		smsReceiver = new SmsListenService$SMSMsgReceiver(this);
		registerReceiver(smsReceiver, msgSendFilter);
		
		// The notification mode depends on whether a widget is active: 0 makes this a foreground
		// service with its own notice, 1 delegates to NotificationHelper, and any other value
		// shows nothing.
		if (AppPreferences.isWidgetActualEnabled(this)){
			mode = AppPreferences.getNotificationWithWidget(this);
		}else {
			mode = AppPreferences.getNotificationNoWidget(this);
		}

        if (mode == 0){
    		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Reflection lets one build run on platforms with and without startForeground; newer
            // platforms use startForeground/stopForeground, older ones fall back to setForeground.
            try {
                startForegroundMethod =
                    getClass().getMethod("startForeground", startForegroundParamTypes);
                stopForegroundMethod =
                    getClass().getMethod("stopForeground", stopForegroundParamTypes);
            } catch (NoSuchMethodException e) {
                // Running on an older platform.
                stopForegroundMethod = startForegroundMethod = null;
                try {
                	setForegroundMethod =
                        getClass().getMethod("setForeground", setForegroundParamTypes);
                } catch (NoSuchMethodException ee) {
                    // With neither API present the service cannot keep its status notice, so
                    // creation fails outright.
                    throw new IllegalStateException("OS doesn't have Service.startForeground OR Service.setForeground!");
                }
            }
            
    		String title = getString(R.string.app_name);
    		String text = getString(R.string.listen_for) + " " +
    			getString(R.string.status_notice);
    		String tickerText = title + ":" + text;
    		long when = System.currentTimeMillis();
    		
    		Notification notice = new Notification(R.drawable.icon, tickerText, when);
    		Intent i = new Intent(this, Settings.class);
    		// Tapping the ongoing notice opens the Settings screen.
    		PendingIntent pi = PendingIntent.getActivity(this, 0, i, 0);
    		notice.setLatestEventInfo(this, title, text, pi);
    		notice.flags |= Notification.FLAG_ONGOING_EVENT;
    		// Notification id 1 is shared with tearDown, which cancels or stops the same id.
    		if (startForegroundMethod != null){
    	        startForegroundArgs[0] = Integer.valueOf(1);
    	        startForegroundArgs[1] = notice;
    	        invokeCompat(startForegroundMethod, startForegroundArgs);
    		}else {
        		setForegroundArgs[0] = Boolean.valueOf(true);
        		invokeCompat(setForegroundMethod, setForegroundArgs);
        		// setForeground does not post a notice by itself, so the old path shows it through
        		// NotificationManager.
        		notificationManager.notify(1, notice);
    		}
        }else if (mode == 1){
        	NotificationHelper.showNotification(this, 1);
        }
        
	}

	@Override
	public void onDestroy() {
		tearDown();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// An extra MSG of 0 is the stop request; a missing extra defaults to 1 and leaves the
		// service running.
		if ((intent != null) &&
			(0 == intent.getIntExtra("MSG",1))){
			tearDown();
			stopSelf();
		}		
	}
	
	
	/**
	 * On platforms that call onStartCommand, START_STICKY asks the system to restart the service
	 * after it is killed; a stop request returns START_NOT_STICKY so it stays down.
	 */
	@Override
    public int onStartCommand(Intent intent, int flags, int startId){
		int rt = START_STICKY;
		if ((intent != null) && intent.getBooleanExtra("bluetooth", false))
			linkStarted = true;
		if ((intent != null) && (0 == intent.getIntExtra("MSG",1))){
			stopSelf();
			rt = START_NOT_STICKY;
		}	
		return rt;
	}

	/**
	 * Called both on an explicit stop and from onDestroy, so every step must tolerate running
	 * twice.
	 */
	private void tearDown(){
		//unregister the SMS receiver
		try {
			// A second unregister throws IllegalArgumentException; it is swallowed so repeated
			// teardown is harmless.
			unregisterReceiver(smsReceiver);
		}catch (Exception e) {}
		// Must mirror the branch taken in onCreate, because mode decides which notification was
		// shown.
		if (mode == 0){
			if (stopForegroundMethod != null){
		        stopForegroundArgs[0] = Boolean.TRUE;
		        try {
		            stopForegroundMethod.invoke(this, stopForegroundArgs);
		        } catch (InvocationTargetException e) {
		            Log.w("SmsListen", "Unable to invoke stopForeground", e);
		        } catch (IllegalAccessException e) {
		            Log.w("SmsListen", "Unable to invoke stopForeground", e);
		        }
			}else {
		        notificationManager.cancel(1);
		        setForegroundArgs[0] = Boolean.FALSE;
		        // Fall back on the old API.
		        invokeCompat(setForegroundMethod, setForegroundArgs);
			}
		}else if (mode == 1){
            NotificationHelper.cancelNotification(this, 1);
		}
	}
	
	/**
	 * Failures are only logged; the service keeps running without foreground status.
	 */
	private void invokeCompat(Method compatMethod, Object[] methodArgs) {
		try {
			compatMethod.invoke(this, methodArgs);
		} catch (InvocationTargetException e) {
			Log.w("SmsListen", "Unable to invoke method", e);
		} catch (IllegalAccessException e) {
			Log.w("SmsListen", "Unable to invoke method", e);
		}
	}
	
}
