/*
 * Holds application-wide state reached through getApplication(): a TTS availability flag, true
 * until set otherwise, which Settings updates after its voice check, and a sender text string.
 */
package com.norvimex.android.smslisten;

import android.app.Application;

public class SmsListenApp extends Application {

	private boolean ttsAvailable = true;
	private String senderText;
	
	public final String getSenderText() {
		return senderText;
	}

	public final void setSenderText(String senderText) {
		this.senderText = senderText;
	}

	public final void setTtsAvailable(boolean ttsAvailable) {
		this.ttsAvailable = ttsAvailable;
	}

	public final boolean isTtsAvailable() {
		return ttsAvailable;
	}
}
