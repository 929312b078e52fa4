/*
 * Counts the shared timeInt down once per second and fires the alarm when it reaches zero.
 * onCreate starts the count thread, takes a partial wake lock, and prepares a looping alarm player
 * and the vibrator. Each start command adds Assert.gTime to the count, capped at three hours. The
 * thread sleeps for one second and then posts to serviceHandler, which decrements the count and
 * redraws Assert.timeText. At zero, the handler raises the volume, plays sound and vibration
 * according to the flags, opens WakeUp, posts a notification and stops the service.
 */
package app.AlroNia;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.widget.Toast;

public class ServicenThread extends Service
{
	/**
	 * Remaining seconds; static so the activities can read it, and volatile because the count
	 * thread also reads it.
	 */
	public static volatile int timeInt = 0;
	volatile boolean finishThread = false;
	/**
	 * halt stops further counting and finishThread ends the thread loop; onDestroy sets both.
	 */
	volatile boolean halt = false;
	static NotificationManager NM;
	Notification notification;
	static PowerManager.WakeLock wakeLock;
	static MediaPlayer ringring;
	static Vibrator vibe;
	
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		countThread thread = new countThread();
		thread.start();

		// The wake lock is created only while none is held. WakeUp releases it and sets it back to
		// null, or onDestroy does when the count is stopped before it reaches zero.
		if(wakeLock == null)
		{
			PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "wakelock");
			wakeLock.acquire();
		}

		if(ringring != null) ringring.release();
		ringring = MediaPlayer.create(this, R.raw.alarm);
		ringring.setLooping(true);	// 알람음 루핑
		vibe = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		
		NM = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.vdiicon, "It's Time !!", System.currentTimeMillis());
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		timeInt += Assert.gTime;
		// 10800 seconds is three hours; for example 10500 plus 600 is cut back to 10800.
		if(timeInt >= 10800)
		{
			Toast.makeText(this, "Too Much Snooze's Bad for Your Health..", Toast.LENGTH_SHORT).show();
			timeInt = 10800;
		}

		Assert.timeText.setText(Assert.output(timeInt));		
		
		return START_STICKY;
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		halt=true;
		finishThread=true;
		// The lock is released here only when the countdown is stopped early; when the count
		// reaches zero it stays held, and WakeUp releases it.
		if(timeInt > 0 && wakeLock != null)
		{
			wakeLock.release();
			wakeLock = null;
		}
		timeInt = 0;
		Assert.timeText.setText(Assert.output(timeInt));
	}
	
	Handler serviceHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{			
			// The Handler is created as a field while the service is built on the main thread, so
			// this runs on the main thread, where updating timeText is allowed.
			timeInt--;
			Assert.timeText.setText(Assert.output(timeInt));
			
			if(timeInt == 0)
			{
				Assert.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Assert.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
				long pattern[] = {100L, 1000L, 1000L};		// 알람음 진동 패턴
				if(Assert.alarmSound)
				{
					ringring.start();
				}
				if(Assert.vibration)
				{
					// The pattern waits 100 ms, vibrates for 1000 ms and pauses for 1000 ms;
					// repeat index 1 loops from the vibration step until it is cancelled.
					vibe.vibrate(pattern, 1);
				}

				Intent wakeIntent = new Intent(ServicenThread.this, WakeUp.class);
				wakeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				PendingIntent pIntent = PendingIntent.getActivity(ServicenThread.this, 0, wakeIntent, 0);
				notification.setLatestEventInfo(ServicenThread.this, "Alarm", " It's Time!!! ", pIntent);
				startActivity(wakeIntent);
	
	        	NM.notify(1, notification);
	        	// stopSelf leads to onDestroy, which finds the count already at 0 and therefore
	        	// leaves the wake lock for WakeUp.
	        	stopSelf();
			}
		}
	};
	
	class countThread extends Thread
	{
		public void run()
		{
			while (true)
			{
	        	// 남은 시간이 있으면 1초마다 카운트다운, 그 외에는 종료 신호를 기다림
	        	if(timeInt > 0 && !halt)
	        	{
	        		try
	        		{
	        			Thread.sleep(1000);
	        			
	    				// Checked again after the sleep because a long press may have stopped the
	    				// count during that second.
	    				if(timeInt > 0)
	    				{
		        			serviceHandler.sendEmptyMessage(0);
	    				}
	        		}
	        		catch (Exception e) {}
	        		// While counting continues, the loop skips the finishThread check; once the
	        		// count is 0 or halted, the loop falls through and exits only when
	        		// finishThread is set.
	        		if(timeInt != 0) continue;
	        	}
	        	if(finishThread)	break;
			}
		}
	}
}
