/*
 * Sends the click request to the shared video data's click URL. It tells the view that the click
 * succeeded only when the response contains "OK".
 */
package com.tapjoy;

final class ClickRequestRunnable implements Runnable {
	private TapjoyVideoView videoView;

	/**
	 * @param videoView View used to send the click request
	 */
	ClickRequestRunnable(TapjoyVideoView videoView) {
		this.videoView = videoView;
	}

	public final void run() {

		TapjoyLog.i("VIDEO", "SENDING CLICK...");

		ServerRequest request = new ServerRequest();
		String response = request.sendRequest(TapjoyVideoView.videoData.clickUrl, "");
		if (response != null) {
			if (response.contains("OK")) {
				TapjoyLog.i("VIDEO", "CLICK REQUEST SUCCESS!");
				videoView.onClickSucceeded();
			}
		}
	}
}
