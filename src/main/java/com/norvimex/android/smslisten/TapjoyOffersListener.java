package com.norvimex.android.smslisten;

import android.view.View;

import com.tapjoy.ai;
import com.tapjoy.z;

/**
 * On click, calls z.a() and then z.a with the activation cast to ai. FeaturesActivation must
 * implement ai, or the cast throws ClassCastException.
 */
final class TapjoyOffersListener implements android.view.View.OnClickListener{

	private FeaturesActivation activation;
	
	TapjoyOffersListener(FeaturesActivation activation) {
		this.activation = activation;
	}
	
	@Override
	public void onClick(View v) {
		z.a();
		z.a((ai) activation);
	}

}
