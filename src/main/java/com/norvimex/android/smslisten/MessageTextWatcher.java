/*
 * Recomputes the speak button after each edit of the message text through updateSpeakButton; the
 * before- and on-change callbacks are empty, so only the finished edit matters.
 */
package com.norvimex.android.smslisten;

import android.text.Editable;
import android.text.TextWatcher;

final class MessageTextWatcher implements TextWatcher {
	private MessageReadActivityZh activity;

	MessageTextWatcher(MessageReadActivityZh activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		MessageReadActivityZh.updateSpeakButton(activity);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
