/*
 * Stand-in for the usage statistics service: every call is accepted and nothing is recorded or
 * sent.
 */
package com.usage.stats;

import android.content.Context;

public final class UsageTracker {

	private UsageTracker() {
	}

	public static void init(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
