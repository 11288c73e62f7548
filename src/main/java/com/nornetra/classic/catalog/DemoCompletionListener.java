/*
 * When a demo finishes, turns the playing icon back to the grey button and clears it; the finished
 * player stays in the adapter until the next demo tap releases it.
 */
package com.nornetra.classic.catalog;

import android.media.MediaPlayer;

/**
 * This listener is called when a demo is finished playing.
 */
final class DemoCompletionListener implements MediaPlayer.OnCompletionListener {
	
	private DemoPlayClickListener owner;

	DemoCompletionListener(DemoPlayClickListener owner) {
		this.owner = owner;
	}
	
	@Override
    public final void onCompletion(MediaPlayer mp) {
			if (owner.adapter.playingView != null) {
				owner.adapter.playingView.setImageResource(R.drawable.svox_greyplaybutton);
				owner.adapter.playingView = null;
			}
	}
}
