/*
 * Click handler that leaves the features screen for the purchase screen. It starts
 * FeaturesBuyActivation and then closes the activation it was given.
 */
package com.norvimex.android.smslisten;

import android.content.Intent;
import android.view.View;

final class BuyClickListener implements android.view.View.OnClickListener{

	private FeaturesActivation activation;

	BuyClickListener(FeaturesActivation activation) {
		this.activation = activation;
	}

	@Override
	public void onClick(View arg0) {
    	Intent intent = new Intent(activation, FeaturesBuyActivation.class);
    	activation.startActivity(intent);
    	// Runs after startActivity, so the purchase screen opens and the features screen is
    	// removed rather than left underneath it.
    	activation.finish();
	}

}
