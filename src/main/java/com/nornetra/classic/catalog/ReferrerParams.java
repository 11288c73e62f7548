package com.nornetra.classic.catalog;

/**
 * Provides the referrer parameter for play store URI. 
 */

public final class ReferrerParams {

	/**
	 * Returns an already URL-encoded referrer query meant to be appended to a Play Store details
	 * URI.
	 */
	public static String buildReferrerQuery() {
		String apptag = "ExamplePartner";
		String encodingTag = "utm_source%3D"+apptag+"%26utm_medium%3Dandroid%26utm_campaign%3D"+apptag;
		return "&referrer="+encodingTag;  
	}
}
