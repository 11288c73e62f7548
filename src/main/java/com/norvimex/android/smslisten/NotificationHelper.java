/*
 * Shows and cancels the status-bar notices for the app states handled as mode 1 and mode 3. Each
 * mode picks its own text, icon, request code and notification id, and tapping a notice starts
 * StateSwitchService with a TYPE extra. Other modes post nothing: showNotification still builds a
 * notice but notifies only for 1 or 3, and cancelNotification ignores them.
 */
package com.norvimex.android.smslisten;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public final class NotificationHelper {

    static void showNotification(Context context, int mode) {
    	// Any mode other than 1 or 3 leaves the content text empty and, below, the icon at 0.
    	String contentText = "";
    	if (mode == 1) {
    		contentText = context.getString(R.string.app_state_active) + " " + context.getString(R.string.app_click_to_switch);
    	}
    	if (mode == 3) {
    		contentText = context.getString(R.string.app_state_message) + " " + context.getString(R.string.app_click_to_switch);
    	}
    	NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String title = context.getString(R.string.notification_title);
        long when = System.currentTimeMillis();
        String tickertext = title + ":" + contentText;
        int icon = 0;
        if (mode == 1) {
        	icon = R.drawable.wall_active;
        }
        if (mode == 3) {
        	icon = R.drawable.wall_contact;
        }
        Notification notification = new Notification(icon, tickertext, when);
        // FLAG_AUTO_CANCEL removes the notice as soon as the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        Context appContext = context.getApplicationContext();
        Intent notificationIntent = new Intent(context, StateSwitchService.class);
        // Mode 1 (SMS reading) switches as TYPE 2, mode 3 (caller announcing) as TYPE 3; the mode as
        // requestCode keeps the two notices' intents apart.
        notificationIntent.putExtra("TYPE", mode == 1 ? 2 : 3);
        // With flags 0, an existing PendingIntent for the same request code and intent is reused
        // as it is, extras included.
        PendingIntent pendingIntent = PendingIntent.getService(context, mode, notificationIntent, 0);
        notification.setLatestEventInfo(appContext, title, contentText, pendingIntent);
        // The notification id equals the mode, so cancelNotification with mode 1 removes exactly
        // the notice posted here for mode 1.
        if (mode == 1) {
        	manager.notify(1, notification);
        }
        if (mode == 3) {
        	manager.notify(3, notification);
        }
    }

    static void cancelNotification(Context context, int mode) {
    	NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    	if (mode == 1) {
    		manager.cancel(1);
    	}
    	if (mode == 3) {
    		manager.cancel(3);
    	}
    }
}
