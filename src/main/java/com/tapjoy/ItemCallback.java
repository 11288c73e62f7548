/*
 * Listener contract receiving integer progress percentages and a completion notification.
 */
package com.tapjoy;

public interface ItemCallback {
	void onProgress(int progressPercentage);
	void onDone();
}
