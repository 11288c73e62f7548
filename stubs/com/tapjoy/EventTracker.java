/*
 * Stand-in for the offers SDK's event tracker: one shared instance whose pings are dropped.
 */
package com.tapjoy;

public final class EventTracker {

	private static EventTracker instance = null;

	private EventTracker() {
	}

	public static synchronized EventTracker getInstance() {
		if (instance == null) {
			instance = new EventTracker();
		}
		return instance;
	}

	/**
	 * @param videoId Video being played; nothing is sent
	 */
	public final void sendVideoPing(String videoId) {
	}
}
