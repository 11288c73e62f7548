/*
 * Holds a context and a new ad cache for full screen ads, and each construction replaces the
 * class-wide cache.
 */
package com.tapjoy;

import android.content.Context;

public final class FullScreenAdManager
{
	private Context context = null;
	private String adName = "Full Screen Ad";
	private static AdCache adCache = null;
	private int priority = 5;
	private FullScreenAdView adView = null;
	
	public FullScreenAdManager(Context context)
	{
		this.context = context;
		adCache = new AdCache();
	}
}
