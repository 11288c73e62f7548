/*
 * Speaks queued SMS items through the external ITts service of the com.norvimex.android.tts
 * package rather than the platform engine. Each start binds to that service until serviceBound is
 * set. A MSG 0 start queues the messages and, only when bound and not already speaking, schedules
 * a SpeechQueueRunner after the configured delay. stopSpeaking stops the remote engine if it is
 * speaking, then always unregisters the shake listener, broadcasts SpeakControl with MSG 1,
 * cancels notification 2 and stops the service. onDestroy unbinds if still bound.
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
import android.os.IBinder;
import android.os.RemoteException;

import com.norvimex.android.tts.ITts;
import com.norvimex.android.tts.ITtsCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SpeakService4Zh extends Service
  implements Stoppable
{
  private static final String TAG = SpeakService4Zh.class.getSimpleName();
  private NameResolver nameResolver;
  Queue messageQueue;
  private int delaySeconds;
  /**
   * Five-thread scheduler for delayed SpeechQueueRunner runs; it is shut down in onDestroy.
   */
  private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(5);
  /**
   * Created in the constructor with this service, and used by both bindService and unbindService.
   */
  private ServiceConnection connection;
  AudioManager audioManager;
  SensorManager sensorManager;
  Sensor accelerometer;
  ShakeDetector sensorListener;
  /**
   * Proxy to the remote engine; the code here uses it only while serviceBound is true.
   */
  ITts ttsService;
  /**
   * True while bound; onDestroy clears it before unbinding.
   */
  boolean serviceBound;
  /**
   * -1 means no volume is saved, and stopSpeaking resets it to -1.
   */
  int savedVolume = -1;
  boolean sensorRegistered = false;
  /**
   * A single completion callback is built per instance around this service.
   */
  final ITtsCallback callback = new SpeakCompletionCallback(this);

  public SpeakService4Zh()
  {
    this.connection = new SpeakService4ZhTtsConnection(this);
  }

  final void scheduleSpeech()
  {
    // An empty queue means nothing is scheduled.
    if (!(this.messageQueue.isEmpty()))
    {
      this.delaySeconds = AppPreferences.getDelayTime(this);
      this.scheduler.schedule(new SpeechQueueRunner(this), this.delaySeconds, TimeUnit.SECONDS);
    }
  }

  final void stopSpeaking()
  {
    if (this.savedVolume == 0)
      this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.savedVolume, 0);
    this.savedVolume = -1;
    try
    {
      // serviceBound is tested first so that ttsService is not touched while unbound.
      if ((this.serviceBound) && (this.ttsService.isSpeaking()))
        this.ttsService.stop();
    }
    catch (RemoteException e)
    {
    }
    finally
    {
      // Cleanup sits in finally so that a RemoteException from the remote engine still ends the
      // session.
      if (this.sensorRegistered)
      {
        this.sensorManager.unregisterListener(this.sensorListener);
        this.sensorRegistered = false;
      }
      sendControlBroadcast();
      cancelNotification();
      stopSelf();
    }
  }

  private void sendControlBroadcast()
  {
    Intent intent = new Intent();
    intent.setAction("com.norvimex.android.smslisten.intent.action.SpeakControl");
    intent.putExtra("MSG", 1);
    sendBroadcast(intent);
  }

  private void cancelNotification()
  {
    NotificationManager notificationManager = (NotificationManager)getSystemService("notification");
    // Removes notification 2, which showSpeakingNotification posts.
    notificationManager.cancel(2);
  }

  static void showSpeakingNotification(SpeakService4Zh service)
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
    // The activity opens when keep-touch-stop is on, or when neither shake-stop nor
    // flip-screen-stop is on, because && binds tighter than ||.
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
    if (this.serviceBound)
    {
      // The flag is cleared first so that no later call treats the connection as live.
      this.serviceBound = false;
      unbindService(this.connection);
    }
    this.scheduler.shutdown();
    super.onDestroy();
  }

  @Override
  public void onStart(Intent intent, int startId)
  {
    // Binds on every start until bound.
    if (!(this.serviceBound))
      bindService(new Intent("com.norvimex.android.tts.intent.action.InvokeTts"), this.connection, Context.BIND_AUTO_CREATE);
    // A missing MSG extra counts as 0, which is a speak request.
    int msg = intent.getIntExtra("MSG", 0);
    if (msg == 0)
    {
      SmsListenApp app = (SmsListenApp)getApplication();
      app.setSenderText("4Zh");
      ArrayList messages = (ArrayList)intent.getSerializableExtra("rcvMsgList");
      if (this.nameResolver == null)
        this.nameResolver = new LegacyContactNameResolver(this);
      String senderName = null;
      for (Iterator iterator = messages.iterator(); iterator.hasNext(); )
      {
        SmsMessageItem item = (SmsMessageItem)iterator.next();
        // Only the first item gets a resolved sender name while the lookup returns a non-null
        // name.
        if (senderName == null)
        {
          senderName = this.nameResolver.resolveName(item.getSender());
          item.setSenderName(senderName);
        }
        this.messageQueue.offer(item);
      }
      try
      {
        // While unbound or already speaking, new items are only queued at this point.
        if ((this.serviceBound) && (!(this.ttsService.isSpeaking())))
          scheduleSpeech();
      }
      catch (RemoteException e)
      {
      }
    }
    else if (1 == msg)
    {
      stopSpeaking();
    }
    super.onStart(intent, startId);
  }
}
