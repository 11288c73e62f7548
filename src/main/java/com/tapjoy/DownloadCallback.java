/*
 * Callback contract for a download that reports status codes and completion.
 */
package com.tapjoy;

public interface DownloadCallback
{
	void onFinished();
	
	void onStatus(int status);
}
