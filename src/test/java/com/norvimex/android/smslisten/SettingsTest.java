/*
 * Renders the launcher screen as text with AppStart.screen and checks that both toggles, off, and
 * the main rows with their default values appear. Each assertion passes the whole render as its
 * message, so a failure shows it.
 */
package com.norvimex.android.smslisten;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void launcherShowsBothTogglesAndItsRows() {
		Device device = new Device();
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		device.settle();
		String screen = AppStart.screen(settings);
		assertTrue(screen, screen.contains("[toggle] Read SMS: off (off)"));
		assertTrue(screen, screen.contains("[toggle] Announce callers: off (off)"));
		assertTrue(screen, screen.contains("- Speech language: English (United States)"));
		assertTrue(screen, screen.contains("- Speech rate: Normal"));
		assertTrue(screen, screen.contains("- Received messages:"));
	}
}
