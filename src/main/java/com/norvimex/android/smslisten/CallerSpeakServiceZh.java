/*
 * Speaks caller text through a remote ITts service bound by intent action, handling requests in
 * onStartCommand and resolving numbers with ContactNameResolver. MSG 1 stops current speech. Any
 * other value binds if not yet bound, and MSG 0 also stores the resolved text, speaking it only
 * when already bound. speakText mutes the ring and lifts a silent music stream before speaking.
 * The three static clear helpers reset the saved values, and ttsCallback and ttsConnection are
 * given this instance to work with.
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

public class CallerSpeakServiceZh extends Service{
	ITts ttsService;
	boolean ttsBound;
	AudioManager audioManager;
	int savedRingerMode = -1;
	int savedRingVolume = -1;
	int savedMusicVolume = -1;
	private String spokenText;
	private NameResolver nameResolver; 
	private static final String logTag = CallerSpeakServiceZh.class.getSimpleName();
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		// The flag is cleared before unbinding, so the connection is never unbound twice.
		if (ttsBound){
			ttsBound = false;
			unbindService(ttsConnection);
		}
		super.onDestroy();
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		int ttsOption = intent.getIntExtra("MSG", 0);
		// 1: stop speaking, 0: speak the caller
        if (1 == ttsOption){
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
	        if (ttsOption == 0){
	    		String phoneNumber = intent.getStringExtra("incomingNumber");
	    		if (nameResolver == null)
	        		nameResolver = new ContactNameResolver(this);
	        	spokenText = nameResolver.resolveName(phoneNumber);
	        	if (ttsBound)
	        		speakText();
	        }
        }
        // Not sticky, so the system does not restart the service with a null intent after it is
        // killed.
        return START_NOT_STICKY;    	
	}
    final CallerSpeakCallback ttsCallback = new CallerSpeakCallback(this);
    /** Connection to the remote TTS service. */
    private ServiceConnection ttsConnection = new CallerTtsServiceConnection(this);
	final void speakText() {
    	if (spokenText != null && !"".equals(spokenText)){
    		try {
	    		//get the speech repetition setting
	    		int rpt = AppPreferences.getCallerRepetition(this);
	        	String callerText = AppPreferences.buildCallerText(this, spokenText);
	    		String txt = callerText;
	    		// Copies are joined with two spaces: rpt 3 with "Ann" gives "Ann  Ann  Ann", and
	    		// rpt 0 leaves one copy.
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
	    		// The state is saved on every call, so each request records the audio state as it
	    		// stands at that moment.
	    		savedRingerMode = audioManager.getRingerMode();
	        	savedRingVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
	        	savedMusicVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	    		// The ring is muted only in normal mode with a nonzero volume, and a music volume
	    		// of 0 is raised to the stream's maximum.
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
	    		// The remote speak call takes no parameter map, and the flush queue mode drops
	    		// earlier text.
	    		ttsService.speak(txt, TextToSpeech.QUEUE_FLUSH);
	    	} catch (RemoteException e) {
	    		// No done report follows a failed call, so the volumes are given back here.
	    		ttsCallback.onDone();
	    	}
    	}
	}

	// These three helpers run after the callback has written the volumes back; each then
	// forgets its saved value, as the platform announcers do.
	static void clearSavedRingerMode(CallerSpeakServiceZh service) {
		service.savedRingerMode = -1;
	}

	static void clearSavedRingVolume(CallerSpeakServiceZh service) {
		service.savedRingVolume = -1;
	}

	static void clearSavedMusicVolume(CallerSpeakServiceZh service) {
		service.savedMusicVolume = -1;
	}
}
