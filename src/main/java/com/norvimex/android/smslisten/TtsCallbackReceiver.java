/*
 * Receives the remote engine's done notice on a binder thread and posts an empty message to the
 * activity's handler, which then updates the buttons.
 */
package com.norvimex.android.smslisten;

import com.norvimex.android.tts.ITtsCallback;

final class TtsCallbackReceiver extends ITtsCallback.Stub {
	private MessageReadActivityZh activity;

	TtsCallbackReceiver(MessageReadActivityZh activity) {
		this.activity = activity;
	}

	@Override
	public final void onDone() {
		activity.handler.sendEmptyMessage(0);
	}
}
