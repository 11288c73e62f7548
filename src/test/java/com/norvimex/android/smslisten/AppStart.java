/*
 * Starts the Settings screen as a launcher would on a simulated Device, lets pending work settle
 * and prints what is on screen. screen builds the text from the title, any dialog still showing,
 * the SMS and call toggles with their on or off state, and the preference tree through list.
 */
package com.norvimex.android.smslisten;

import static org.robolectric.Shadows.shadowOf;

import android.preference.Preference;
import android.preference.PreferenceGroup;
import android.widget.ToggleButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the app as its launcher would, on a device with the speech engine and the store, and
 * prints what the Settings screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		Device device = new Device();
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		device.settle();
		System.out.println(screen(settings));
	}

	static String screen(Settings settings) {
		StringBuilder out = new StringBuilder("== " + settings.getTitle() + " ==\n");
		android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Only the latest dialog is looked at, and only when it is still showing.
		if (dialog != null && dialog.isShowing())
			out.append("[dialog] ").append(shadowOf(dialog).getTitle()).append('\n');
		for (int id : new int[] { R.id.smsToggle, R.id.callToggle }) {
			ToggleButton toggle = (ToggleButton) settings.findViewById(id);
			out.append("[toggle] ").append(toggle.getText()).append(toggle.isChecked() ? " (on)\n" : " (off)\n");
		}
		list(settings.getPreferenceScreen(), out);
		return out.toString();
	}

	/**
	 * Walks the group depth-first in display order. Each preference gets one line, with its
	 * summary only when it is non-empty and a "(disabled)" mark when it is off. A nested group's
	 * children follow right after the group's own line.
	 */
	private static void list(PreferenceGroup group, StringBuilder out) {
		for (int i = 0; i < group.getPreferenceCount(); i++) {
			Preference preference = group.getPreference(i);
			out.append("- ").append(preference.getTitle());
			if (preference.getSummary() != null && preference.getSummary().length() > 0)
				out.append(": ").append(preference.getSummary());
			out.append(preference.isEnabled() ? "\n" : " (disabled)\n");
			if (preference instanceof PreferenceGroup)
				list((PreferenceGroup) preference, out);
		}
	}
}
