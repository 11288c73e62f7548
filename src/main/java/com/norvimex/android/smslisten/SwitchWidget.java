/*
 * Home-screen widget with switches for auto-read and caller reporting plus a settings button, or a
 * single activation button when the widget feature is off. buildViews picks the visible controls
 * and icons from stored preferences; onUpdate adds a click PendingIntent per control that starts
 * StateSwitchService with a TYPE; onReceive redraws every instance when STATE_CHANGED arrives.
 * onEnabled and onDisabled record the widget state and enable or disable the provider component.
 */
package com.norvimex.android.smslisten;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

public class SwitchWidget extends AppWidgetProvider {

    /**
     * Returns views without click handlers; callers must add them, as onUpdate does.
     */
    private static RemoteViews buildViews(Context context) {
	RemoteViews views = new RemoteViews(context.getPackageName(),
		R.layout.smslisten_appwidget);

	boolean isSwitchWidget = AppPreferences.isFeatureWidget(context);
	boolean autoReadFlag = AppPreferences.isAutoRead(context);
	
	if (isSwitchWidget) {
	    SharedPreferences settings = PreferenceManager
	    	.getDefaultSharedPreferences(context);
	    boolean enabled = settings.getBoolean(
		    "KEY_WIDGET_ENABLED", false);
	    // Copies the stored KEY_WIDGET_ENABLED flag to the actual-enabled flag, and only ever
	    // turns it on here.
	    if (enabled && !AppPreferences.isWidgetActualEnabled(context)) {
		AppPreferences.setWidgetActualEnabled(context, true);
	    }
	    views.setInt(R.id.swicthAutoRead, "setVisibility",
		    View.VISIBLE);

	    views.setInt(R.id.swicthReportCaller, "setVisibility",
		    View.VISIBLE);

	    views.setInt(R.id.swicthSettings, "setVisibility",
		    View.VISIBLE);
	    // The settings-invalid button is hidden while the switches show; the else branch reverses
	    // all four.
	    views.setInt(R.id.settingsInvald, "setVisibility",
		    View.GONE);
	    // Icons mirror the stored state, e.g. auto-read off shows smslisten_off.
	    if (autoReadFlag) {
		views.setInt(R.id.swicthAutoRead, "setImageResource",
			R.drawable.smslisten);
	    } else {
		views.setInt(R.id.swicthAutoRead, "setImageResource",
			R.drawable.smslisten_off);
	    }
	    if (AppPreferences.isReportCaller(context)) {
		views.setInt(R.id.swicthReportCaller, "setImageResource",
			R.drawable.call);
	    } else {
		views.setInt(R.id.swicthReportCaller, "setImageResource",
			R.drawable.call_off);
	    }
	} else {
	    views.setInt(R.id.swicthAutoRead, "setVisibility",
		    View.GONE);
	    views.setInt(R.id.swicthReportCaller, "setVisibility",
		    View.GONE);
	    views.setInt(R.id.swicthSettings, "setVisibility",
		    View.GONE);
	    views.setInt(R.id.settingsInvald, "setVisibility",
		    View.VISIBLE);

	}
	return views;
    }

    @Override
    public void onDisabled(Context context) {
	// Clears both widget flags and disables the provider once the last instance is removed.
	if (AppPreferences.isWidgetActualEnabled(context)) {
	    AppPreferences.setWidgetActualEnabled(context, false);
	}
	AppPreferences.setWidgetEnabled(context, false);
	context.getPackageManager().setComponentEnabledSetting(
		new ComponentName("com.norvimex.android.smslisten",
			".SwitchWidget"),
			PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
			PackageManager.DONT_KILL_APP);
    }

    @Override
    public void onEnabled(Context context) {
	// Called when the first instance is added.
	AppPreferences.setWidgetEnabled(context, true);
	context.getPackageManager().setComponentEnabledSetting(
		new ComponentName("com.norvimex.android.smslisten",
			"com.norvimex.android.smslisten.SwitchWidget"),
			PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
			PackageManager.DONT_KILL_APP);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
	super.onReceive(context, intent);
	if ("com.norvimex.android.smslisten.STATE_CHANGED".equals(intent
		.getAction())) {
	    // onUpdate draws the views with their click intents; buildViews alone holds none.
	    AppWidgetManager manager = AppWidgetManager.getInstance(context);
	    // Ids of every instance of this provider, so all of them are redrawn.
	    onUpdate(context, manager, manager.getAppWidgetIds(
		    new ComponentName(context, SwitchWidget.class)));
	}
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager,
	    int[] appWidgetIds) {
	super.onUpdate(context, appWidgetManager, appWidgetIds);
	RemoteViews views = buildViews(context);

	Intent intent = new Intent(context,
		StateSwitchService.class);
	// Distinct data per TYPE keeps the four PendingIntents apart; with the same component, request
	// code 0 and no data they would match, and FLAG_UPDATE_CURRENT would overwrite one TYPE extra
	// with the next.
	intent.setData(Uri.withAppendedPath(
		Uri.parse("SWITCH://widget/state/"), String.valueOf(2)));
	intent.putExtra("TYPE", 2);
	views.setOnClickPendingIntent(R.id.swicthAutoRead, PendingIntent
		.getService(context, 0 /* no requestCode */, intent,
			PendingIntent.FLAG_UPDATE_CURRENT));

	intent = new Intent(context,
		StateSwitchService.class);
	intent.setData(Uri.withAppendedPath(
		Uri.parse("SWITCH://widget/state/"), String.valueOf(3)));
	intent.putExtra("TYPE", 3);
	views.setOnClickPendingIntent(R.id.swicthReportCaller, PendingIntent
		.getService(context, 0 /* no requestCode */, intent,
			PendingIntent.FLAG_UPDATE_CURRENT));

	intent = new Intent(context,
		StateSwitchService.class);
	intent.setData(Uri.withAppendedPath(
		Uri.parse("SWITCH://widget/state/"), String.valueOf(1)));
	intent.putExtra("TYPE", 1);
	// settingsInvald, shown only when the feature is off, sends TYPE 1 to open FeaturesActivation.
	views.setOnClickPendingIntent(R.id.settingsInvald, PendingIntent
		.getService(context, 0 /* no requestCode */, intent,
			PendingIntent.FLAG_UPDATE_CURRENT));

	intent = new Intent(context,
		StateSwitchService.class);
	intent.setData(Uri.withAppendedPath(
		Uri.parse("SWITCH://widget/state/"), String.valueOf(0)));
	intent.putExtra("TYPE", 0);
	views.setOnClickPendingIntent(R.id.swicthSettings, PendingIntent
		.getService(context, 0 /* no requestCode */, intent,
			PendingIntent.FLAG_UPDATE_CURRENT));

	// The same views are applied to every id passed in.
	appWidgetManager.updateAppWidget(appWidgetIds, views);
    }

}
