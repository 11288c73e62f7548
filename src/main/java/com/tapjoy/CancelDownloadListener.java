/*
 * Dialog button handler that cancels a virtual good download task and then tells that task's
 * utility object about the cancellation.
 */
package com.tapjoy;

import android.content.DialogInterface;

final class CancelDownloadListener implements DialogInterface.OnClickListener
{
	private VirtualGoodDownloadTask downloadTask = null;
	
	CancelDownloadListener(VirtualGoodDownloadTask task)
	{
		downloadTask = task;
	}
	
    @Override
    public final void onClick(DialogInterface dialog, int id)
    {
		downloadTask.cancel(true);
		downloadTask.virtualGoodUtil.onDownloadCancelled(downloadTask);
    }
}
