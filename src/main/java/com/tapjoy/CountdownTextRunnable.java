/*
 * Sets the view's countdown label to getTime() followed by " seconds".
 */
package com.tapjoy;

final class CountdownTextRunnable implements Runnable {
	private TapjoyVideoView videoView;

	/**
	 * @param videoView TapjoyVideoView object to attach
	 */
	CountdownTextRunnable(TapjoyVideoView videoView) {
		this.videoView = videoView;
	}

	public final void run() {
		videoView.countdownText.setText(videoView.getTime() + " seconds");
	}
}
