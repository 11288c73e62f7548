/*
 * Speak-button handler for the message reader. If speech is not ready it shows a toast. Otherwise
 * it swaps the speak and stop buttons and reads the message.
 */
package com.norvimex.android.smslisten;

import android.view.View;
import android.widget.Toast;

final class SpeakClickListener implements android.view.View.OnClickListener{

	private MessageReadActivity activity;
	
	SpeakClickListener(MessageReadActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
        if (activity.ttsReady) {
            // An empty message does nothing at all: no toast and no button change.
            if (activity.messageText.getText().length() > 0) {
            	// The buttons are switched before speaking starts.
            	activity.speakButton.setEnabled(false);
            	activity.stopButton.setEnabled(true);
            	MessageReadActivity.speakMessage(activity);
            }
        } else {
        	Toast.makeText(activity, R.string.tts_not_ready,
                    Toast.LENGTH_LONG).show();
        }
	}

}
