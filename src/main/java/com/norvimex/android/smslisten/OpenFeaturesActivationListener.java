/*
 * Button click handler that opens FeaturesActivation and then finishes the buy activity, so going
 * back does not return to it.
 */
package com.norvimex.android.smslisten;

import android.content.Intent;
import android.view.View;

final class OpenFeaturesActivationListener implements View.OnClickListener {

	OpenFeaturesActivationListener(FeaturesBuyActivation activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(this.activity, FeaturesActivation.class);
		activity.startActivity(i);
		activity.finish();
	}

	private FeaturesBuyActivation activity;
}
