/*
 * Stand-in for the ad service's ad request: an empty request that carries nothing.
 */
package com.google.ads;

public final class AdRequest {

	public AdRequest() {
	}
}
