/*
 * Runnable that first stops speech on a MessageSpeaking and then calls its finish.
 */
package com.norvimex.android.smslisten;

final class SpeakingFinisher implements Runnable {
    private MessageSpeaking speaking;

    SpeakingFinisher(MessageSpeaking speaking) {
        this.speaking = speaking;
    }

    @Override
    public final void run() {
        this.speaking.stopSpeaking();
        this.speaking.finish();
    }
}
