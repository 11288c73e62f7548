/*
 * Remote TTS callback that stops the Chinese speaking service when the engine reports it has
 * finished.
 */
package com.norvimex.android.smslisten;

import com.norvimex.android.tts.ITtsCallback;

final class SpeakCompletionCallback extends ITtsCallback.Stub {

    private SpeakService4Zh speakService;

    SpeakCompletionCallback(SpeakService4Zh speakService) {
        this.speakService = speakService;
    }

    @Override
    public final void onDone() {
        this.speakService.stopSpeaking();
    }
}
