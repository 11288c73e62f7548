/*
 * Keeps a receiver for incoming SMS broadcasts registered for as long as the service runs, and
 * shows a status notification chosen by a mode read from preferences in onCreate. In mode 0 the
 * service enters the foreground by reflection: it uses startForeground and stopForeground when
 * both exist, and otherwise setForeground plus a separately posted notification. In mode 1 the
 * notification is left to NotificationHelper. A start intent whose MSG extra is 0 tears everything
 * down, and a true bluetooth extra sets linkStarted, which the receiver reads. Each SMS must pass
 * the receiver's preference, ringer, media-volume and schedule checks before a speak service,
 * picked by platform level and language, is started with the parsed messages.
 */
package com.norvimex.android.smslisten;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Background service that registers the incoming SMS receiver and shows the
 * listening status notification.
 */
public class SmsListenService extends Service {
	/**
	 * Only set in mode 0. tearDown uses it to cancel notification 1 when the setForeground path
	 * was taken.
	 */
	private NotificationManager notificationManager;
	/**
	 * These are looked up by reflection in onCreate, and only in mode 0. Either the
	 * startForeground/stopForeground pair is filled, or setForeground is; whichever is not found
	 * stays null.
	 */
	private Method setForegroundMethod;
	private Method startForegroundMethod;
	private Method stopForegroundMethod;

	/**
	 * Argument arrays are reused for every reflective call, and each is sized to match its
	 * parameter type array below.
	 */
	private Object[] setForegroundArgs = new Object[1];
    private Object[] startForegroundArgs = new Object[2];
    private Object[] stopForegroundArgs = new Object[1];

    /**
     * Mode is read once in onCreate: 0 is the foreground notification, 1 is the NotificationHelper
     * notification, and any other value shows none. tearDown branches on the same value.
     */
    private int mode;

	/**
	 * These signatures are passed to getMethod and must match the platform methods exactly, or the
	 * lookup throws NoSuchMethodException.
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
     * Registered in onCreate and unregistered in tearDown. It holds this service so it can read
     * linkStarted and audioManager.
     */
    private SMSMsgReceiver smsReceiver;
    /**
     * Filled lazily by the receiver on the first SMS that passes the auto-read check.
     */
    AudioManager	audioManager;
    /** Set once a Bluetooth link starts listening: messages are then read with auto-read off. */
    boolean linkStarted;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not offered; the service is driven only by start intents.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		IntentFilter msgSendFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		// Integer.MAX_VALUE priority puts this receiver ahead of lower-priority receivers of the
		// ordered SMS broadcast.
		msgSendFilter.setPriority(Integer.MAX_VALUE);
		smsReceiver = new SMSMsgReceiver(this);
		registerReceiver(smsReceiver, msgSendFilter);
		
		// The mode preference is stored under a different key depending on whether the widget is
		// enabled.
		if (AppPreferences.isWidgetActualEnabled(this)){
			mode = AppPreferences.getNotificationWithWidget(this);
		}else {
			mode = AppPreferences.getNotificationNoWidget(this);
		}

        if (mode == 0){
    		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // If either startForeground or stopForeground is missing, both are nulled and
            // setForeground is tried instead. If that is missing too, onCreate throws
            // IllegalStateException.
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
    		// Tapping the notification opens the Settings activity.
    		PendingIntent pi = PendingIntent.getActivity(this, 0, i, 0);
    		notice.setLatestEventInfo(this, title, text, pi);
    		// FLAG_ONGOING_EVENT stops the user from clearing the notification while the service
    		// runs.
    		notice.flags |= Notification.FLAG_ONGOING_EVENT;
    		if (startForegroundMethod != null){
    	        // Both branches use notification id 1, so tearDown stops or cancels the same
    	        // notification.
    	        startForegroundArgs[0] = Integer.valueOf(1);
    	        startForegroundArgs[1] = notice;
    	        invokeCompat(startForegroundMethod, startForegroundArgs);
    		}else {
        		setForegroundArgs[0] = Boolean.valueOf(true);
        		invokeCompat(setForegroundMethod, setForegroundArgs);
        		notificationManager.notify(1, notice);
    		}
        }else if (mode == 1){
        	// Mode 1 also uses id 1, which matches the cancelNotification call in tearDown.
        	NotificationHelper.showNotification(this, 1);
        }
        
	}

	@Override
	public void onDestroy() {
		// tearDown may already have run from onStart. Its unregister step swallows the exception
		// that a second unregister raises.
		tearDown();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// MSG defaults to 1, so only an explicit 0 tears down and stops the service; any other
		// start intent is ignored here.
		if ((intent != null) &&
			(0 == intent.getIntExtra("MSG",1))){
			tearDown();
			stopSelf();
		}		
	}
	
	
	@Override
    public int onStartCommand(Intent intent, int flags, int startId){
		// START_STICKY asks the platform to recreate the service if it is killed. A stop request
		// returns START_NOT_STICKY so the stop is not undone by a restart.
		int rt = START_STICKY;
		// linkStarted is only ever set to true, here, and is not cleared for the life of this
		// instance.
		if ((intent != null) && intent.getBooleanExtra("bluetooth", false))
			linkStarted = true;
		if ((intent != null) && (0 == intent.getIntExtra("MSG",1))){
			stopSelf();
			rt = START_NOT_STICKY;
		}	
		return rt;
	}

	/**
	 * Reverses onCreate: it unregisters the receiver, then removes the notification in the way the
	 * mode set it up.
	 */
	private void tearDown(){
		//unregister the SMS receiver
		try {
			// Exceptions are swallowed so that a repeated call, such as onStart followed by
			// onDestroy, does not fail.
			unregisterReceiver(smsReceiver);
		}catch (Exception e) {}
		if (mode == 0){
			if (stopForegroundMethod != null){
		        // Passing true to stopForeground also removes the foreground notification.
		        stopForegroundArgs[0] = Boolean.TRUE;
		        try {
		            stopForegroundMethod.invoke(this, stopForegroundArgs);
		        } catch (InvocationTargetException e) {
		            Log.w("SmsListen", "Unable to invoke stopForeground", e);
		        } catch (IllegalAccessException e) {
		            Log.w("SmsListen", "Unable to invoke stopForeground", e);
		        }
			}else {
		        // On the older path the notification was posted on its own, so it is cancelled
		        // before the foreground state is dropped.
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
	 * Runs a reflected method on this service, and logs rather than rethrows any access or
	 * invocation failure.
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
	
	/**
	 * Filters each SMS broadcast and, when allowed, hands its PDUs to a speak service. As a
	 * RowConsumer it also collects schedule rows from WorkingTimeDao.
	 */
	public static class SMSMsgReceiver extends BroadcastReceiver
	  implements RowConsumer
	{
	  private WorkingTimeDao listener;
	  /**
	   * Rebuilt before each schedule query and filled by onRow.
	   */
	  private List schedules;
	  private SmsListenService service;

	  public SMSMsgReceiver(SmsListenService service)
	  {
	    this.service = service;
	  }

	  private void stopListener()
	  {
	    if (this.listener != null)
	      this.listener.close();
	  }

	  private void startListener(Context context)
	  {
	    // Creates and opens the DAO only when none is held; otherwise the held one is reused.
	    if (this.listener == null)
	    {
	      this.listener = new WorkingTimeDao(context);
	      this.listener.open();
	    }
	  }

	  /**
	   * Chooses Chinese or default speech from the language mode. Mode 0 follows the system locale
	   * and gives up with a toast if that locale is unsupported; mode 1 treats a stored selection
	   * of 6 as Chinese; any other mode takes the default path.
	   */
	  private static void startSpeakService(Context context, Intent intent)
	  {
	    PackageManager pm = context.getPackageManager();
	    int type = AppPreferences.getLangMode(context);
	    boolean zh;
	    if (type == 0)
	    {
	      String language = Locale.getDefault().getLanguage();
	      if (LocaleTextUtil.isLanguageUnsupported())
	      {
	        Toast.makeText(context, R.string.system_language_no_voice, Toast.LENGTH_LONG).show();
	        return;
	      }
	      zh = "zh".equals(language);
	    }
	    else if (type == 1)
	    {
	      int index = LocaleTextUtil.getVoiceLanguageIndex();
	      // A negative index is clamped to 0 before the stored selection is read.
	      if (index < 0)
	        index = 0;
	      int selectedLang = AppPreferences.getSelectedLanguage(context, index);
	      zh = selectedLang == 6;
	    }
	    else
	    {
	      zh = false;
	    }
	    // The Chinese path needs the external com.norvimex.android.tts package; without it a toast is
	    // shown and nothing is spoken.
	    if (zh)
	      try
	      {
	        pm.getApplicationInfo("com.norvimex.android.tts", 0);
	      }
	      catch (PackageManager.NameNotFoundException e)
	      {
	        Toast.makeText(context, R.string.zh_engine_not_installed, Toast.LENGTH_LONG).show();
	        return;
	      }
	    // The raw PDU array from the broadcast extras is parsed into a list and sent as
	    // rcvMsgList. MSG 0 marks the intent as a speak request for the target service.
	    Object[] pdus = (Object[])intent.getExtras().get("pdus");
	    ArrayList list = new PduMessageParser().convert(pdus);
	    Intent speakIntent = new Intent();
	    speakIntent.putExtra("rcvMsgList", list);
	    speakIntent.putExtra("MSG", 0);
	    // SDK level 4 and below gets the SpeakService4 classes, and newer levels get
	    // SpeakService5. For example, SDK 7 with zh selects SpeakService5Zh.
	    if (Integer.parseInt(Build.VERSION.SDK) <= 4)
	      if (zh)
	        speakIntent.setClass(context, SpeakService4Zh.class);
	      else
	        speakIntent.setClass(context, SpeakService4.class);
	    else if (zh)
	      speakIntent.setClass(context, SpeakService5Zh.class);
	    else
	      speakIntent.setClass(context, SpeakService5.class);
	    context.startService(speakIntent);
	  }

	  @Override
	  public final void onRow(int id, boolean on, int begin1, int end1, int begin2, int end2, WeekDays repeat)
	  {
	    // Only the time bounds and repeat days are kept; the id and the on flag are not stored.
	    this.schedules.add(new TimeRange(this, begin1, end1, begin2, end2, repeat));
	  }

	  @Override
	  public void onReceive(Context context, Intent intent)
	  {
	    // The action is compared case-insensitively. A null intent, a null action or any other
	    // action is ignored.
	    if ((intent == null) || (intent.getAction() == null) || ("android.provider.Telephony.SMS_RECEIVED".compareToIgnoreCase(intent.getAction()) != 0))
	      return;
	    // Processing continues only if auto-read is on or a Bluetooth link has started.
	    if (!(AppPreferences.isAutoRead(context) || this.service.linkStarted))
	      return;
	    if (this.service.audioManager == null)
	      this.service.audioManager = ((AudioManager)this.service.getSystemService("audio"));
	    // When ringSilentWorkMsg is off, messages are dropped while the ringer is silent or on
	    // vibrate. The preference defaults to true, which skips this check.
	    if (!(PreferenceManager.getDefaultSharedPreferences(this.service).getBoolean("ringSilentWorkMsg", true)
	        || ((this.service.audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) && (this.service.audioManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE))))
	      return;
	    // Likewise, when mediaSilentWorkMsg is off, messages are dropped if the music stream
	    // volume is 0.
	    if (!(PreferenceManager.getDefaultSharedPreferences(this.service).getBoolean("mediaSilentWorkMsg", true)
	        || (this.service.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0)))
	      return;
	    // Status 0 starts speaking with no schedule check. Status 1 speaks only inside an "on"
	    // range, status 2 only outside every "off" range, and any other value does not speak.
	    int status = AppPreferences.getOpenStatus(context);
	    if (status == 0)
	    {
	      startSpeakService(context, intent);
	    }
	    else
	    {
	      int weekDay;
	      int minutes;
	      Iterator iterator;
	      boolean dayMatches;
	      if (status == 1)
	      {
	        Calendar onCalendar = Calendar.getInstance();
	        weekDay = onCalendar.get(Calendar.DAY_OF_WEEK);
	        // The current time is turned into minutes since midnight. For example, 13:30 gives
	        // 810, which matches a range of 780 to 840 because both ends are inclusive.
	        minutes = onCalendar.get(Calendar.HOUR_OF_DAY) * 60 + onCalendar.get(Calendar.MINUTE);
	        this.schedules = new ArrayList();
	        startListener(context);
	        // The DAO is opened, queried with true so that onRow fills schedules, and closed again
	        // before any matching.
	        this.listener.queryByOnOff(this, true);
	        stopListener();
	        iterator = this.schedules.iterator();
	        while (iterator.hasNext())
	        {
	          TimeRange onRange = (TimeRange)iterator.next();
	          WeekDays onDays = onRange.repeat;
	          // A range with no repeat days, or with all days set, matches any weekday; otherwise
	          // the current calendar weekday must be set.
	          if (!(onDays.hasAnyDay()))
	            dayMatches = true;
	          else if (onDays.isAllDays())
	            dayMatches = true;
	          else
	            dayMatches = onDays.isCalendarDaySet(weekDay);
	          if ((dayMatches) && ((minutes >= onRange.startMinutes()) && (minutes <= onRange.endMinutes())))
	          {
	            startSpeakService(context, intent);
	            // One matching range is enough, so the loop stops and speech starts once per SMS.
	            break;
	          }
	        }
	      }
	      else
	      {
	        // Unknown status values end here without speaking.
	        if (status != 2)
	          return;
	        Calendar offCalendar = Calendar.getInstance();
	        weekDay = offCalendar.get(Calendar.DAY_OF_WEEK);
	        minutes = offCalendar.get(Calendar.HOUR_OF_DAY) * 60 + offCalendar.get(Calendar.MINUTE);
	        this.schedules = new ArrayList();
	        startListener(context);
	        // Same query as the status 1 branch, but passing false to collect the "off" ranges.
	        this.listener.queryByOnOff(this, false);
	        stopListener();
	        // speak only when the current time lies in none of the "off" ranges
	        boolean inOffRange = false;
	        iterator = this.schedules.iterator();
	        while (iterator.hasNext())
	        {
	          TimeRange offRange = (TimeRange)iterator.next();
	          WeekDays offDays = offRange.repeat;
	          if (!(offDays.hasAnyDay()))
	            dayMatches = true;
	          else if (offDays.isAllDays())
	            dayMatches = true;
	          else
	            dayMatches = offDays.isCalendarDaySet(weekDay);
	          if ((dayMatches) && ((minutes >= offRange.startMinutes()) && (minutes <= offRange.endMinutes())))
	          {
	            inOffRange = true;
	            break;
	          }
	        }
	        if (!inOffRange)
	          startSpeakService(context, intent);
	      }
	    }
	  }
	}
}
