package com.tapjoy;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;

/**
 * Replaces a failed or stuck download with a fresh task that reuses the same widgets.
 */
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
		VirtualGoodDownloadTask vgdt = new VirtualGoodDownloadTask(downloadTask.virtualGoodUtil);
		Logger.log("VirtualGoodUtil", "RETRY DOWNLOAD VG: " + downloadTask.virtualGood.getDescription());
		vgdt.progressBar = downloadTask.progressBar;
		// The shared widgets are reset to a pending state before the new task starts.
		vgdt.progressBar.setVisibility(View.GONE);
		vgdt.progressBar.setProgress(0);
		vgdt.errorIcon = downloadTask.errorIcon;
		vgdt.statusText = downloadTask.statusText;
		vgdt.retryButton = downloadTask.retryButton;
		vgdt.statusText = downloadTask.statusText;
		vgdt.statusText.setText("Download Pending");
		vgdt.retryButton.setVisibility(View.GONE);
		vgdt.errorIcon.setVisibility(View.GONE);
		vgdt.progress = 0;						
		VirtualGoodItem vgi = downloadTask.virtualGood;
		// A still-running old task is cancelled so two tasks never drive the same widgets.
		if (downloadTask.getStatus() == AsyncTask.Status.RUNNING)
			downloadTask.cancel(true);
		downloadTask.virtualGoodUtil.downloadTasks.remove(vgi.getItemId());
		// The map entry for the item now points at the new task, so later lookups find it.
		downloadTask.virtualGoodUtil.downloadTasks.put(vgi.getItemId(), vgdt);
		// The detail view is rebound only when it is showing this same item.
		if (TJCVirtualGoods.detailViewVisible && TJCVirtualGoods.detailItemId.equals(vgi.getItemId()))
		{
			Logger.log("VirtualGoodUtil", "UPDATE DETAIL VIEW");
			TJCVirtualGoods.updateDetailView(vgdt);
		}
		VirtualGoodViewHelper.startDownload(vgdt, vgi);
    }
}
