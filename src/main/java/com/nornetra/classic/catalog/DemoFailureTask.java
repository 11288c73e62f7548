/*
 * Runs on the demo listener's handler when a remote demo can't be loaded: it shows a long toast
 * asking for a working connection, then greys the icon still marked as playing and clears it.
 */
package com.nornetra.classic.catalog;

import android.widget.Toast;

import java.util.TimerTask;

final class DemoFailureTask extends TimerTask {
	private DemoPlayClickListener owner;
	
	DemoFailureTask(DemoPlayClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		Toast toast = Toast.makeText(owner.adapter.context.getApplicationContext(), 
				"Could not dowload voice demo. Please make sure that you have a working internet connection.",
				Toast.LENGTH_LONG);
		toast.show();
        // playingView may have been cleared after this task was posted.
        if (owner.adapter.playingView != null)
        	owner.adapter.playingView.setImageResource(R.drawable.svox_greyplaybutton);
        owner.adapter.playingView = null;
	}
}
