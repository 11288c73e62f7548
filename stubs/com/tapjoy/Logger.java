/*
 * Stand-in for the offers SDK's debug logger: lines go to the platform log.
 */
package com.tapjoy;

import android.util.Log;

public final class Logger {

	private Logger() {
	}

	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}
}
