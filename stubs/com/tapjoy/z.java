/*
 * Stand-in for the offers service's facade. It answers as an account that has paid nothing and
 * earned nothing: the balance is always 0, every spend fails, and the offer wall shows nothing.
 * No call can unlock anything.
 */
package com.tapjoy;

public final class z {

	/** How many times the offer wall was asked for. */
	public static int offerWalls;

	private z() {
	}

	/**
	 * Readies the service before each request; nothing to do here.
	 */
	public static void a() {
	}

	/**
	 * Registers the listener for newly earned points; nothing is ever earned, so it is never
	 * called.
	 */
	public static void a(af listener) {
	}

	/**
	 * Asks for the points balance, which is always 0.
	 */
	public static void a(ai listener) {
		if (listener != null) {
			listener.a(0);
		}
	}

	/**
	 * Asks to spend points; with nothing paid the spend always fails, so only b() is called.
	 */
	public static void a(int amount, ba listener) {
		if (listener != null) {
			listener.b();
		}
	}

	/**
	 * Shows the offer wall; there are no offers, so nothing is shown.
	 */
	public static void b() {
		offerWalls++;
	}
}
