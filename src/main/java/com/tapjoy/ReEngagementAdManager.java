package com.tapjoy;

import android.content.Context;

/**
 * Each new instance replaces the shared ad cache for the whole class.
 */
public final class ReEngagementAdManager
{
	private Context context = null;
	private String adName = "Re-engagement";
	private static AdCache adCache = null;
	
	public ReEngagementAdManager(Context context)
	{
		this.context = context;
		adCache = new AdCache();
	}	
}
