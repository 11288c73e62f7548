/*
 * Queues incoming SMS items and reads them aloud through a bound remote TTS engine. onStartCommand
 * binds the engine, resolves the sender name for each batch and queues the items; scheduleSpeak
 * then hands the queue to a Speech5QueueRunner after the preferred delay. stopSpeaking, also
 * reached through stop(), halts speech and tears down the sensor listener, the notification and
 * the service itself. The fields tts, ttsBound, pendingMessages, savedVolume and the sensor
 * objects are package-private so helper classes given this service can reach them.
 */
package com.norvimex.android.smslisten;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.norvimex.android.tts.ITts;
import com.norvimex.android.tts.ITtsCallback;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SpeakService5Zh extends Service implements Stoppable {

    private ServiceConnection ttsConnection = new SpeakService5ZhTtsConnection(this);

    private static final String TAG = SpeakService5Zh.class
	    .getSimpleName();

    ITts tts;

    boolean ttsBound;

    /**
     * FIFO of SmsMessageItem objects waiting to be spoken, created in onCreate.
     */
    Queue pendingMessages;

    /**
     * Runs the delayed speech tasks; once onDestroy shuts it down, further schedule calls are
     * rejected.
     */
    private final ScheduledExecutorService executor = Executors
	    .newScheduledThreadPool(5);

    private NameResolver nameResolver;

    private int delaySeconds;

    final ITtsCallback ttsCallback = new TtsDoneCallback(this);

    AudioManager audioManager;

    /**
     * -1 means no volume is saved; stopSpeaking resets it to -1.
     */
    int savedVolume = -1;

    SensorManager sensorManager;

    Sensor accelerometer;

    ShakeDetector sensorListener;

    /**
     * True only while sensorListener is registered, so stopSpeaking unregisters it just once.
     */
    boolean sensorRegistered = false;

    @Override
    public IBinder onBind(Intent intent) {
	return null;
    }

    @Override
    public void onCreate() {
	super.onCreate();
	pendingMessages = new LinkedList();

	audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

	sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
	// This is the accelerometer, which ShakeDetector watches to stop
	// speech.
	accelerometer = sensorManager
		.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

	sensorListener = new ShakeDetector(this, accelerometer, this);
    }

    @Override
    public void onDestroy() {
	// Cleared before unbinding so no later code treats the engine as still bound.
	if (ttsBound) {
	    ttsBound = false;
	    unbindService(ttsConnection);
	}
	executor.shutdown();
	super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
	// A null intent carries no messages, so nothing is bound or queued.
	if (intent == null) {
	    return super.onStartCommand(intent, flags, startId);
	}
	// bindService is asynchronous, so items queued before the connection completes are not
	// scheduled by this call.
	if (!ttsBound) {
	    bindService(new Intent(
		    "com.norvimex.android.tts.intent.action.InvokeTts"),
		    ttsConnection, Context.BIND_AUTO_CREATE);
	}

	// MSG absent or 0 means a new batch in rcvMsgList; MSG 1 means stop.
	int message = intent.getIntExtra("MSG", 0);

	if (message == 0) {
	    ((SmsListenApp) getApplication()).setSenderText("5Zh");
	    ArrayList values = (ArrayList) intent
		    .getSerializableExtra("rcvMsgList");

	    // Created once per service; SDK level 4 and below use the legacy contact lookup.
	    if (nameResolver == null) {
		if (Integer.parseInt(Build.VERSION.SDK) <= 4) {
		    nameResolver = new LegacyContactNameResolver(this);
		} else {
		    nameResolver = new ContactNameResolver(this);
		}
	    }

	    // Only the first item of each batch gets the resolved name; the rest are left without a
	    // name and are spoken as body only. E.g. in a three-part SMS, part one is spoken with the
	    // sender prefix, and parts two and three without it.
	    String sender = null;
	    for (SmsMessageItem item : (ArrayList<SmsMessageItem>) values) {
		if (sender == null) {
		    sender = item.getSender();

		    sender = nameResolver.resolveName(sender);
		    item.setSenderName(sender);
		}
		pendingMessages.offer(item);
	    }

	    try {
		// Scheduled only when the engine is bound and idle; otherwise the items wait in the queue.
		if (ttsBound && !tts.isSpeaking()) {
		    scheduleSpeak();
		}
	    } catch (RemoteException e) {
		return super.onStartCommand(intent, flags, startId);
	    }
	} else if (1 == message) {
	    stopSpeaking();
	}
	return super.onStartCommand(intent, flags, startId);
    }

    final void scheduleSpeak() {
	// An empty queue schedules nothing. The delay is re-read from preferences on each call, e.g. a
	// value of 3 starts speech three seconds later.
	if (!pendingMessages.isEmpty()) {
	    delaySeconds = AppPreferences.getDelayTime(this);
	    executor.schedule(new Speech5QueueRunner(this), delaySeconds,
		    TimeUnit.SECONDS);
	}
    }

    final void stopSpeaking() {
	// A saved volume of 0 is written back to the music stream; -1 afterwards marks that nothing is
	// saved.
	if (savedVolume == 0) {
	    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
		    savedVolume, 0);
	}
	savedVolume = -1;
	try {
	    if (ttsBound && tts.isSpeaking()) {
		tts.stop();
	    }
	} catch (RemoteException e) {
	    // Returning here still runs the finally block, so cleanup happens even when the engine
	    // call fails.
	    return;
	} finally {
	    if (sensorRegistered) {
		sensorManager.unregisterListener(sensorListener);
		sensorRegistered = false;
	    }
	    // MSG 1 is the value FinishReceiver answers by finishing its screen.
	    sendControlBroadcast();
	    cancelNotification();
	    stopSelf();
	}
    }

    private void sendControlBroadcast() {
	Intent intent = new Intent();
	intent.setAction("com.norvimex.android.smslisten.intent.action.SpeakControl");
	intent.putExtra("MSG", 1);
	sendBroadcast(intent);
    }

    private void cancelNotification() {
	NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	// 2 is the id that showNotification posts under.
	notificationManager.cancel(2);
    }

    final void showNotification() {
	Resources resources = getResources();
	String title = resources.getString(R.string.speaking_notice_title);
	String text = resources.getString(R.string.speaking_notice_text);
	NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	Notification notification = new Notification(R.drawable.stat_speaking, title + ":"
		+ text, System.currentTimeMillis());
	PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
		new Intent(this, MessageSpeaking.class), 0);
	notification.setLatestEventInfo(getApplicationContext(), title, text,
		contentIntent);
	notificationManager.notify(2, notification);
	// open the speaking screen unless flipping or shaking is used to stop
	if (AppPreferences.isKeepTouchStop(this)
		|| !AppPreferences.isFlipScreenStop(this)
		&& !AppPreferences.isShakeStop(this)) {
	    // Because && binds tighter than ||, keep-touch-stop opens the screen even with shake stop
	    // on; with keep-touch-stop off, the screen opens only when flip stop and shake stop are
	    // both off.
	    try {
		contentIntent.send();
	    } catch (PendingIntent.CanceledException e) {
	    }
	}
    }

    /**
     * Always returns true; lets helpers record the sensor registration so that stopSpeaking will
     * undo it.
     */
    final boolean markSensorRegistered() {
	sensorRegistered = true;
	return true;
    }

    @Override
    public final void stop() {
	stopSpeaking();
    }
}
