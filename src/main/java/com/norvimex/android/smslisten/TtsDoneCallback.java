/*
 * TTS completion callback that tells SpeakService5Zh to stop speaking once the engine reports it
 * is done.
 */
package com.norvimex.android.smslisten;

import com.norvimex.android.tts.ITtsCallback;

final class TtsDoneCallback extends ITtsCallback.Stub {

	TtsDoneCallback(SpeakService5Zh service) {
		this.service = service;
	}

	@Override
	public final void onDone() {
		service.stopSpeaking();
	}

	private SpeakService5Zh service;
}
