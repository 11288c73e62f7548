/*
 * Speaks queued SMS items with the platform TextToSpeech engine, handling starts through
 * onStartCommand. A MSG 0 start queues the parsed messages and either creates the engine, whose
 * onInit schedules speech, or schedules at once. scheduleSpeech applies the speech preferences and
 * runs a SpeakQueueRunner after the configured delay. Speaking ends when onUtteranceCompleted
 * reports the id held in pendingUtteranceId, on a MSG 1 start, or through stop(). stopSpeaking
 * unregisters the shake listener, broadcasts SpeakControl with MSG 1, cancels notification 2 and
 * stops the service.
 */
package com.norvimex.android.smslisten;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SpeakService5 extends Service
  implements TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener, Stoppable
{
  private static final String TAG = SpeakService5.class.getSimpleName();
  private NameResolver nameResolver;
  Queue messageQueue;
  TextToSpeech tts;
  /**
   * Each completed utterance id is compared with this value, and a match ends the session.
   */
  int pendingUtteranceId = 0;
  private int completedUtteranceId = -1;
  HashMap utteranceParams = new HashMap();
  private int delaySeconds;
  /**
   * Five-thread scheduler for delayed SpeakQueueRunner runs; it is shut down in onDestroy.
   */
  private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(5);
  AudioManager audioManager;
  SensorManager sensorManager;
  Sensor accelerometer;
  ShakeDetector sensorListener;
  /**
   * -1 means no volume is saved, and stopSpeaking resets it to -1.
   */
  int savedVolume = -1;
  boolean sensorRegistered = false;

  /**
   * Records that the runner registered the shake listener, so stopSpeaking unregisters it.
   */
  final void markSensorRegistered()
  {
    this.sensorRegistered = true;
  }

  static void showSpeakingNotification(SpeakService5 service)
  {
    Resources resources = service.getResources();
    String title = resources.getString(R.string.speaking_notice_title);
    String text = resources.getString(R.string.speaking_notice_text);
    NotificationManager notificationManager = (NotificationManager)service.getSystemService("notification");
    String tickerText = title + ":" + text;
    long when = System.currentTimeMillis();
    Notification notification = new Notification(R.drawable.stat_speaking, tickerText, when);
    Context appContext = service.getApplicationContext();
    PendingIntent pendingIntent = PendingIntent.getActivity(service, 0, new Intent(service, MessageSpeaking.class), 0);
    notification.setLatestEventInfo(appContext, title, text, pendingIntent);
    notificationManager.notify(2, notification);
    // && binds tighter than ||, so MessageSpeaking opens at once when keep-touch-stop is on, or
    // when neither shake-stop nor flip-screen-stop is on.
    if (AppPreferences.isKeepTouchStop(service) || !AppPreferences.isShakeStop(service) && !AppPreferences.isFlipScreenStop(service))
    {
      try
      {
        pendingIntent.send();
      }
      catch (PendingIntent.CanceledException e)
      {
      }
    }
  }

  private void scheduleSpeech()
  {
    // Does nothing on an empty queue, so an onInit with no queued messages schedules nothing.
    if (!(this.messageQueue.isEmpty()))
    {
      AppPreferences.applySpeechSettings(this, this.tts);
      // Settings and the completion listener are applied before each run, so changed preferences
      // take effect on the next message.
      this.tts.setOnUtteranceCompletedListener(this);
      this.delaySeconds = AppPreferences.getDelayTime(this);
      this.scheduler.schedule(new SpeakQueueRunner(this), this.delaySeconds, TimeUnit.SECONDS);
    }
  }

  private void stopSpeaking()
  {
    if (this.savedVolume == 0)
      this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.savedVolume, 0);
    // Reset so the saved value is not written back again on a later stop.
    this.savedVolume = -1;
    if (this.tts != null)
      this.tts.stop();
    if (this.sensorRegistered)
    {
      this.sensorManager.unregisterListener(this.sensorListener);
      this.sensorRegistered = false;
    }
    Intent intent = new Intent();
    intent.setAction("com.norvimex.android.smslisten.intent.action.SpeakControl");
    intent.putExtra("MSG", 1);
    sendBroadcast(intent);
    ((NotificationManager)getSystemService("notification")).cancel(2);
    // Stops the service after the stop broadcast and the notification cancel.
    stopSelf();
  }

  @Override
  public final void stop()
  {
    stopSpeaking();
  }

  @Override
  public IBinder onBind(Intent intent)
  {
    return null;
  }

  @Override
  public void onCreate()
  {
    super.onCreate();
    this.messageQueue = new LinkedList();
    this.audioManager = ((AudioManager)getSystemService("audio"));
    this.sensorManager = ((SensorManager)getSystemService("sensor"));
    this.accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    this.sensorListener = new ShakeDetector(this, this.accelerometer, this);
  }

  @Override
  public void onDestroy()
  {
    // The engine is shut down only here, so it is kept between messages while the service lives.
    if (this.tts != null)
      this.tts.shutdown();
    this.scheduler.shutdown();
    super.onDestroy();
  }

  @Override
  public void onInit(int status)
  {
    // If init fails, nothing is scheduled and the queued items stay unspoken.
    if (status == TextToSpeech.SUCCESS)
      scheduleSpeech();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    int result;
    // A null intent, as on a platform restart, skips all handling and returns the superclass
    // result.
    if (intent == null)
    {
      result = super.onStartCommand(intent, flags, startId);
    }
    else
    {
      // A missing MSG extra counts as 0, which is a speak request.
      int msg = intent.getIntExtra("MSG", 0);
      if (msg == 0)
      {
        SmsListenApp app = (SmsListenApp)getApplication();
        // Without TTS data the messages are dropped with a toast, and the superclass result is
        // returned early.
        if (!app.isTtsAvailable())
        {
          Toast.makeText(this, R.string.speech_data_unavailable, Toast.LENGTH_LONG).show();
          return super.onStartCommand(intent, flags, startId);
        }
        app.setSenderText("5");
        ArrayList messages = (ArrayList)intent.getSerializableExtra("rcvMsgList");
        if (this.nameResolver == null)
        {
          // SDK level 4 and below uses LegacyContactNameResolver, and newer levels use
          // ContactNameResolver. The choice is made once per instance.
          if (Integer.parseInt(Build.VERSION.SDK) <= 4)
            this.nameResolver = new LegacyContactNameResolver(this);
          else
            this.nameResolver = new ContactNameResolver(this);
        }
        String senderName = null;
        for (Iterator iterator = messages.iterator(); iterator.hasNext(); )
        {
          SmsMessageItem item = (SmsMessageItem)iterator.next();
          // Only the first item gets a resolved sender name, unless the lookup returns null. So
          // three parts from one sender cost one lookup.
          if (senderName == null)
          {
            senderName = this.nameResolver.resolveName(item.getSender());
            item.setSenderName(senderName);
          }
          this.messageQueue.offer(item);
        }
        // A new engine leaves scheduling to onInit; an existing engine schedules right away.
        if (this.tts == null)
          this.tts = new TextToSpeech(this, this);
        else
          scheduleSpeech();
      }
      else if (1 == msg)
      {
        stopSpeaking();
      }
      result = super.onStartCommand(intent, flags, startId);
    }
    return result;
  }

  @Override
  public void onUtteranceCompleted(String utteranceId)
  {
    // Utterance ids must be integer strings; otherwise parseInt throws NumberFormatException.
    this.completedUtteranceId = Integer.parseInt(utteranceId);
    if (this.pendingUtteranceId == this.completedUtteranceId)
      stopSpeaking();
  }
}
