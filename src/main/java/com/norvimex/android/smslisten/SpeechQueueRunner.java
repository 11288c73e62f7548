package com.norvimex.android.smslisten;

import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.RemoteException;
import android.speech.tts.TextToSpeech;

/**
 * Drains the service's message queue into the TTS engine, first showing the speaking notification
 * and raising a muted music stream.
 */
final class SpeechQueueRunner implements Runnable {

	SpeechQueueRunner(SpeakService4Zh service) {
		this.service = service;
	}

	@Override
	public final void run() {
		SpeakService4Zh.showSpeakingNotification(this.service);

		// The sensor listener is registered only when a flip or shake stop is enabled, so speech
		// can be interrupted by moving the phone.
		if (AppPreferences.isFlipScreenStop(service) || AppPreferences.isShakeStop(service)) {
			service.sensorManager.registerListener(service.sensorListener,
					service.accelerometer, SensorManager.SENSOR_DELAY_GAME);
			service.sensorRegistered = true;
		}

		// Raise a muted music stream so the message can be heard
		service.savedVolume = service.audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Only a fully muted stream is raised, to its maximum; any nonzero level is left as the
		// user set it.
		if (service.savedVolume == 0)
			service.audioManager.setStreamVolume(
					AudioManager.STREAM_MUSIC, service.audioManager
							.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
					0);
		SmsMessageItem msgItem = (SmsMessageItem) service.messageQueue.poll();
		// poll() returns null on an empty queue, so the loop ends once every queued message has
		// been handed to the engine with QUEUE_ADD.
		while (msgItem != null) {
			try {
				String text = msgItem.formatForSpeech(service);

				service.ttsService.speak(text, TextToSpeech.QUEUE_ADD);
			} catch (RemoteException re) {
				// ignore
			}
			msgItem = (SmsMessageItem) service.messageQueue.poll();
		}
	}

	private SpeakService4Zh service;
}
