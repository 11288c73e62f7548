/*
 * Follows the same speech flow as CallerSpeakService, but is driven through the older onStart
 * callback and resolves numbers with LegacyContactNameResolver. MSG 0, the default, speaks the
 * resolved text; MSG 1 stops current speech. The TextToSpeech engine is built on the first
 * request, and that request is spoken from onInit. speakText mutes the ring stream and lifts a
 * silent music stream around the utterance. onUtteranceCompleted reverts both, clears the saved
 * state and stops the service.
 */
package com.norvimex.android.smslisten;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;

import java.util.HashMap;

public class CallerSpeakService4 extends Service implements
TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener {
	private TextToSpeech tts;
	private String spokenText;
	private AudioManager audioManager;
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
    public void onStart(Intent intent, int startId){
    	// A null intent carries no request, so only the base handling runs.
    	if (intent == null){
    		super.onStart(intent, startId);
    		return;
    	}
		int ttsOption = intent.getIntExtra("MSG", 0);
		// 1: stop speaking, 0: speak the caller
        if (1 == ttsOption){
        	if (tts != null && tts.isSpeaking())
        		tts.stop();
        } else if (ttsOption == 0){
    		String phoneNumber = intent.getStringExtra("incomingNumber");
    		if (nameResolver == null)
        		nameResolver = new LegacyContactNameResolver(this);
        	spokenText = nameResolver.resolveName(phoneNumber);
        	// Creating the engine is asynchronous. speakText runs from onInit once it reports
        	// SUCCESS, and a failed init speaks nothing.
        	if (tts == null){
        		tts = new TextToSpeech(this, this);//need one time is enough
        	}
        	else{
        		speakText();
        	}
        }
		super.onStart(intent, startId);   	
    }
	private void speakText() {
    	if (spokenText != null && !"".equals(spokenText)){
    		AppPreferences.applySpeechSettings(this, tts);
    		tts.setOnUtteranceCompletedListener(this);
    		//get the speech repetition setting
    		int rpt = AppPreferences.getCallerRepetition(this);
        	String callerText = AppPreferences.buildCallerText(this, spokenText);
    		String txt = callerText;
    		// Copies are joined with a single space: rpt 2 with "Ann" gives "Ann Ann", and rpt 0
    		// still leaves one copy.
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
    		// Each call reads the ringer mode and volumes afresh, replacing any values saved
    		// earlier.
    		savedRingerMode = audioManager.getRingerMode();
        	savedRingVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
        	savedMusicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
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
    		// The utterance id is what makes the engine call onUtteranceCompleted.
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
		// The music volume is set back only when it was saved as 0, matching the raise in
		// speakText. The ring stream is restored under the same ringer test used to mute it.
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
    	// Resetting to -1 marks that no audio state is saved.
    	savedRingVolume = -1;
    	savedRingerMode = -1;
    	savedMusicVolume = -1;
    	if (tts != null)
            tts.stop();
		stopSelf();
	}
}
