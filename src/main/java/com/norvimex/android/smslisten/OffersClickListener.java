/*
 * On click, calls z.a() and then z.b(). Neither the clicked view nor the stored activation is
 * passed to them.
 */
package com.norvimex.android.smslisten;

import android.view.View;

import com.tapjoy.z;

final class OffersClickListener implements android.view.View.OnClickListener{

	private FeaturesActivation activation;
	
	OffersClickListener(FeaturesActivation activation) {
		this.activation = activation;
	}
	
	@Override
	public void onClick(View v) {
		z.a();
		z.b();
	}

}
