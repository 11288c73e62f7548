/*
 * Stand-in for the offers SDK's item download: holds the item, its helper and the row widgets it
 * would update; running it downloads nothing.
 */
package com.tapjoy;

import android.os.AsyncTask;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class VirtualGoodDownloadTask extends AsyncTask<Object, Integer, Object> {
	final VirtualGoodViewHelper virtualGoodUtil;
	VirtualGoodItem virtualGood = null;
	ProgressBar progressBar = null;
	ImageView errorIcon = null;
	TextView statusText = null;
	Button retryButton = null;
	int progress = 0;

	VirtualGoodDownloadTask(VirtualGoodViewHelper util) {
		virtualGoodUtil = util;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return null;
	}
}
