/*
 * Dialog click handler that records acceptance of the licence by committing true under
 * eula.accepted; the which argument is not checked, so any button wired to it counts as accepting.
 */
package com.norvimex.android.smslisten;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

final class EulaAcceptListener implements DialogInterface.OnClickListener {
	private SharedPreferences preferences;
	private Activity activity;

	EulaAcceptListener(SharedPreferences preferences, Activity activity) {
		this.preferences = preferences;
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		preferences.edit().putBoolean("eula.accepted", true).commit();
	}
}
