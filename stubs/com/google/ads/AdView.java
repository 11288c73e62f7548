/*
 * Stand-in for the ad service's banner view: a plain grey strip whose only child is a label
 * reading "Ad", so the screen shows where an ad would be. It fetches nothing.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdView extends LinearLayout {

	/**
	 * @param activity Screen the banner is shown on
	 * @param size Banner size
	 * @param unitId Ad unit the banner would be filled from
	 */
	public AdView(Activity activity, AdSize size, String unitId) {
		super(activity);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		TextView label = new TextView(activity);
		label.setText("Ad");
		label.setTextColor(Color.DKGRAY);
		label.setGravity(Gravity.CENTER);
		addView(label, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * No ad is fetched; the "Ad" label stays.
	 */
	public void loadAd(AdRequest request) {
	}

	/**
	 * Drops the label.
	 */
	public void destroy() {
		removeAllViews();
	}
}
