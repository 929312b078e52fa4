/*
 * Plays the device's part around the app. boot() resets the app's statics before each test, and
 * shutdown() ends the service and its count threads after each test. tap() and runServices() act
 * as touch delivery and as the system running the ServicenThread service. All of them share one
 * static service controller, which is null whenever no service runs.
 */
package app.AlroNia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The phone, which Robolectric stands in for. start() is the README's start command: it opens the
 * launcher activity that the manifest names, prints what the screen shows and saves a picture of
 * it to target/screen.png. The static methods do for the tests what the phone does by itself.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone
{
	/**
	 * The single running service, as the system keeps one instance per service class; it is null
	 * when none runs.
	 */
	static ServiceController<ServicenThread> service;

	/** A fresh phone: the app's statics as a new process has them, and its sounds playable. */
	static void boot()
	{
		// Every media source gets a 1000 ms duration and no preparing delay, so that the app's
		// players can be created and started under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Robolectric keeps static fields from one test to the next, so the count, the wake lock,
		// the background and the resume flag are set back here.
		ServicenThread.timeInt = 0;
		ServicenThread.wakeLock = null;
		Assert.gBackground = 0;
		Assert.resumeCheck = false;
		service = null;
	}

	static String timer()
	{
		return Assert.timeText.getText().toString();
	}

	/** A finger's tap on the timer. */
	static void tap()
	{
		// Both events share time 0, so the touch reads as a short tap and not as a long press.
		Assert.timeText.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		Assert.timeText.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		// Runs the service that the tap asked for at once, so the timer shows the new count.
		runServices();
	}

	/** Creates, starts and destroys the countdown service as the app asked, as the phone would. */
	static void runServices()
	{
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		while (app.getNextStoppedService() != null) stopService();
		// A service that called stopSelf, as it does at zero, is destroyed here.
		if (service != null && shadowOf(service.get()).isStoppedBySelf()) stopService();
		for (Intent intent; (intent = app.getNextStartedService()) != null; )
		{
			// The service is created only once. Every later start intent goes to the same
			// instance, each with start id 1.
			if (service == null) service = Robolectric.buildService(ServicenThread.class, intent).create();
			service.withIntent(intent).startCommand(0, 1);
		}
	}

	static void stopService()
	{
		if (service != null) service.destroy();
		service = null;
	}

	/** Ends the app as its process would end: the service and its count threads, even asleep. */
	static void shutdown() throws InterruptedException
	{
		stopService();
		// Each live count thread is interrupted and then joined, so none can still tick into the
		// next test's statics.
		for (Thread thread : Thread.getAllStackTraces().keySet())
		{
			if (!(thread instanceof ServicenThread.countThread)) continue;
			thread.interrupt();
			thread.join();
		}
	}

	@Test
	public void start() throws Exception
	{
		boot();
		Context context = RuntimeEnvironment.getApplication();
		// The launch intent names the manifest's launcher activity, which is then built from its
		// class name.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		// Runs what the screen posted, such as the Notice dialog, before anything is read.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Timer: " + timer());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) System.out.println("Dialog: " + shadowOf(dialog).getTitle());
		View screen = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, and GraphicsMode NATIVE makes draw()
		// paint real pixels.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The path is relative, so the file goes into the target folder under the working
		// directory, and that folder must already exist.
		File file = new File("target/screen.png");
		try (OutputStream out = new FileOutputStream(file))
		{
			// PNG is lossless, so the quality value of 100 has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + file.getAbsolutePath());
	}
}
