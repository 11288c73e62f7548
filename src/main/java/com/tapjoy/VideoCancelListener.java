/*
 * When the video dialog is cancelled, dismisses it, resumes the player from the saved seek time,
 * and then restarts the view's music.
 */
package com.tapjoy;

import android.content.DialogInterface;

final class VideoCancelListener implements DialogInterface.OnCancelListener {
	private TapjoyVideoView videoView;

	/**
	 * @param videoView View used with the dialog for cancel
	 */
	VideoCancelListener(TapjoyVideoView videoView) {
		this.videoView = videoView;
	}

	public final void onCancel(DialogInterface dialog) {
		TapjoyLog.i("VIDEO", "dialog onCancel");
		dialog.dismiss();
		videoView.videoPlayer.seekTo(videoView.seekTime);
		videoView.videoPlayer.start();
		videoView.playMusic();
	}
}
