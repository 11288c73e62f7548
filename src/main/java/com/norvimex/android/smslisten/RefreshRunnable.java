package com.norvimex.android.smslisten;

/**
 * Wraps refreshPointsDisplay so that it can be posted to run later on the activation.
 */
final class RefreshRunnable implements Runnable {

	private FeaturesActivation activation;
	
	RefreshRunnable(FeaturesActivation activation) {
		this.activation = activation;
	}
	
	public void run() {
		FeaturesActivation.refreshPointsDisplay(activation);
	}

}
