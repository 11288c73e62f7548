/*
 * Stand-in for the offers service's connect call: nothing is sent anywhere.
 */
package com.tapjoy;

import android.content.Context;

public final class TapjoyConnect {

	private TapjoyConnect() {
	}

	/**
	 * @param id App id
	 * @param key Secret key
	 */
	public static void requestTapjoyConnect(Context context, String id, String key) {
	}
}
