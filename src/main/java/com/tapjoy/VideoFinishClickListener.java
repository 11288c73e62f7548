package com.tapjoy;

import android.content.DialogInterface;

/**
 * Positive-button handler for the video finish dialog; any press ends the video view.
 */
final class VideoFinishClickListener implements DialogInterface.OnClickListener {
	private TapjoyVideoView videoView;

	/**
	 * @param video_ View used with the dialog for finish
	 */
	VideoFinishClickListener(TapjoyVideoView video_) {
		videoView = video_;
	}

	public final void onClick(DialogInterface dialog, int which) {
		videoView.finish();
	}
}
