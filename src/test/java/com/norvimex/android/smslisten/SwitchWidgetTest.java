/*
 * Drives the home screen switch widget through Robolectric's ShadowAppWidgetManager. place sets
 * the bought flag and creates the widget; tap clicks a visible button, lets the device settle and
 * returns the view as drawn again. The tests then check preferences, running services, button
 * icons and the next started activity. A bought widget switches reading and caller reports and
 * opens Settings; an unpaid one hides those three buttons and offers one that opens
 * FeaturesActivation.
 */
package com.norvimex.android.smslisten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class SwitchWidgetTest {
	private final Device device = new Device();
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(device.app));
	/**
	 * Widget id set by place, so every test must call place before tap.
	 */
	private int widget;

	/** Places the widget on a home screen that draws it anew from each update it is given. */
	private void place(boolean bought) {
		// A try of the bought widget begins behind the check, as a purchase sets it.
		AppPreferences.setFeatureWidget(device.app, bought);
		// With views rebuilt on each update, the view tap returns holds the icons of the latest
		// update, not those of an older drawing.
		widgets.setAlwaysRecreateViewsDuringUpdate(true);
		widget = widgets.createWidget(SwitchWidget.class, R.layout.smslisten_appwidget);
	}

	private View tap(int button) {
		// Checking visibility first makes a click on a hidden button fail instead of passing.
		assertEquals(View.VISIBLE, widgets.getViewFor(widget).findViewById(button).getVisibility());
		// performClick is true only when a click listener took the click.
		assertTrue(widgets.getViewFor(widget).findViewById(button).performClick());
		device.settle();
		return widgets.getViewFor(widget);
	}

	private static int icon(View widget, int button) {
		// The resource id the drawable was built from, read through its shadow.
		return shadowOf(((ImageView) widget.findViewById(button)).getDrawable()).getCreatedFromResId();
	}

	private String nextActivity() {
		// Takes the next queued start; with no activity started this throws instead of returning a
		// name.
		return shadowOf(device.app).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void boughtWidgetSwitchesReadingAndCallersOnAndOpensSettings() {
		place(true);
		View view = tap(R.id.swicthAutoRead);
		assertTrue(AppPreferences.isAutoRead(device.app));
		assertNotNull(device.service(SmsListenService.class));
		assertEquals(R.drawable.smslisten, icon(view, R.id.swicthAutoRead));
		view = tap(R.id.swicthReportCaller);
		assertTrue(AppPreferences.isReportCaller(device.app));
		assertNotNull(device.service(CallListenService.class));
		assertEquals(R.drawable.call, icon(view, R.id.swicthReportCaller));
		tap(R.id.swicthSettings);
		assertEquals(Settings.class.getName(), nextActivity());
	}

	@Test
	public void redrawnButtonsSwitchBackOffAndStillOpenSettings() {
		place(true);
		tap(R.id.swicthAutoRead);
		tap(R.id.swicthReportCaller);
		// A third tap on the same button, now on a redrawn view, switches reading back off.
		View view = tap(R.id.swicthAutoRead);
		assertFalse(AppPreferences.isAutoRead(device.app));
		assertNull(device.service(SmsListenService.class));
		assertEquals(R.drawable.smslisten_off, icon(view, R.id.swicthAutoRead));
		view = tap(R.id.swicthReportCaller);
		assertFalse(AppPreferences.isReportCaller(device.app));
		assertNull(device.service(CallListenService.class));
		assertEquals(R.drawable.call_off, icon(view, R.id.swicthReportCaller));
		tap(R.id.swicthSettings);
		assertEquals(Settings.class.getName(), nextActivity());
	}

	@Test
	public void unpaidWidgetShowsOneButtonOpeningFeatureActivation() {
		place(false);
		View view = widgets.getViewFor(widget);
		assertEquals(View.GONE, view.findViewById(R.id.swicthAutoRead).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.swicthReportCaller).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.swicthSettings).getVisibility());
		tap(R.id.settingsInvald);
		assertEquals(FeaturesActivation.class.getName(), nextActivity());
		// Reading stays off, so the unpaid button opened a screen without changing any setting.
		assertFalse(AppPreferences.isAutoRead(device.app));
	}
}
