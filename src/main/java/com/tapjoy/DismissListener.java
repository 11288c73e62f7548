/*
 * Dialog button handler that closes its dialog by cancelling it and leaves the download task
 * alone.
 */
package com.tapjoy;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener
{
	private VirtualGoodDownloadTask downloadTask = null;
	
	DismissListener(VirtualGoodDownloadTask task)
	{
		downloadTask = task;
	}
	
    @Override
    public final void onClick(DialogInterface dialog, int id)
    {
    	dialog.cancel();
    }
}
