/*
 * Speaks the text a NameResolver returns for an incoming number through the platform TextToSpeech
 * engine, then stops itself. A start intent with MSG 0 resolves the number with
 * ContactNameResolver and speaks; MSG 1 halts current speech. The engine is created on the first
 * request, and that request is spoken from onInit; later requests speak at once. While it speaks,
 * the ring stream is muted and a silent music stream is raised. onUtteranceCompleted puts both
 * back and stops the service, and onDestroy then shuts the engine down.
 */
package com.norvimex.android.smslisten;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;

import java.util.HashMap;

public class CallerSpeakService extends Service implements
TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener {
	private TextToSpeech tts;
	private String spokenText;
	private AudioManager audioManager;
	/**
	 * Carries the utterance id, so the engine reports completion to onUtteranceCompleted.
	 */
	private HashMap ttsParams = new HashMap();
	private int savedRingerMode = -1;
	private int savedRingVolume = -1;
	private int savedMusicVolume = -1;
	private NameResolver nameResolver; 
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
    	if (tts != null)
            tts.shutdown();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		int result;
		if (intent == null){
			// With no intent there is no request to act on, so only the base result is returned.
			result = super.onStartCommand(intent, flags, startId);
			return result;
		}
		int ttsOption = intent.getIntExtra("MSG", 0);
		// 1: stop speaking, 0: speak the caller
        if (1 == ttsOption){
        	if (tts != null && tts.isSpeaking())
        		tts.stop();
        } else if (ttsOption == 0){
    		String phoneNumber = intent.getStringExtra("incomingNumber");
    		if (nameResolver == null)
        		nameResolver = new ContactNameResolver(this);
        	spokenText = nameResolver.resolveName(phoneNumber);
 
        	if (tts == null){
        		// The engine reports readiness to onInit, which makes the first speakText call.
        		tts = new TextToSpeech(this, this);//need one time is enough
        	}
        	else{
        		speakText();
        	}
        }
		result = super.onStartCommand(intent, flags, startId);
		return result;
	}
	private void speakText() {
    	if (spokenText != null && !"".equals(spokenText)){
    		AppPreferences.applySpeechSettings(this, tts);
    		tts.setOnUtteranceCompletedListener(this);
    		//get the speech repetition setting
    		int rpt = AppPreferences.getCallerRepetition(this);
        	String callerText = AppPreferences.buildCallerText(this, spokenText);
    		String txt = callerText;
    		for (int i = 0; i < rpt; i++){
    			if (i == 0)
    				txt = callerText;
    			else{
    				txt += " ";
    				txt += callerText;
    			}
    		}
    		if (audioManager == null)
    			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    		// Audio state is saved before any change so onUtteranceCompleted can restore it. -1
    		// marks "nothing saved"; a request that comes while one is still speaking keeps it.
    		if (savedRingerMode < 0) {
    			savedRingerMode = audioManager.getRingerMode();
        		savedRingVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        		savedMusicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    		}
    		// The ring stream is muted only in normal ringer mode with a nonzero volume, the same
    		// test onUtteranceCompleted uses to restore it.
    		if (savedRingerMode < 0 || savedRingerMode == AudioManager.RINGER_MODE_SILENT || savedRingerMode == AudioManager.RINGER_MODE_VIBRATE)
    		{
    			//do not change the ringer mode
    		}
    		else if (savedRingVolume > 0){
    			audioManager.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
    		}
    		if (savedMusicVolume == 0){
    			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
    		}
    		ttsParams.put("utteranceId", "1");
        	tts.speak(txt, TextToSpeech.QUEUE_FLUSH, ttsParams); //tts should only speak once here
    	}
	}

	@Override
	public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
    		speakText();         
    	}		
	}
	@Override
	public void onUtteranceCompleted(String utteranceId) {
		// Restores only what speakText changed: the ring volume goes back to its saved level, and
		// the music stream goes back to 0 when it was raised from 0.
		if (savedRingerMode < 0 || savedRingerMode == AudioManager.RINGER_MODE_SILENT || savedRingerMode == AudioManager.RINGER_MODE_VIBRATE)
		{
			//do not change the ringer mode
		}
		else if (savedRingVolume > 0){
			audioManager.setStreamVolume(AudioManager.STREAM_RING, savedRingVolume, 0);
		}
		if (savedMusicVolume == 0){
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedMusicVolume, 0);
		}
    	savedRingVolume = -1;
    	savedRingerMode = -1;
    	savedMusicVolume = -1;
    	if (tts != null)
            tts.stop();
		// Stopping leads to onDestroy, which shuts down the engine, so the next request builds a
		// new one.
		stopSelf();
	}
}
