/*
 * Reads the default display's metrics and the resource configuration once, at construction. It
 * then answers screen density and size-class queries from the stored values.
 */
package com.tapjoy;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class DeviceScreenInfo
{
	private DisplayMetrics dm = null;
	private Context context = null;
	private Configuration config = null;
	
	public DeviceScreenInfo(Context context)
	{
		this.context = context;
		dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		this.config = context.getResources().getConfiguration();
	}
	
	public final int getDensityDpi()
	{
		return dm.densityDpi;
	}
	
	public final int getScreenLayout()
	{
		// Masks off every screenLayout bit except the size class, so other layout flags such as
		// the long-screen bits do not affect the result.
		return config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	}
}
