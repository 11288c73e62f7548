package com.tapjoy;

/**
 * This Class is used to contain the constants for Ad Sizes
 */
public final class AdSizes {

	/**
	 * Sizes are given as width x height in pixels, such as 320 by 50.
	 */
	private static String bannerSize = "320x50";
	
	public static String largeBannerSize = "640x100";

	private static String leaderboardSize = "768x90";	
}
