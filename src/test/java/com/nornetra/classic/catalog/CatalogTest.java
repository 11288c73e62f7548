/*
 * Drives the voice catalog activity under Robolectric through its welcome dialog, flag swiping,
 * demo playback, buying or opening packs, help pages, language grouping and the exclusion of
 * shipped voices. The helpers below do the shared work. open builds and settles the activity.
 * screen renders what is visible as one comparable string. swipe drags the flag gallery by one
 * flag. pump moves the clock forward while running main-thread tasks. waitFor and
 * waitForFailurePost poll for the work that demo loaders do on their own threads. Media data
 * sources, installed packages and toasts are set up through Robolectric shadows inside each test
 * before or while the catalog uses them.
 */
package com.nornetra.classic.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CatalogTest {
	/**
	 * Lisa's demo is a raw resource clip, while Anna's is a remote MP3; both are registered with
	 * ShadowMediaPlayer in the demo test so that playback can start without real media.
	 */
	private static final String LISA_CLIP = "android.resource://com.norvimex.android.smslisten/"
			+ R.raw.svox_intro_en_us_lisa;
	private static final String ANNA_MP3 = "http://catalog-demos.example/demos/de_de_anna.mp3";
	/**
	 * The toast text that each failed demo in these tests must show, compared character for
	 * character.
	 */
	private static final String FAILED = "Could not dowload voice demo. Please make sure that you have a working internet connection.";

	@Test
	public void browseOpensWithWelcomeAtUsaAndSwipingLoopsThroughTheLanguages() {
		Catalog c = open().get();
		AlertDialog welcome = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(welcome.isShowing());
		assertEquals("Welcome to the voice catalog", shadowOf(welcome).getTitle());
		assertTrue(shadowOf(welcome).getMessage().toString().startsWith("Welcome to the voice catalog.\nSwipe the flags"));
		welcome.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		pump(100);
		assertFalse(welcome.isShowing());

		// Lisa has a grey play icon ("play") while Tom shows "-", because his cell has no demo
		// icon at all, as the last test checks.
		assertEquals("svox_us_english US English: [Lisa svox_lisa play Buy] [Tom svox_tom - Buy]", screen(c));
		swipe(c, -1);
		assertEquals("svox_german German: [Anna svox_anna play Buy]", screen(c));
		swipe(c, -1);
		assertEquals("svox_us_english US English: [Lisa svox_lisa play Buy] [Tom svox_tom - Buy]", screen(c));
		swipe(c, 1);
		swipe(c, 1);
		assertEquals("svox_us_english US English: [Lisa svox_lisa play Buy] [Tom svox_tom - Buy]", screen(c));
	}

	@Test
	public void demoPlaysTheClipOrTheStreamStopsOnTapAndResetsAtTheEnd() throws Exception {
		// MediaInfo(1000, 0) gives each source a 1000 ms duration with no preparation delay, so
		// pump(1100) below runs past the end of the clip.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(LISA_CLIP), new ShadowMediaPlayer.MediaInfo(1000, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ANNA_MP3), new ShadowMediaPlayer.MediaInfo(1000, 0));
		Catalog c = open().get();
		ImageView lisa = (ImageView) cell(c, 0).findViewById(R.id.demoplay);
		// The first tap starts the clip and swaps in the active play icon. A second tap stops it
		// and drops the adapter's player to null.
		lisa.performClick();
		assertEquals(R.drawable.svox_playbutton, res(lisa));
		assertTrue(c.voiceAdapter.mediaPlayer.isPlaying());
		lisa.performClick();
		assertEquals(R.drawable.svox_greyplaybutton, res(lisa));
		assertNull(c.voiceAdapter.mediaPlayer);

		// Tapping the voice's photo starts the same demo as the play icon does.
		cell(c, 0).findViewById(R.id.flag).performClick();
		assertEquals(R.drawable.svox_playbutton, res(lisa));
		MediaPlayer clip = c.voiceAdapter.mediaPlayer;
		assertTrue(clip.isPlaying());
		// 1100 ms passes the 1000 ms duration, so completion fires and the icon returns to grey on
		// its own.
		pump(1100);
		assertFalse(clip.isPlaying());
		assertEquals(R.drawable.svox_greyplaybutton, res(lisa));

		swipe(c, -1);
		ImageView anna = (ImageView) cell(c, 0).findViewById(R.id.demoplay);
		anna.performClick();
		// Anna's stream is prepared on a loader thread, so the test waits while pumping the main
		// thread until the player appears.
		waitFor(() -> c.voiceAdapter.mediaPlayer != null);
		assertTrue(c.voiceAdapter.mediaPlayer.isPlaying());
		assertEquals(R.drawable.svox_playbutton, res(anna));
		anna.performClick();
		assertNull(c.voiceAdapter.mediaPlayer);

		// Setting this source now throws an IOException, which must end in the failure toast, a
		// grey icon and no player.
		ShadowMediaPlayer.addException(DataSource.toDataSource(ANNA_MP3), new IOException("no network"));
		anna.performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.svox_greyplaybutton, res(anna));
		assertNull(c.voiceAdapter.mediaPlayer);

		// Tapped again before the failure shows: both failures come, the second finding the icon reset.
		ShadowToast.reset();
		// The failure report is posted 100 ms ahead. After the first post is scheduled at T+100,
		// the clock moves to T+50, so waitForFailurePost needs a post at T+150 or later and can
		// only be satisfied by the second tap's report. pump(200) then runs both reports in order.
		anna.performClick();
		waitForFailurePost();
		ShadowSystemClock.advanceBy(Duration.ofMillis(50));
		anna.performClick();
		waitForFailurePost();
		pump(200);
		assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.svox_greyplaybutton, res(anna));
	}

	@Test
	public void buyOpensTheStoreAndInstalledOpensThePackThenTheCatalogRefreshes() {
		// The controller is kept so that the activity can be taken through pause, stop, restart,
		// start and resume after a pack is installed.
		ActivityController<Catalog> controller = open();
		Catalog c = controller.get();
		cell(c, 0).findViewById(R.id.buybutton).performClick();
		Intent store = shadowOf(c).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// Buy opens the store page for the voice's pack with the partner referrer attached.
		assertEquals("market://details?id=com.nornetra.classic.langpack.en_us_lisa&referrer=utm_source%3DExamplePartner"
				+ "%26utm_medium%3Dandroid%26utm_campaign%3DExamplePartner", store.getDataString());

		install("en_us_lisa");
		// Coming back to the catalog after the install makes it finish itself and start a fresh
		// Catalog, which the next lines check.
		controller.pause().stop().restart().start().resume();
		assertTrue(c.isFinishing());
		Intent again = shadowOf(c).getNextStartedActivity();
		assertEquals(Catalog.class.getName(), again.getComponent().getClassName());

		// The new activity is built from the exact intent the old one started, so it reads the
		// package state as it is after the install.
		ActivityController<Catalog> next = Robolectric.buildActivity(Catalog.class, again).setup();
		Catalog refreshed = next.get();
		assertEquals("svox_us_english US English: [Lisa svox_lisa play Installed] [Tom svox_tom - Buy]", screen(refreshed));
		// Once Lisa's pack is installed, her button opens the pack's SvoxPreview activity instead
		// of the store.
		cell(refreshed, 0).findViewById(R.id.buybutton).performClick();
		Intent preview = shadowOf(refreshed).getNextStartedActivity();
		assertEquals("com.nornetra.classic.langpack.en_us_lisa", preview.getComponent().getPackageName());
		assertEquals("com.nornetra.classic.langpack.en_us_lisa.SvoxPreview", preview.getComponent().getClassName());
		// The refresh happens again on the second return, so it does not depend on the pack having
		// just been installed.
		next.pause().stop().restart().start().resume();
		assertTrue(refreshed.isFinishing());
		assertEquals(Catalog.class.getName(), shadowOf(refreshed).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theFourHelpEntriesOpenTheirPages() {
		Catalog c = open().get();
		// onCreateOptionsMenu fills the PopupMenu's menu. Each item must then be handled and open
		// a VIEW intent, recorded as the item's title plus its URL in menu order.
		Menu menu = new PopupMenu(c, c.findViewById(R.id.list)).getMenu();
		assertTrue(c.onCreateOptionsMenu(menu));
		ArrayList<String> opened = new ArrayList<>();
		for (int i = 0; i < menu.size(); i++) {
			assertTrue(c.onOptionsItemSelected(menu.getItem(i)));
			Intent page = shadowOf(c).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, page.getAction());
			opened.add(menu.getItem(i).getTitle() + " " + page.getDataString());
		}
		assertEquals(Arrays.asList("How to use http://catalog-help.example/how-to-use/",
				"Gallery http://catalog-help.example/gallery/", "FAQ http://catalog-help.example/faq/",
				"Testimonials http://catalog-help.example/testimonials/"), opened);
	}

	@Test
	public void voicesGroupByLanguageInNameOrderAndTheCatalogStartsAtTheUsaGroup() {
		ArrayList<VoiceInfo> voices = new ArrayList<>();
		// Lisa is added last while Tom comes first, so both land in one US English group no matter
		// where they sit in the list.
		voices.add(voice("Tom", "USA", "US English"));
		voices.add(voice("Kate", "GBR", "British English"));
		voices.add(voice("Anna", "DEU", "German"));
		voices.add(voice("Lisa", "USA", "US English"));
		LanguageGroups groups = new LanguageGroups(voices);
		// Groups come out sorted by language name, which puts US English at index 2, as
		// indexOfRegion("USA") reports.
		assertEquals(3, groups.getGroupCount());
		assertEquals("British English German US English",
				groups.getGroupName(0) + " " + groups.getGroupName(1) + " " + groups.getGroupName(2));
		assertEquals(2, LanguageGroups.indexOfRegion("USA", groups));

		// Removing index 3 before index 0 takes out Lisa and then Tom without shifting indices.
		// With no USA group left, indexOfRegion gives 0.
		voices.remove(3);
		voices.remove(0);
		assertEquals(0, LanguageGroups.indexOfRegion("USA", new LanguageGroups(voices)));
	}

	@Test
	public void voicesInTheExclusionListAreLeftOut() throws Exception {
		Catalog c = open().get();
		// The loader still returns Marco, so leaving Italian out happens in Catalog and not in
		// VoiceLoader. Only the German and US English groups remain.
		ArrayList shipped = new VoiceLoader(c).loadVoices();
		assertTrue(shipped.contains(voice("Marco", "ITA", "Italian", "it_it_marco")));
		assertEquals(2, c.languageGroups.getGroupCount());
		assertEquals("German US English", c.languageGroups.getGroupName(0) + " " + c.languageGroups.getGroupName(1));
	}

	@Test
	public void anInstalledVoiceOpensItsPackWhileTheOthersStillBuy() {
		// The pack is installed before the catalog opens, so the first screen already shows Lisa
		// as Installed.
		install("en_us_lisa");
		Catalog c = open().get();
		assertEquals("svox_us_english US English: [Lisa svox_lisa play Installed] [Tom svox_tom - Buy]", screen(c));
		cell(c, 1).findViewById(R.id.buybutton).performClick();
		assertEquals("market", shadowOf(c).getNextStartedActivity().getData().getScheme());
		swipe(c, -1);
		// Anna's cell is Lisa's, recycled: it must buy, not open a pack.
		assertEquals("svox_german German: [Anna svox_anna play Buy]", screen(c));
		cell(c, 0).findViewById(R.id.buybutton).performClick();
		// Only the part before the first '&' is compared, so the referrer is left out. The package
		// id is built from Anna's voice id.
		assertEquals("market://details?id=com.nornetra.classic.langpack.de_DE_anna",
				shadowOf(c).getNextStartedActivity().getDataString().split("&")[0]);
	}

	@Test
	public void aVoiceWithNeitherClipNorUrlShowsNoPlayIconAndATapShowsTheFailureToast() throws Exception {
		Catalog c = open().get();
		ImageView tom = (ImageView) cell(c, 1).findViewById(R.id.demoplay);
		// res is 0 because Tom's demo icon holds no drawable or an empty bitmap.
		assertEquals(0, res(tom));
		tom.performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(FAILED, ShadowToast.getTextOfLatestToast());
		assertNull(c.voiceAdapter.mediaPlayer);
		// After the failed tap the icon is set to grey, even though it started blank.
		assertEquals(R.drawable.svox_greyplaybutton, res(tom));
	}

	private static ActivityController<Catalog> open() {
		// setup takes the activity through creation to resume. The 100 ms pump lets posted work
		// run, such as showing the welcome dialog.
		ActivityController<Catalog> controller = Robolectric.buildActivity(Catalog.class).setup();
		pump(100);
		return controller;
	}

	private static VoiceInfo voice(String name, String region, String language) {
		// The voice id defaults to the lowercased name, e.g. "Tom" gives "tom".
		return voice(name, region, language, name.toLowerCase());
	}

	private static VoiceInfo voice(String name, String region, String language, String id) {
		// Arguments follow the VoiceInfo constructor order: label and displayName get the name,
		// region goes into countryCode, language into language, and the lowercased name into
		// imageName; the tag is empty.
		return new VoiceInfo(RuntimeEnvironment.getApplication(), name, name, "", "", region, language,
				name.toLowerCase(), "", id);
	}

	private static void install(String voiceId) {
		// A pack counts as installed when the package manager knows a package named the langpack
		// prefix plus the voice id, e.g. "com.nornetra.classic.langpack.en_us_lisa".
		PackageInfo pack = new PackageInfo();
		pack.packageName = "com.nornetra.classic.langpack." + voiceId;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pack);
	}

	private static View cell(Catalog c, int index) {
		// Each list row holds three voice cells, so index 4 maps to row 1, column 1.
		ViewGroup row = (ViewGroup) ((ListView) c.findViewById(R.id.list)).getChildAt(index / 3);
		return row.getChildAt(index % 3);
	}

	private static int res(ImageView v) {
		Drawable d = v.getDrawable();
		// No drawable, or a BitmapDrawable without a bitmap, counts as blank and maps to 0.
		// Otherwise the shadow's recorded source resource id is returned.
		boolean blank = d == null || d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() == null;
		return blank ? 0 : shadowOf(d).getCreatedFromResId();
	}

	private static String name(ImageView v) {
		// Turns the drawable's resource id into its entry name, such as svox_lisa, so that screen
		// strings stay readable.
		return v.getResources().getResourceEntryName(res(v));
	}

	/** The selected flag, the language shown, then each visible voice: name, photo, play icon, button. */
	private static String screen(Catalog c) {
		Gallery gallery = (Gallery) c.findViewById(R.id.countryGallery);
		StringBuilder s = new StringBuilder(name((ImageView) gallery.getSelectedView())).append(' ')
				.append(((TextView) c.findViewById(R.id.country_text)).getText()).append(':');
		ListView list = (ListView) c.findViewById(R.id.list);
		for (int r = 0; r < list.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) list.getChildAt(r);
			for (int i = 0; i < row.getChildCount(); i++) {
				View cell = row.getChildAt(i);
				// Cells that are not VISIBLE are skipped, so only the voices shown on screen
				// appear in the string.
				if (cell.getVisibility() != View.VISIBLE)
					continue;
				ImageView demo = (ImageView) cell.findViewById(R.id.demoplay);
				s.append(" [").append(((TextView) cell.findViewById(R.id.voicetitle)).getText()).append(' ')
						.append(name((ImageView) cell.findViewById(R.id.flag))).append(' ')
						.append(res(demo) == R.drawable.svox_greyplaybutton ? "play" : "-").append(' ')
						.append(((TextView) cell.findViewById(R.id.buybutton)).getText()).append(']');
			}
		}
		return s.toString();
	}

	/** Drags the flags slowly by one flag: -1 to the left (the next language), 1 to the right. */
	private static void swipe(Catalog c, int direction) {
		Gallery g = (Gallery) c.findViewById(R.id.countryGallery);
		long t = SystemClock.uptimeMillis();
		// dx is 55 px in the given direction, spread over ten moves 100 ms apart. A last move at
		// the same point 1400 ms later means the release carries no speed, so the gallery settles
		// by dragging rather than flinging.
		float x = g.getWidth() / 2f, y = g.getHeight() / 2f, dx = 55 * direction;
		g.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++)
			g.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
		g.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_MOVE, x + dx, y, 0));
		g.dispatchTouchEvent(MotionEvent.obtain(t, t + 1600, MotionEvent.ACTION_UP, x + dx, y, 0));
		// 3000 ms of pumping gives the gallery time to finish its scroll and update the language
		// text.
		pump(3000);
	}

	/** Lets time pass on the main thread; the gallery reposts its scroll at once, so a few tasks a frame. */
	private static void pump(long millis) {
		// The clock moves in 16 ms steps, running at most ten tasks each. pump(100) takes 7 steps
		// (m = 0 to 96) and so advances 112 ms.
		for (long m = 0; m < millis; m += 16) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			for (int k = 0; k < 10 && !shadowOf(Looper.getMainLooper()).isIdle(); k++)
				shadowOf(Looper.getMainLooper()).runOneTask();
		}
	}

	/** Waits for a demo loader's thread to post its failure report 100 ms ahead; the main thread does not run. */
	private static void waitForFailurePost() throws InterruptedException {
		// The check passes once the latest task on the main looper is scheduled at least 100 ms
		// past the current time. Polling stops after 250 tries of 20 ms, about five seconds.
		BooleanSupplier posted = () -> shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis()
				>= SystemClock.uptimeMillis() + 100;
		for (int i = 0; i < 250 && !posted.getAsBoolean(); i++)
			Thread.sleep(20);
		assertTrue(posted.getAsBoolean());
	}

	/** Waits for a demo loader's own thread, letting the main thread run meanwhile. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Each poll sleeps 20 ms of real time and then pumps 20 ms of clock time, so posts from
		// the loader thread get run. It gives up after 250 polls.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			pump(20);
		}
		assertTrue(done.getAsBoolean());
	}
}
