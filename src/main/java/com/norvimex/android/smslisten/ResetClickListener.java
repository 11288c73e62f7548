/*
 * Stop-button handler for the message reader. It stops speech, then refreshes the speak button and
 * disables the stop button.
 */
package com.norvimex.android.smslisten;

import android.view.View;

final class ResetClickListener implements android.view.View.OnClickListener{

	private MessageReadActivity activity;
	
	ResetClickListener(MessageReadActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		MessageReadActivity.stopSpeaking(activity);
		activity.updateSpeakButton();
		activity.stopButton.setEnabled(false);
	}

}
