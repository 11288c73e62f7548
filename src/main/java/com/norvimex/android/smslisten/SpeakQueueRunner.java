/*
 * Drains the service's message queue into the text-to-speech engine. It stops current speech and
 * shows the speaking notification. When flip-to-stop or shake-to-stop is on, it starts the
 * accelerometer listener. It then makes the music stream audible and queues each item with its own
 * utterance id.
 */
package com.norvimex.android.smslisten;

import android.hardware.SensorManager;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;

final class SpeakQueueRunner implements Runnable {
	private SpeakService5 service;

	SpeakQueueRunner(SpeakService5 service) {
		this.service = service;
	}

	@Override
	public final void run() {
		service.tts.stop();
		SpeakService5.showSpeakingNotification(service);
		if (AppPreferences.isFlipScreenStop(service) || AppPreferences.isShakeStop(service)) {
			service.sensorManager.registerListener(
				service.sensorListener,
				service.accelerometer,
				SensorManager.SENSOR_DELAY_GAME
			);
			service.markSensorRegistered();
		}
		// The original level is stored in savedVolume before any change, even when it is 0. A
		// muted stream is raised to its maximum, so with a maximum of 15 a level of 0 becomes 15,
		// while a non-zero level is left alone.
		int savedVolume = service.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		service.savedVolume = savedVolume;
		if (savedVolume == 0) {
			savedVolume = service.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			service.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
		}
		SmsMessageItem item;
		// QUEUE_ADD keeps the messages in queue order after the earlier stop; each takes
		// pendingUtteranceId after incrementing it, so from 5 the next three messages get ids 6, 7
		// and 8.
		while ((item = (SmsMessageItem) service.messageQueue.poll()) != null) {
			service.utteranceParams.put(
				TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
				String.valueOf(++service.pendingUtteranceId)
			);
			service.tts.speak(item.formatForSpeech(service), TextToSpeech.QUEUE_ADD, service.utteranceParams);
		}
	}
}
