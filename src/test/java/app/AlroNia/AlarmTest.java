/*
 * Runs the alarm end to end. Each test opens the Assert timer screen, taps once to start the
 * ServicenThread countdown, cuts the count to 2 seconds and runs the main looper until the display
 * reaches 00:00. Ring-time checks read the service's static player, vibrator and notification
 * manager. ring() then opens WakeUp from the activity intent the service queued, and the tests
 * press that dialog's buttons to stop or snooze.
 */
package app.AlroNia;

import static app.AlroNia.Phone.tap;
import static app.AlroNia.Phone.timer;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.WindowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

/** The countdown in ServicenThread and the alarm screen WakeUp, as the phone runs them. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest
{
	/**
	 * The timer screen last opened by open(); the OK and snooze tests replace it with the one that
	 * WakeUp asks to start.
	 */
	Assert activity;
	AudioManager audio;
	ShadowApplication app;

	@Before
	public void setUp()
	{
		Phone.boot();
		audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// Music volume starts at 3 so that the tests can see it raised to the maximum at ring time
		// and put back to 3 after OK or snooze.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		app = shadowOf(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() throws InterruptedException
	{
		Phone.shutdown();
	}

	void open(Intent intent)
	{
		// setup() runs create, start and resume; a null intent opens the screen as a plain launch
		// does.
		activity = Robolectric.buildActivity(Assert.class, intent).setup().get();
	}

	/** Taps the timer once, with the count set low to 2 seconds. */
	void countFromTwoSeconds()
	{
		open(null);
		tap();
		// This is set after the tap has started the service, so it overwrites the 05:00 count and
		// the ring comes within waitFor's 5-second limit.
		ServicenThread.timeInt = 2;
	}

	/** Lets the count thread's ticks reach the service's handler until the timer shows text. */
	void waitFor(String text) throws InterruptedException
	{
		// The count runs on its own thread and its ticks are handled on the main looper, so each
		// pass sleeps 20 ms and then runs what was posted. It gives up after 5 seconds and leaves
		// the assert below to report the text last shown.
		for (long end = System.currentTimeMillis() + 5000; !timer().equals(text) && System.currentTimeMillis() < end; )
		{
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(text, timer());
	}

	/** Counts down to zero and opens the alarm screen that the service started. */
	WakeUp ring() throws InterruptedException
	{
		countFromTwoSeconds();
		waitFor("00:00");
		// Destroys the service, which stopped itself at zero, and starts any service that was
		// asked for.
		Phone.runServices();
		// getNextStartedActivity takes the WakeUp intent off the queue, so a later call sees the
		// next intent instead.
		return Robolectric.buildActivity(WakeUp.class, app.getNextStartedActivity()).setup().get();
	}

	@Test
	public void countdownTicksAndRingsAtZero() throws InterruptedException
	{
		countFromTwoSeconds();
		waitFor("00:01");
		waitFor("00:00");
		// The ring raises music volume from setUp's 3 to the stream's maximum.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(shadowOf(ServicenThread.ringring).isReallyPlaying());
		assertTrue(ServicenThread.ringring.isLooping());
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		// Android reads the pattern as 100 ms off, 1000 on and 1000 off. Repeat index 1 loops from
		// the 1000 ms buzz, so the first 100 ms wait happens only once.
		assertArrayEquals(new long[] {100L, 1000L, 1000L}, shadowOf(vibrator).getPattern());
		assertEquals(1, shadowOf(vibrator).getRepeat());
		Notification notification = shadowOf(ServicenThread.NM).getNotification(1);
		assertEquals(R.drawable.vdiicon, notification.icon);
		assertEquals(WakeUp.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
		assertTrue(shadowOf(Phone.service.get()).isStoppedBySelf());
	}

	@Test
	public void alarmSoundAndVibrationStayOffWhenSetOff() throws InterruptedException
	{
		// key0 and key1 turn alarm sound and vibration off. They are committed before ring() opens
		// Assert, which reads the setting at start.
		RuntimeEnvironment.getApplication().getSharedPreferences("configuration_file", 0).edit()
				.putBoolean("key0", false).putBoolean("key1", false).commit();
		ring();
		assertFalse(shadowOf(ServicenThread.ringring).isReallyPlaying());
		assertFalse(shadowOf(ServicenThread.vibe).isVibrating());
	}

	@Test
	public void alarmScreenOkStopsTheAlarmAndReopensTheTimer() throws InterruptedException
	{
		WakeUp wakeUp = ring();
		// The alarm screen shows over the lock screen.
		assertTrue((wakeUp.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED) != 0);
		// By the time WakeUp is up, notification 1 from the ring is gone.
		assertNull(shadowOf(ServicenThread.NM).getNotification(1));
		int main = shadowOf(activity.weightLayout.getBackground()).getCreatedFromResId();
		// The alarm screen uses the second picture of the timer's set: bg_boy1 gives bg_boy2, and
		// anything else gives bg_girl2.
		assertEquals(main == R.drawable.bg_boy1 ? R.drawable.bg_boy2 : R.drawable.bg_girl2,
				shadowOf(wakeUp.wakeupLayout.getBackground()).getCreatedFromResId());
		// Opening the alarm finishes the timer screen, so OK and snooze have to start a new one.
		assertTrue(activity.isFinishing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("It's Time !!!!!", shadowOf(dialog).getMessage().toString().trim());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shadowOf(ServicenThread.ringring).isReallyPlaying());
		assertFalse(shadowOf(ServicenThread.vibe).isVibrating());
		// This is setUp's level, restored after the ring's maximum.
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		open(app.getNextStartedActivity());
		// OK starts no new countdown, so no service runs and the new screen shows 00:00.
		Phone.runServices();
		assertNull(Phone.service);
		assertEquals("00:00", timer());
	}

	@Test
	public void alarmScreenSnoozeStartsAnotherCountdown() throws InterruptedException
	{
		ring();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("+5min.", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(shadowOf(ServicenThread.ringring).isReallyPlaying());
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// The reopened screen shows 05:00 only once runServices has run the service start queued
		// after snooze.
		open(app.getNextStartedActivity());
		Phone.runServices();
		assertEquals("05:00", timer());
	}
}
