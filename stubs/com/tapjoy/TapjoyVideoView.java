/*
 * Stand-in for the offers SDK's video ad screen: the player, countdown label and playback state
 * its helpers read; it plays nothing on its own.
 */
package com.tapjoy;

import android.app.Activity;
import android.widget.TextView;
import android.widget.VideoView;

public final class TapjoyVideoView extends Activity {

	/**
	 * Stand-in for the video ad's data: its id and click address.
	 */
	static final class VideoData {
		String videoId = "";
		String clickUrl = "";
	}

	static VideoData videoData = new VideoData();

	VideoView videoPlayer = null;
	TextView countdownText = null;
	int seekTime = 0;
	boolean videoPlaying = false;

	/**
	 * @return Seconds left to play; always 0
	 */
	final int getTime() {
		return 0;
	}

	final void onClickSucceeded() {
	}

	final void playMusic() {
	}
}
