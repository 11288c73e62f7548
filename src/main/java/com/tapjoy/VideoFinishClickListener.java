package com.tapjoy;

import android.content.DialogInterface;

/**
 * Positive-button handler for the video finish dialog; any press ends the video view.
 */
final class VideoFinishClickListener implements DialogInterface.OnClickListener {
	private TapjoyVideoView videoView;

	/**
	 * @param videoView View used with the dialog for finish
	 */
	VideoFinishClickListener(TapjoyVideoView videoView) {
		this.videoView = videoView;
	}

	public final void onClick(DialogInterface dialog, int which) {
		videoView.finish();
	}
}
