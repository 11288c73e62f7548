package com.tapjoy;

/**
 * Pings are sent only while the video is playing, so paused or finished videos are not reported.
 */
final class VideoPingRunnable implements Runnable {
	private TapjoyVideoView videoView;

	/**
	 * @param videoView View used to response the ping
	 */
	VideoPingRunnable(TapjoyVideoView videoView) {
		this.videoView = videoView;
	}

	public final void run() {
		if (videoView.videoPlaying) {
			EventTracker.getInstance().sendVideoPing(TapjoyVideoView.videoData.videoId);
		}
	}
}
