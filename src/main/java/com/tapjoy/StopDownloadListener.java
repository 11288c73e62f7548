/*
 * Dialog button handler that closes its dialog and cancels the download task, interrupting it if
 * it is running.
 */
package com.tapjoy;

import android.content.DialogInterface;

final class StopDownloadListener implements DialogInterface.OnClickListener
{
	private VirtualGoodDownloadTask downloadTask = null;
	
	StopDownloadListener(VirtualGoodDownloadTask task)
	{
		downloadTask = task;
	}
	
    @Override
    public final void onClick(DialogInterface dialog, int id)
    {
		dialog.cancel();						
		downloadTask.cancel(true);
    }
}
