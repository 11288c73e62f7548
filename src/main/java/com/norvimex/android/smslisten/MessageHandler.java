/*
 * Runs on the thread that created the handler once speech finishes, disabling the stop button and
 * letting updateSpeakButton recompute the speak button; the message content is ignored.
 */
package com.norvimex.android.smslisten;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler {
	private MessageReadActivityZh activity;

	MessageHandler(MessageReadActivityZh activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.stopButton.setEnabled(false);
		MessageReadActivityZh.updateSpeakButton(activity);
	}
}
