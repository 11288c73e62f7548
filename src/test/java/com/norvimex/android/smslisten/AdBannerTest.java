/*
 * Opens each listed screen on a store where nothing is bought and counts those whose
 * adViewContainer holds exactly one AdView. All screens must show it by default, and none once the
 * remove-ads feature is recorded as owned. Each screen gets the same smsMessage extra, so screens
 * that read a message have one to show.
 */
package com.norvimex.android.smslisten;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.google.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {
	private static final Class<?>[] SCREENS = { Settings.class, SettingsMore.class, LanguageSetting.class,
		MsgReadSet.class, BeginTextSetting.class, SenderTextSetting.class, CallerReport.class,
		CallerTextSetting.class, StatusSetting.class, SetTimeRange.class, MessageListActivity.class,
		MessageReadActivity.class, MessageReadActivityZh.class, FeaturesActivation.class,
		FeaturesBuyActivation.class };

	@Before
	public void setUp() {
		FeaturesActivationTest.unpaidStore();
	}

	/** Opens every screen and counts those that show the banner. */
	@SuppressWarnings("unchecked")
	private static int screensWithBanner(Device device) {
		int banners = 0;
		for (Class<?> type : SCREENS) {
			Intent open = new Intent().putExtra("smsMessage", new TaggedMessage("Ann", "Hello", "10:00"));
			Activity screen = Robolectric.buildActivity((Class<Activity>) type, open).setup().get();
			device.settle();
			ViewGroup container = (ViewGroup) screen.findViewById(R.id.adViewContainer);
			// Only a single child that is an AdView counts. An empty container or one holding
			// anything else does not.
			if (container.getChildCount() == 1 && container.getChildAt(0) instanceof AdView)
				banners++;
		}
		return banners;
	}

	@Test
	public void everyScreenShowsTheBanner() {
		assertEquals(SCREENS.length, screensWithBanner(new Device()));
	}

	@Test
	public void removeAdsOwnedShowsNoBanner() {
		Device device = new Device();
		// The feature flag is written straight into the preferences before any screen opens, so
		// each screen sees it on creation.
		AppPreferences.setFeatureRemoveAds(device.app, true); // as a purchase would
		assertEquals(0, screensWithBanner(device));
	}
}
