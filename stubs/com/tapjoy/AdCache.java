/*
 * Stand-in for the offers SDK's ad cache: an empty cache that holds nothing.
 */
package com.tapjoy;

public final class AdCache {

	public AdCache() {
	}
}
