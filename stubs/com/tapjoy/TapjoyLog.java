/*
 * Stand-in for the offers SDK's logger: info and error lines go to the platform log.
 */
package com.tapjoy;

import android.util.Log;

public final class TapjoyLog {

	private TapjoyLog() {
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
