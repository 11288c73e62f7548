package com.norvimex.android.smslisten;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Registered by SmsListenService; it decides from preferences, ringer state and schedules whether
 * an incoming SMS should be read aloud.
 */
public class SmsListenService$SMSMsgReceiver extends BroadcastReceiver
  implements RowConsumer
{
  private WorkingTimeDao listener;
  /**
   * Rebuilt for every SMS under an on/off schedule; onRow fills it during queryByOnOff.
   */
  private List schedules;
  private SmsListenService service;

  public SmsListenService$SMSMsgReceiver(SmsListenService service)
  {
    this.service = service;
  }

  /**
   * The DAO is opened and closed around each query and never held between messages.
   */
  private void stopListener()
  {
    if (this.listener != null)
      this.listener.close();
  }

  private void startListener(Context context)
  {
    if (this.listener == null)
    {
      this.listener = new WorkingTimeDao(context);
      this.listener.open();
    }
  }

  /**
   * Picks one of four speaking services by Chinese-or-not and platform level, then hands the
   * parsed messages over.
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
      if (index < 0)
        index = 0;
      int selectedLang = AppPreferences.getSelectedLanguage(context, index);
      // Value 6 in the chosen language list selects the Chinese path.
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
    Object[] pdus = (Object[])intent.getExtras().get("pdus");
    ArrayList list = new PduMessageParser().convert(pdus);
    Intent speakIntent = new Intent();
    speakIntent.putExtra("rcvMsgList", list);
    // MSG 0 tells the speaking service to queue and read the list; 1 means stop.
    speakIntent.putExtra("MSG", 0);
    // SDK level 4 or lower uses the older service variants.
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
    this.schedules.add(new TimeRange(this, begin1, end1, begin2, end2, repeat));
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    // Actions are compared case-insensitively; anything else is ignored.
    if ((intent == null) || (intent.getAction() == null) || ("android.provider.Telephony.SMS_RECEIVED".compareToIgnoreCase(intent.getAction()) != 0))
      return;
    if (!(AppPreferences.isAutoRead(context) || this.service.linkStarted))
      return;
    if (this.service.audioManager == null)
      this.service.audioManager = ((AudioManager)this.service.getSystemService("audio"));
    // Ringer modes 0 and 1 are silent and vibrate. When the ringSilentWorkMsg preference is off,
    // the message is not read in either.
    if (!(PreferenceManager.getDefaultSharedPreferences(this.service).getBoolean("ringSilentWorkMsg", true)
        || ((this.service.audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) && (this.service.audioManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE))))
      return;
    // Stream 3 is the music stream; with mediaSilentWorkMsg off, a muted music volume suppresses
    // reading.
    if (!(PreferenceManager.getDefaultSharedPreferences(this.service).getBoolean("mediaSilentWorkMsg", true)
        || (this.service.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > 0)))
      return;
    // Status 0 reads always, 1 reads only inside an "on" range, 2 reads only outside every "off"
    // range; other values read nothing.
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
        // Minutes since midnight, e.g. 14:30 gives 870, compared inclusively against each range's
        // start and end.
        minutes = onCalendar.get(Calendar.HOUR_OF_DAY) * 60 + onCalendar.get(Calendar.MINUTE);
        this.schedules = new ArrayList();
        startListener(context);
        this.listener.queryByOnOff(this, true);
        stopListener();
        iterator = this.schedules.iterator();
        while (iterator.hasNext())
        {
          TimeRange onRange = (TimeRange)iterator.next();
          WeekDays onDays = onRange.repeat;
          // A range with no days set counts as matching every day.
          if (!(onDays.hasAnyDay()))
            dayMatches = true;
          else if (onDays.isAllDays())
            dayMatches = true;
          else
            dayMatches = onDays.isCalendarDaySet(weekDay);
          if ((dayMatches) && ((minutes >= onRange.startMinutes()) && (minutes <= onRange.endMinutes())))
          {
            startSpeakService(context, intent);
            // One matching range is enough; break keeps the message from being spoken twice.
            break;
          }
        }
      }
      else
      {
        if (status != 2)
          return;
        Calendar offCalendar = Calendar.getInstance();
        weekDay = offCalendar.get(Calendar.DAY_OF_WEEK);
        minutes = offCalendar.get(Calendar.HOUR_OF_DAY) * 60 + offCalendar.get(Calendar.MINUTE);
        this.schedules = new ArrayList();
        startListener(context);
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
