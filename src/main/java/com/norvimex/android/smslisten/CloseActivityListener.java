/*
 * Dialog button handler that finishes the given activity whichever button is pressed, so the
 * dialog also closes its screen.
 */
package com.norvimex.android.smslisten;

import android.app.Activity;
import android.content.DialogInterface;

final class CloseActivityListener implements DialogInterface.OnClickListener {

	private Activity activity;
	
	CloseActivityListener(Activity act){
		this.activity = act;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}

}
