/*
 * Checks the timer screen Assert as a plain launch opens it: its look and one-time Notice, taps
 * that add minutes to the ServicenThread countdown, long presses, the options menu and the back
 * key. Each test boots fresh statics and opens the screen through an ActivityController, which is
 * kept so that a test can destroy the activity. Phone.tap and Phone.runServices play the part of
 * touches and of the system running the service. Saved choices are read back from the
 * configuration_file preferences.
 */
package app.AlroNia;

import static app.AlroNia.Phone.tap;
import static app.AlroNia.Phone.timer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The timer screen's jobs, through Assert as the manifest starts it. */
@RunWith(RobolectricTestRunner.class)
public class AssertTest
{
	/**
	 * Kept so that exitStopsTheCountdownAndCloses can destroy the activity.
	 */
	ActivityController<Assert> controller;
	Assert activity;

	@Before
	public void setUp()
	{
		Phone.boot();
		open();
	}

	@After
	public void tearDown() throws InterruptedException
	{
		Phone.shutdown();
	}

	void open()
	{
		controller = Robolectric.buildActivity(Assert.class).setup();
		activity = controller.get();
	}

	SharedPreferences prefs()
	{
		return activity.getSharedPreferences("configuration_file", 0);
	}

	AlertDialog menu(int item)
	{
		// The item number is the menu item's id. Idling the main looper lets the dialog that the
		// click opens show before it is fetched.
		shadowOf(activity).clickMenuItem(item);
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void startShowsTimerFontBackgroundBannerAndNoticeOnce()
	{
		assertEquals("00:00", timer());
		assertEquals("fonts/actionj.ttf", shadowOf(Assert.timeText.getTypeface()).getFontDescription().getFamilyName());
		int background = shadowOf(activity.weightLayout.getBackground()).getCreatedFromResId();
		// gBackground 1 picks the boy set, and any other value picks the girl set.
		assertEquals(Assert.gBackground == 1 ? R.drawable.bg_boy1 : R.drawable.bg_girl1, background);
		// The footer is the layout's last child and the banner is the footer's last child. The
		// footer's bottom must equal the layout's height, which puts it at the screen's foot.
		ViewGroup foot = (ViewGroup) activity.assertLayout.getChildAt(activity.assertLayout.getChildCount() - 1);
		View banner = foot.getChildAt(foot.getChildCount() - 1);
		assertTrue(banner instanceof AdView);
		assertEquals(activity.assertLayout.getHeight(), foot.getBottom());
		// The banner must have some height but take less than a quarter of the screen.
		assertTrue(banner.getHeight() > 0 && banner.getHeight() < activity.assertLayout.getHeight() / 4);

		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Notice", shadowOf(notice).getTitle());
		assertNotNull(notice.findViewById(R.id.update));
		// Opening again without boot() keeps the statics, and no new Notice is made, so the latest
		// dialog is still the first one.
		open();
		assertSame(notice, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void tapsAddMinutesUpToTheCap()
	{
		tap();
		assertEquals("05:00", timer());
		// The first tap starts the countdown service.
		assertNotNull(Phone.service);
		assertTrue(shadowOf(activity.touchSound).isReallyPlaying());
		tap();
		assertEquals("10:00", timer());
		// Thirty-six taps in all, at 5 minutes each, reach the 180-minute cap. The toast warns at
		// that point, and a 37th tap leaves the display at 180:00.
		for (int i = 0; i < 34; i++) tap();
		assertEquals("180:00", timer());
		assertEquals("Too Much Snooze's Bad for Your Health..", ShadowToast.getTextOfLatestToast());
		tap();
		assertEquals("180:00", timer());
	}

	@Test
	public void longPressOnTimerStopsTheCountdown()
	{
		tap();
		// Kept in a local so that the same lock can be checked after the service is gone.
		PowerManager.WakeLock wakeLock = ServicenThread.wakeLock;
		assertTrue(wakeLock.isHeld());
		// performLongClick returns true only when a listener handled the press.
		assertTrue(Assert.timeText.performLongClick());
		// Destroys the service that the long press asked to stop.
		Phone.runServices();
		assertNull(Phone.service);
		assertFalse(wakeLock.isHeld());
		assertEquals("00:00", timer());
		assertTrue(shadowOf(activity.cancelSound).isReallyPlaying());
	}

	@Test
	public void longPressOnBackgroundSetsMinutesPerClick()
	{
		activity.weightLayout.performLongClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Set Minutes per Click.", shadowOf(dialog).getTitle());
		// Position 1 is the choice that is checked before any choice is made.
		assertEquals(1, dialog.getListView().getCheckedItemPosition());
		dialog.getListView().performItemClick(null, 3, 3);
		assertEquals(3, prefs().getInt("setwhich", -1));
		// Position 3 saves 1800 seconds, and 1800 / 60 gives the 30 minutes that the toast and the
		// next tap show.
		assertEquals(1800, prefs().getInt("settime", -1));
		assertEquals("30 Minutes per Click.", ShadowToast.getTextOfLatestToast());
		tap();
		assertEquals("30:00", timer());
	}

	@Test
	public void usageAndAboutDialogs()
	{
		assertTrue(shadowOf(menu(1)).getMessage().toString().contains("Short Click: +5min."));
		AlertDialog about = menu(3);
		assertEquals("About", shadowOf(about).getTitle());
		assertNotNull(about.findViewById(R.id.about));
	}

	@Test
	public void settingIsSavedAndReadAtStart()
	{
		AlertDialog setting = menu(2);
		assertEquals("Setting", shadowOf(setting).getTitle());
		// Item 2 starts checked; clicking it unchecks the item and saves key2 as false.
		assertTrue(setting.getListView().isItemChecked(2));
		setting.getListView().performItemClick(null, 2, 2);
		assertFalse(prefs().getBoolean("key2", true));
		// Set to true by hand so that the reopened screen must read false from key2 rather than
		// keep the static value.
		Assert.clickSound = true;
		open();
		assertFalse(Assert.clickSound);
		assertTrue(Assert.alarmSound && Assert.vibration);
		tap();
		// With click sound off, a tap no longer plays touchSound.
		assertFalse(shadowOf(activity.touchSound).isReallyPlaying());
	}

	@Test
	public void exitStopsTheCountdownAndCloses()
	{
		tap();
		menu(4);
		Phone.runServices();
		assertNull(Phone.service);
		assertEquals("00:00", timer());
		// Exit saves bgimg as 0.
		assertEquals(0, prefs().getInt("bgimg", -1));
		assertTrue(activity.isFinishing());
		controller.destroy();
		// Destroying the activity releases both players, which leaves them in the END state.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.touchSound).getState());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.cancelSound).getState());
	}

	@Test
	public void backKeyHidesWhileCountingAndClosesAtZero()
	{
		tap();
		activity.onBackPressed();
		// While the count runs, the back key moves the task behind others instead of finishing it.
		assertTrue(shadowOf(activity).isTaskMovedToBack());
		assertFalse(activity.isFinishing());
		// The long press stops the count. Once runServices has ended the service, the back key
		// finishes the screen.
		Assert.timeText.performLongClick();
		Phone.runServices();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
