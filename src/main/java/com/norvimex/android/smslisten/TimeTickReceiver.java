/*
 * Redraws a DigitalClock's two times on each broadcast it receives. When the clock follows the
 * current time and the time zone has changed, both calendars are first replaced with fresh ones.
 */
package com.norvimex.android.smslisten;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

final class TimeTickReceiver extends BroadcastReceiver {

	private DigitalClock clock;
	
	TimeTickReceiver(DigitalClock clock){
		this.clock = clock;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (clock.useCurrentTime
                && (intent.getAction().equals(Intent.ACTION_TIMEZONE_CHANGED))) {
      	  // Calendar.getInstance uses the current default zone, so the new calendars show the time
      	  // in the new zone.
      	  clock.firstCalendar = Calendar.getInstance();
      	  clock.secondCalendar = Calendar.getInstance();
        }
      // Update the displays
      	clock.updateFirstClock();
      	// Both clocks are redrawn for every broadcast, not only for a zone change.
      	clock.updateSecondClock();
	}

}
