/*
 * Stand-in for the offers SDK's re-engagement ad screen: only the page view it holds, which may
 * be null.
 */
package com.tapjoy;

import android.app.Activity;
import android.webkit.WebView;

public final class TapjoyReEngagementAdWebView extends Activity {
	WebView webView = null;
}
