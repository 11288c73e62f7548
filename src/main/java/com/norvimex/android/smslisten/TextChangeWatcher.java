package com.norvimex.android.smslisten;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the message reader's speak button in step with the text box. Only afterTextChanged acts,
 * refreshing the button after each edit; the other two callbacks are empty.
 */
final class TextChangeWatcher implements TextWatcher{

	private MessageReadActivity activity;
	
	TextChangeWatcher(MessageReadActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		activity.updateSpeakButton();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

}
