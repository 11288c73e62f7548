/*
 * Stand-in for an analytics service's agent (a(ctx) on pause, b(ctx) on resume, a(ctx, name,
 * label) for an event): every call is accepted and nothing is recorded or sent.
 */
package com.a.a;

import android.content.Context;

public final class c {

	private c() {
	}

	/**
	 * Screen paused.
	 */
	public static void a(Context context) {
	}

	/**
	 * Screen resumed.
	 */
	public static void b(Context context) {
	}

	/**
	 * @param name Event name
	 * @param label Event label
	 */
	public static void a(Context context, String name, String label) {
	}
}
