/*
 * Receives integer progress updates from a download.
 */
package com.tapjoy;

public interface DownloadProgressListener
{
	void onProgress(int progress);
}
