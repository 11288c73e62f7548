/*
 * Content observer that refreshes the clock's time format and then both clock displays on each
 * change; its Handler binds it to the looper of the thread that builds it.
 */
package com.norvimex.android.smslisten;

import android.database.ContentObserver;
import android.os.Handler;

final class ClockChangeObserver extends ContentObserver {

	public ClockChangeObserver(DigitalClock digitalClock) {
		super(new Handler());
		this.clock = digitalClock;
	}

	@Override
	public final void onChange(boolean selfChange) {
		clock.updateTimeFormat();
		clock.updateFirstClock();
		clock.updateSecondClock();
	}

	private DigitalClock clock;
}
