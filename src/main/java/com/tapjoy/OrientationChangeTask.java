/*
 * Waits about 200 ms off the UI thread, then asks the page in the ad web view to run its
 * orientation-change handler.
 */
package com.tapjoy;

import android.os.AsyncTask;

final class OrientationChangeTask extends AsyncTask<Object, Object, Object>
{
	private TapjoyReEngagementAdWebView adScreen = null;
	
	OrientationChangeTask(TapjoyReEngagementAdWebView screen)
	{
		adScreen = screen;
	}
	
    @Override
    protected final Object doInBackground(Object... params)
    {
        return waitBriefly();
    }
    
    private static Boolean waitBriefly()
    {
		try
		{
			Thread.sleep(200);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		return true;    	
    }
    
    @Override
    protected final void onPostExecute(Object result)
    {
    	// The web view may already be gone when the delay ends, so the script call is skipped in
    	// that case.
    	if (adScreen.webView != null)
    		adScreen.webView.loadUrl("javascript:window.onorientationchange();");
    }		
}
