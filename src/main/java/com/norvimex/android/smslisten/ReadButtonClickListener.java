/*
 * Speaks the typed message through the remote text-to-speech service, flushing anything already
 * queued, and flips the buttons so only stop is active; empty text does nothing.
 */
package com.norvimex.android.smslisten;

import android.os.RemoteException;
import android.speech.tts.TextToSpeech;
import android.view.View;

final class ReadButtonClickListener implements View.OnClickListener {
	private MessageReadActivityZh activity;

	ReadButtonClickListener(MessageReadActivityZh activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (activity.messageText.getText().length() > 0) {
			try {
				// The buttons change before the remote call, so a RemoteException can put them
				// back in the catch below.
				activity.speakButton.setEnabled(false);
				activity.stopButton.setEnabled(true);
				activity.ttsService.speak(activity.messageText.getText().toString(), TextToSpeech.QUEUE_FLUSH);
			} catch (RemoteException e) {
				// Nothing is spoken, so the buttons go back as they were.
				activity.speakButton.setEnabled(true);
				activity.stopButton.setEnabled(false);
			}
		}
	}
}
