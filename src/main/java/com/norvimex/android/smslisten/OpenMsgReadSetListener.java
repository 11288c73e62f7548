/*
 * Button click handler that opens the MsgReadSet preference screen from the Settings activity.
 */
package com.norvimex.android.smslisten;

import android.content.Intent;
import android.view.View;

final class OpenMsgReadSetListener implements View.OnClickListener {

	OpenMsgReadSetListener(Settings activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity,
				MsgReadSet.class);
		activity.startActivity(i);
	}

	private Settings activity;
}
