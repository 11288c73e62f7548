package com.nornetra.classic.catalog;

import android.view.View;
import android.widget.ImageView;

/**
 * Forwards flag clicks to the demo play icon, whose tag holds the voice
 * for the demo.
 */
final class DemoForwardClickListener implements View.OnClickListener {
	private VoiceListAdapter adapter;
	DemoForwardClickListener(VoiceListAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public final void onClick(View flag) {
		// The flag's tag is the demo icon set in bindHolder, which holds the voice.
		ImageView demo = (ImageView) flag.getTag();
		adapter.demoListener.onClick(demo);
	} 
}
