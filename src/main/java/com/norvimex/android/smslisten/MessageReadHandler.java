/*
 * Resets the message-reading buttons when any message arrives. The message's content is never
 * read: the stop button is disabled and the speak button is refreshed.
 */
package com.norvimex.android.smslisten;

import android.os.Handler;
import android.os.Message;

final class MessageReadHandler extends Handler {

	private MessageReadActivity activity;
	
	MessageReadHandler(MessageReadActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		activity.stopButton.setEnabled(false);
		activity.updateSpeakButton();
	}

}
