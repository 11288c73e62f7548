package com.tapjoy;

/**
 * Pings are sent only while the video is playing, so paused or finished videos are not reported.
 */
final class VideoPingRunnable implements Runnable {
	private TapjoyVideoView videoView;

	/**
	 * @param video_ View used to response the ping
	 */
	VideoPingRunnable(TapjoyVideoView video_) {
		videoView = video_;
	}

	public final void run() {
		if (videoView.videoPlaying) {
			EventTracker.getInstance().sendVideoPing(TapjoyVideoView.videoData.videoId);
		}
	}
}
