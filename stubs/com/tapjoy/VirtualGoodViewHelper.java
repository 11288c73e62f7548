/*
 * Stand-in for the offers SDK's download helper: keeps the download tasks by item id and the last
 * error. Nothing is ever downloaded.
 */
package com.tapjoy;

import java.util.HashMap;

final class VirtualGoodViewHelper {
	String downloadError = null;
	HashMap downloadTasks = new HashMap();

	/**
	 * Forgets a cancelled download.
	 */
	final void onDownloadCancelled(VirtualGoodDownloadTask task) {
		if (task.virtualGood != null) {
			downloadTasks.remove(task.virtualGood.getItemId());
		}
	}

	/**
	 * Binds the item to the task; the download itself is not started (no network).
	 */
	static void startDownload(VirtualGoodDownloadTask task, VirtualGoodItem item) {
		task.virtualGood = item;
	}
}
