/*
 * Shows the licence dialog until the user accepts it, and remembers acceptance as a boolean in a
 * private preferences file. The dialog text is read line by line from a raw resource.
 */
package com.norvimex.android.smslisten;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;

final class EulaDialog {

	/**
	 * Returns true at once when the flag is already stored. Otherwise it shows the dialog and
	 * returns false, so callers must not proceed until the accept listener runs.
	 */
	static boolean checkEulaAccepted(Activity activity) {
		SharedPreferences preferences = activity.getSharedPreferences(ZH_EULA,
				Context.MODE_PRIVATE);
		if (preferences.getBoolean(ACCEPTED_FLAG, false))
			return true;

		AlertDialog.Builder dlg = new AlertDialog.Builder(activity);
		dlg.setTitle(R.string.eula_title);
		dlg.setCancelable(true);
		dlg.setPositiveButton(R.string.eula_accept, new EulaAcceptListener(
				preferences, activity));
		dlg.setNegativeButton(R.string.eula_refuse, new CloseActivityListener(
				activity));
		dlg.setOnCancelListener(new FinishOnCancelListener(activity));
		dlg.setMessage(readEulaText(activity));
		dlg.create().show();

		return false;
	}

	private static CharSequence readEulaText(Activity activity) {
		BufferedReader in = null;
		String eulaText = "";
		try {
			in = new BufferedReader(new InputStreamReader(activity
					.getResources().openRawResource(R.raw.zh_eula)));
			StringBuilder builder = new StringBuilder();

			String line;
			// Each line gets a newline back, because readLine strips line endings.
			while ((line = in.readLine()) != null)
				builder.append(line).append('\n');
			eulaText = builder.toString();
		} catch (IOException e) {
			// A read failure leaves the dialog with an empty message and does not fail the caller.
			eulaText = "";
		} finally {
			closeQuietly(in);
		}

		return eulaText;
	}

	private static void closeQuietly(Closeable closeable) {
		try {
			if (closeable != null)
				closeable.close();
		} catch (IOException e) {
			// ignore
		}
	}

	private static final String ZH_EULA = "eula";
	private static final String ACCEPTED_FLAG = "eula.accepted";
}
