/*
 * Plays or stops a voice demo when its play icon is tapped, using the adapter's shared player and
 * playing-icon fields so that each tap first stops the previous demo. A tap on the icon that is
 * already playing turns it off. Any other tap releases the old player, greys the old icon and
 * marks the new icon as playing. It then plays a bundled raw resource directly, or starts a thread
 * that loads the remote demo.
 */
package com.nornetra.classic.catalog;

import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

/**
 * Called when a demo icon is clicked.
 */
final class DemoPlayClickListener implements View.OnClickListener {
    final VoiceListAdapter adapter;
    Handler handler;
    MediaPlayer.OnCompletionListener completionListener;
    
	DemoPlayClickListener(VoiceListAdapter adapter) {
		this.adapter = adapter;
		// Created on the thread that builds the adapter, so the failure tasks that the loader
		// thread posts run on that thread.
		this.handler = new Handler();
		this.completionListener = new DemoCompletionListener(this);
	}
	
	@Override
	public final void onClick(View icon) {
		// uses anti-crosstalk logic
		if (adapter.mediaPlayer != null) {
			adapter.mediaPlayer.release();
			adapter.mediaPlayer = null;
			if (adapter.playingView != null) {
				if (adapter.playingView.equals(icon)) {
					// Shutting it off
					adapter.playingView.setImageResource(R.drawable.svox_greyplaybutton);
					adapter.playingView = null;
					// Return here
					return;
				} else {
					adapter.playingView.setImageResource(R.drawable.svox_greyplaybutton);
					adapter.playingView = null;
				}
			}
		}
		// Reset any view still shown as playing
		if (adapter.playingView != null) {
			adapter.playingView.setImageResource(R.drawable.svox_greyplaybutton);
			adapter.playingView = null;
		}
		// Set the playing view 
		adapter.playingView = (ImageView) icon;
		// Show as playing
		adapter.playingView.setImageResource(R.drawable.svox_playbutton);

		
		VoiceInfo vi = (VoiceInfo) icon.getTag();
		// internal demo
		if (vi.getDemoResId() > 0) {
		    System.out.println(5);
			adapter.mediaPlayer = MediaPlayer.create(adapter.context, vi.getDemoResId());
			adapter.mediaPlayer.start();
			adapter.mediaPlayer.setOnCompletionListener(completionListener);
		} else { // external demo -- requires threading
			Runnable runnable = new RemoteDemoLoader(this, vi);
			Thread loaderThread = new Thread(runnable);
			loaderThread.start();
		}  
	}
}
