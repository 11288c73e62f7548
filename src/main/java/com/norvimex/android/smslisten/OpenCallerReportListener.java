/*
 * Button click handler that opens the CallerReport screen from the Settings activity and keeps
 * Settings on the back stack.
 */
package com.norvimex.android.smslisten;

import android.content.Intent;
import android.view.View;

final class OpenCallerReportListener implements View.OnClickListener {
	OpenCallerReportListener(Settings activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(activity, CallerReport.class);
		activity.startActivity(i);
	}

	private Settings activity;
}
