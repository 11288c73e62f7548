/*
 * Stand-in for the ad service's banner size: only the constant the app passes (b, the standard
 * banner) is kept.
 */
package com.google.ads;

public final class AdSize {

	/**
	 * The standard banner.
	 */
	public static final AdSize b = new AdSize();

	private AdSize() {
	}
}
