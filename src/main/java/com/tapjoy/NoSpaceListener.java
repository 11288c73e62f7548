/*
 * Dialog button handler for a download that ran out of device storage. It closes the dialog,
 * switches the task's widgets to the failed state and records the error text on the task's utility
 * object.
 */
package com.tapjoy;

import android.content.DialogInterface;
import android.view.View;

final class NoSpaceListener implements DialogInterface.OnClickListener
{
	private VirtualGoodDownloadTask downloadTask = null;
	
	NoSpaceListener(VirtualGoodDownloadTask task)
	{
		downloadTask = task;
	}
	
    @Override
    public final void onClick(DialogInterface dialog, int id)
    {
		dialog.cancel();						
		downloadTask.retryButton.setVisibility(View.VISIBLE);
		downloadTask.errorIcon.setVisibility(View.VISIBLE);
		downloadTask.progressBar.setVisibility(View.GONE);
		downloadTask.statusText.setText("Download Failed");
		downloadTask.virtualGoodUtil.downloadError = "No more space is available on Device.";
    }
}
