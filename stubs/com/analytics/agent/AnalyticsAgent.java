/*
 * Stand-in for the analytics service's agent: every call is accepted and nothing is recorded or
 * sent.
 */
package com.analytics.agent;

import android.content.Context;

public final class AnalyticsAgent {

	private AnalyticsAgent() {
	}

	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}

	/**
	 * @param name Event name
	 * @param label Event label
	 */
	public static void onEvent(Context context, String name, String label) {
	}
}
