/*
 * Starts speaking the queued messages of a SpeakService4: shows the notification, registers the
 * accelerometer listener if flip or shake stop is enabled, unmutes the music stream, then hands
 * every queued item to the TTS engine.
 */
package com.norvimex.android.smslisten;

import android.hardware.SensorManager;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;

final class SpeakTask implements Runnable {

    private SpeakService4 service;

    SpeakTask(SpeakService4 service) {
	this.service = service;
    }

    @Override
    public final void run() {
	SpeakService4.showSpeakingNotification(service);

	if (AppPreferences.isFlipScreenStop(service)
		|| AppPreferences.isShakeStop(service)) {
	    service.sensorManager.registerListener(service.sensorListener,
		    service.accelerometer, SensorManager.SENSOR_DELAY_GAME);
	    service.markSensorRegistered();
	}
	
	service.savedVolume = service.audioManager
		.getStreamVolume(AudioManager.STREAM_MUSIC);
	// A muted stream is raised to its maximum so the speech is heard; savedVolume keeps the prior
	// level of 0.
	if (service.savedVolume == 0) {
	    service.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
		    service.audioManager
			    .getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
	}
	

	SmsMessageItem item;
	while (true) {
	    item = (SmsMessageItem) service.messageQueue.poll();

	    if (item == null)
		break;

	    // Each utterance gets the next id in the params passed to speak; QUEUE_ADD appends, so
	    // earlier items are not cut off.
	    service.pendingUtteranceId++;
	    service.utteranceParams.put("utteranceId", String
		    .valueOf(service.pendingUtteranceId));

	    service.tts.speak(item.formatForSpeech(service),
		    TextToSpeech.QUEUE_ADD, service.utteranceParams);
	}
    }

}
