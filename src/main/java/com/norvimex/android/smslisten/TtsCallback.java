/*
 * Runs when the remote text-to-speech service finishes speaking for the Chinese SDK-4 caller
 * service. It puts back the saved ring and music volumes, then releases the speech engine, unbinds
 * from it and stops the service.
 */
package com.norvimex.android.smslisten;

import android.media.AudioManager;

import com.norvimex.android.tts.ITtsCallback;

final class TtsCallback extends ITtsCallback.Stub {
    private CallerSpeakService4Zh service;
	
    TtsCallback(CallerSpeakService4Zh service){
        super();
    	this.service = service;
    }

	@Override
	public void onDone() {
		// The ring volume is restored only when the saved mode was normal and the saved volume is
		// positive. A negative saved mode, silent, vibrate or a volume of 0 or less leaves the
		// ring stream as it is.
		if (service.savedRingerMode < 0 || service.savedRingerMode == AudioManager.RINGER_MODE_SILENT
				|| service.savedRingerMode == AudioManager.RINGER_MODE_VIBRATE
				|| service.savedRingVolume <= 0) {
		} else {
			service.audioManager.setStreamVolume(AudioManager.STREAM_RING,
					service.savedRingVolume, 0);
		}
		// The music stream is written only when its saved volume is 0.
		if (service.savedMusicVolume == 0) {
			service.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					service.savedMusicVolume, 0);
		}
		// Release, unbind and stop run in that order, so the engine is freed before the connection
		// and the service go away.
		CallerSpeakService4Zh.releaseTts(service);
		CallerSpeakService4Zh.unbindTtsService(service);
		CallerSpeakService4Zh.stopSpeakingService(service);
	}
}
