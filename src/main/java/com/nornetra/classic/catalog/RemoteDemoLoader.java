package com.nornetra.classic.catalog;

import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.util.TimerTask;

/**
 * This class loads remote demos. It is intended to be run in a separate
 * thread.
 */
final class RemoteDemoLoader implements Runnable {
	private DemoPlayClickListener owner;
	private VoiceInfo voice;
	
	RemoteDemoLoader(DemoPlayClickListener owner, VoiceInfo voice) {
		this.owner = owner;
		this.voice = voice;
	}
	
	@Override
	public final void run() {
        try {
            System.out.println(6);
            Uri uri = Uri.parse(voice.getDemoUrl());
            MediaPlayer mpx = MediaPlayer.create(owner.adapter.context, uri);
            // Only make this the active player if no other player is active
            // and a view is still shown as playing.
            if (mpx != null && owner.adapter.mediaPlayer == null && owner.adapter.playingView != null) {
                owner.adapter.mediaPlayer = mpx;
                owner.adapter.mediaPlayer.start();
                owner.adapter.mediaPlayer.setOnCompletionListener(owner.completionListener);
            } else if (mpx != null) {
            	mpx.release();
            }
            if (mpx == null && owner.adapter.mediaPlayer == null && owner.adapter.playingView != null) {
            	// kill the icon after some delay
            	TimerTask tTask = new DemoFailureTask(owner);
            	// The failure message is posted to the main thread because Toast and view updates
            	// need it.
            	owner.handler.postDelayed(tTask, 100);            	
            }
        } catch (Exception ex) {
            Log.e("Acme Catalog", String.valueOf(ex.getMessage()));
        	TimerTask tTask = new DemoFailureTask(owner);
        	// kill the icon after some delay
        	owner.handler.postDelayed(tTask, 100);
        }
	}
	
}
