/*
 * Speaks caller text through a remote ITts service reached by binding to an intent action, instead
 * of the platform engine. onStart handles MSG 1 by stopping current speech, and any other value
 * binds the remote service if needed. MSG 0 also resolves the number with
 * LegacyContactNameResolver and speaks right away only when already bound. ttsCallback and
 * ttsConnection are given this service, and the static helpers act on its package-visible fields,
 * so state is shared with those objects. onDestroy unbinds.
 */
package com.norvimex.android.smslisten;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.speech.tts.TextToSpeech;

import com.norvimex.android.tts.ITts;

public class CallerSpeakService4Zh extends Service{
	ITts ttsService;
	boolean ttsBound;
	AudioManager audioManager;
	int savedRingerMode = -1;
	int savedRingVolume = -1;
	int savedMusicVolume = -1;
	private String spokenText;
	private NameResolver nameResolver; 
	private static final String logTag = CallerSpeakService4Zh.class.getSimpleName();
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		unbindTtsService(this);
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId){
		int ttsOption = intent.getIntExtra("MSG", 0);
		// 1: stop speaking, 0: speak the caller
        if (1 == ttsOption){
        	// Remote failures while stopping are ignored.
        	if (ttsBound){
        		try {
					if (ttsService.isSpeaking()){
						ttsService.stop();
					}
				} catch (RemoteException e) {
				}
        	}
        } else{
        	if (!ttsBound)
        		bindService(new Intent("com.norvimex.android.tts.intent.action.InvokeTts"), ttsConnection, Context.BIND_AUTO_CREATE);
	        // Values other than 0 and 1 only bind the service.
	        if (ttsOption == 0){
	    		String phoneNumber = intent.getStringExtra("incomingNumber");
	    		if (nameResolver == null)
	        		nameResolver = new LegacyContactNameResolver(this);
	        	spokenText = nameResolver.resolveName(phoneNumber);
	        	if (ttsBound)
	        		speakText();
	        }
        }
	    
	}

    final TtsCallback ttsCallback = new TtsCallback(this);
    /** Connection to the remote TTS service. */
    private ServiceConnection ttsConnection = new CallerSpeakService4ZhTtsConnection(this);
	final void speakText() {
    	if (spokenText != null && !"".equals(spokenText)){
    		try {
	    		//get the speech repetition setting
	    		int rpt = AppPreferences.getCallerRepetition(this);
	        	String callerText = AppPreferences.buildCallerText(this, spokenText);
	    		String txt = callerText;
	    		// Copies are joined with two spaces here: rpt 2 with "Ann" gives "Ann  Ann".
	    		for (int i = 0; i < rpt; i++){
	    			if (i == 0)
	    				txt = callerText;
	    			else{
	    				txt += "  ";
	    				txt += callerText;
	    			}
	    		}
	    		if (audioManager == null)
	    			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	    		savedRingerMode = audioManager.getRingerMode();
	        	savedRingVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
	        	savedMusicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	    		// The ring is muted only in normal ringer mode with a nonzero ring volume, and a
	    		// silent music stream is raised to its maximum.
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
	    		ttsService.speak(txt, TextToSpeech.QUEUE_FLUSH);
	    	} catch (RemoteException e) {
	    		// No done report follows a failed call, so the volumes are given back here.
	    		ttsCallback.onDone();
	    	}
    	}
	}

	/**
	 * Forgets the saved audio state once it has been put back, and releases the engine.
	 */
	static void releaseTts(CallerSpeakService4Zh service) {
		service.savedRingVolume = -1;
		service.savedRingerMode = -1;
		service.savedMusicVolume = -1;
		// Release is asked of the remote engine only while bound, and its remote errors are
		// ignored.
		try {
			if (service.ttsBound)
				service.ttsService.release();
		} catch (RemoteException e) {
		}
	}

	static void unbindTtsService(CallerSpeakService4Zh service) {
		// The flag is cleared before unbinding, so repeated calls unbind at most once.
		if (service.ttsBound) {
			service.ttsBound = false;
			service.unbindService(service.ttsConnection);
		}
	}

	static void stopSpeakingService(CallerSpeakService4Zh service) {
		// stopSelf leads to onDestroy, which unbinds through unbindTtsService.
		service.stopSelf();
	}
}
