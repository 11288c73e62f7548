/*
 * Dialog button handler that restarts a virtual good download with a new task. It moves the old
 * task's progress bar, error icon, status text and retry button onto the new task and resets them
 * to a pending state. It then puts the new task in the utility's task map under the same item id,
 * refreshes the detail view if it shows that item, and starts the download.
 */
package com.tapjoy;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;

final class RetryDownloadListener implements DialogInterface.OnClickListener
{
	private VirtualGoodDownloadTask downloadTask = null;
	
	RetryDownloadListener(VirtualGoodDownloadTask task)
	{
		downloadTask = task;
	}
	
    @Override
    public final void onClick(DialogInterface dialog, int id)
    {
		VirtualGoodDownloadTask newTask = new VirtualGoodDownloadTask(downloadTask.virtualGoodUtil);
		Logger.log("VirtualGoodUtil", "RETRY DOWNLOAD VG: " + downloadTask.virtualGood.getDescription());
		newTask.progressBar = downloadTask.progressBar;
		newTask.progressBar.setVisibility(View.GONE);
		newTask.progressBar.setProgress(0);
		newTask.errorIcon = downloadTask.errorIcon;
		newTask.statusText = downloadTask.statusText;
		newTask.retryButton = downloadTask.retryButton;
		newTask.statusText.setText("Download Pending");
		newTask.retryButton.setVisibility(View.GONE);
		newTask.errorIcon.setVisibility(View.GONE);
		newTask.progress = 0;						
		VirtualGoodItem item = downloadTask.virtualGood;
		// Only a running task is cancelled, while a pending or finished one is just replaced.
		if (downloadTask.getStatus() == AsyncTask.Status.RUNNING)
			downloadTask.cancel(true);
		// The item id keeps its key, so later lookups find the new task and not the old one.
		downloadTask.virtualGoodUtil.downloadTasks.remove(item.getItemId());
		downloadTask.virtualGoodUtil.downloadTasks.put(item.getItemId(), newTask);
		if (TJCVirtualGoods.detailViewVisible && TJCVirtualGoods.detailItemId.equals(item.getItemId()))
		{
			Logger.log("VirtualGoodUtil", "UPDATE DETAIL VIEW");
			TJCVirtualGoods.updateDetailView(newTask);
		}
		VirtualGoodViewHelper.startDownload(newTask, item);
    }
}
