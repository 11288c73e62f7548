/*
 * Shows two times side by side, each held in its own Calendar and rendered into a TextView, with
 * an AM/PM highlight per time through ColorRowViews. onFinishInflate binds the text views and
 * creates both calendars, then picks the 12- or 24-hour pattern. setFirstCalendar and
 * setSecondCalendar swap in a calendar and redraw at once. While attached to a window the view
 * watches Settings.System and, when useCurrentTime is set, the time tick, time change and time
 * zone broadcasts. Detaching undoes both, and attachedToWindow keeps the register and unregister
 * calls paired.
 */
package com.norvimex.android.smslisten;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

public class DigitalClock extends LinearLayout {

    /**
     * Replaced by the setters; when useCurrentTime is true each update overwrites the held time
     * with the current time.
     */
    Calendar firstCalendar;
    Calendar secondCalendar;
    
    /**
     * Read on both attach and detach, so it must not change in between or the tick receiver would
     * be registered without being unregistered, or the reverse.
     */
    boolean useCurrentTime = false;
    
    private boolean animated;
        
    private TextView firstTextView;
    private TextView secondTextView;
    
    /**
     * Must be set before either update method runs, since both format with it; onFinishInflate
     * calls updateTimeFormat first.
     */
    private String timeFormat;
    
    private ColorRowViews ampmController;

    private boolean attachedToWindow;

    
    /**
     * Built on the constructing thread, so the tick broadcasts passed to it reach onReceive on
     * that thread's looper.
     */
    private final Handler handler = new Handler();

    private ContentObserver settingsObserver;
    
    /* called by system on minute ticks */
    private final BroadcastReceiver timeTickReceiver = new TimeTickReceiver(this); 
    
  	final void updateFirstClock() { 
  			
	    	if (useCurrentTime) {
  				firstCalendar.setTimeInMillis(System.currentTimeMillis());
  			}
  			// For 14:05, "h:mm" gives "2:05" and "kk:mm" gives "14:05".
  			firstTextView.setText(DateFormat.format(timeFormat, firstCalendar));
  			// The flag is true only for AM hours, e.g. 09:30 gives true and 14:05 gives false.
  			ampmController.setTitleHighlight(firstCalendar.get(Calendar.AM_PM) == Calendar.AM);
    }
  	
  	final void updateSecondClock() { 
		
			if (useCurrentTime) {
  				secondCalendar.setTimeInMillis(System.currentTimeMillis());
  			}  
  			secondTextView.setText(DateFormat.format(timeFormat, secondCalendar));
  			ampmController.setDetailHighlight(secondCalendar.get(Calendar.AM_PM) == Calendar.AM);
    }

    /**
     * Pulls 12/24 mode from system settings
     */
    final void updateTimeFormat() {
        timeFormat = DateFormat.is24HourFormat	(getContext()) ?  "kk:mm" :  "h:mm";
 
        // The reference comparison holds because timeFormat was just set to this same interned
        // literal; the AM/PM row shows only in 12-hour mode.
        ampmController.setRowVisibility(timeFormat == "h:mm");
    }

	public DigitalClock(Context context, AttributeSet attrs) {
        // Views and calendars are not ready until onFinishInflate runs.
        super(context, attrs);
    }
  
	final void setFirstCalendar(Calendar firstCalendar) {
		this.firstCalendar = firstCalendar;
		updateFirstClock();
	}
	
	final void setSecondCalendar(Calendar secondCalendar) {
		this.secondCalendar = secondCalendar;
		updateSecondClock();
	}

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Guards against a second attach registering the receiver and observer twice.
        if (!attachedToWindow) {
            attachedToWindow = true;

            
            if (animated) {
                setBackgroundResource(R.drawable.clock_anim);
                // The cast requires clock_anim to be an animation drawable.
                final AnimationDrawable anim = (AnimationDrawable) getBackground();
                anim.start();
            }
            
            if (useCurrentTime) {
            	/* update time on screen every minute */
	            final IntentFilter filter = new IntentFilter();
	            filter.addAction(Intent.ACTION_TIME_TICK);
	            filter.addAction(Intent.ACTION_TIME_CHANGED);
	            filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
	            // No permission is required of the sender, and onReceive runs through handler.
	            getContext().registerReceiver(timeTickReceiver, filter, null, handler);
            }
            
            /* monitor 12/24-hour display preference */
            settingsObserver = new ClockChangeObserver(this); 
            
            // notifyForDescendants is true, so a change to any single setting under
            // Settings.System reaches the observer, including the 12/24-hour setting.
            getContext().getContentResolver().registerContentObserver(
                    Settings.System.CONTENT_URI, true, settingsObserver);
            
            // Draw both times right away instead of waiting up to a minute for the first tick.
            updateFirstClock();
            updateSecondClock();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (attachedToWindow) {
            attachedToWindow = false;
            final Drawable bg = getBackground();
            // The instanceof check leaves any other background alone.
            if (bg instanceof AnimationDrawable) {
                ((AnimationDrawable) bg).stop();
            }
            
            if (useCurrentTime) {
            	getContext().unregisterReceiver(timeTickReceiver);
            }
            
            // A new observer is created on each attach, so the one removed here is the one
            // registered last.
            getContext().getContentResolver().unregisterContentObserver(settingsObserver);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both IDs must exist in the inflated children, or the update methods dereference null.
        firstTextView = (TextView) findViewById(R.id.colorStartTime_textView);
        secondTextView = (TextView) findViewById(R.id.colorEndTime_textView);
        ampmController = new ColorRowViews(this);
        firstCalendar = Calendar.getInstance();
        secondCalendar = Calendar.getInstance();
        // Must come after ampmController is created, because updateTimeFormat sets that row's
        // visibility.
        updateTimeFormat();
    }
}
