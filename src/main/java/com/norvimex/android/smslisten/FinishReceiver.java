/*
 * Closes a MessageSpeaking screen on broadcast; the SpeakControl broadcast sent by SpeakService5Zh
 * carries MSG 1, which triggers it.
 */
package com.norvimex.android.smslisten;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class FinishReceiver extends BroadcastReceiver {

    private MessageSpeaking speaking;

    FinishReceiver(MessageSpeaking speaking){
	this.speaking = speaking;
    }
    
    @Override
    public final void onReceive(Context context, Intent intent) {
	// A missing MSG extra defaults to 1, so such an intent also finishes the screen.
	int message = intent.getIntExtra("MSG", 1);

	if (1 == message) {
	    speaking.finish();
	}
    }
    
}
