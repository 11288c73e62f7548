/*
 * Holds constant string arrays of configuration keys and partner store names.
 */
package com.tapjoy;

public final class ConfigKeys {
	
	public static final String [] configKeys = {
		"sha_2_udid",
		"store_name",
		"disable_video_offers"
	};
	
	public static final String [] partnerStores = {
		"gfan"
	};

}
