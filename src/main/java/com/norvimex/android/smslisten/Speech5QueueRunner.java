package com.norvimex.android.smslisten;

import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.RemoteException;
import android.speech.tts.TextToSpeech;

/**
 * Drains the pending messages into the TTS engine, using the accelerometer for the stop
 * gestures.
 */
final class Speech5QueueRunner implements Runnable {

	Speech5QueueRunner(SpeakService5Zh service) {
		this.service = service;
	}

	@Override
	public final void run() {
		this.service.showNotification();

		// The sensor listener is registered only when a flip or shake stop is enabled.
		if (AppPreferences.isFlipScreenStop(service) || AppPreferences.isShakeStop(service)) {
			service.sensorManager.registerListener(service.sensorListener,
					service.accelerometer, SensorManager.SENSOR_DELAY_GAME);
			service.markSensorRegistered();
		}

		// Raise a muted music stream so the message can be heard
		service.savedVolume = service.audioManager
				.getStreamVolume(AudioManager.STREAM_MUSIC);
		// Only a fully muted stream is raised, to its maximum.
		if (service.savedVolume == 0)
			service.audioManager.setStreamVolume(
					AudioManager.STREAM_MUSIC, service.audioManager
							.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
					0);
		SmsMessageItem msgItem = (SmsMessageItem) service.pendingMessages.poll();
		// The loop ends when poll() finds the queue empty.
		while (msgItem != null) {
			try {
				String text = msgItem.formatForSpeech(service);

				service.tts.speak(text, TextToSpeech.QUEUE_ADD);
			} catch (RemoteException re) {
				// ignore
			}
			msgItem = (SmsMessageItem) service.pendingMessages.poll();
		}
	}

	private SpeakService5Zh service;
}
