/*
 * Runs a countdown timer screen whose shared state lives in static fields that ServicenThread and
 * WakeUp read and write directly. Each short tap on the time text calls startService, and each
 * such call adds gTime seconds to the count; a long press stops the service, which sets the count
 * back to zero. Settings and the minutes per tap are kept in the "configuration_file" preferences
 * and mirrored into the static flags. onResume redraws the count from ServicenThread.timeInt and,
 * when WakeUp returns with msg 2, starts the service again for another interval.
 */
package app.AlroNia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cauly.android.ad.AdInfo;
import com.cauly.android.ad.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class Assert extends Activity implements AdListener
{
	/**
	 * Static so that WakeUp can finish this activity when the alarm screen appears.
	 */
	static Activity		context;
	/**
	 * Static because the service writes the count into it on every tick, so getViews must have run
	 * before the service starts.
	 */
	static TextView		timeText;
	Intent				serviceIntent;
	/**
	 * Set by WakeUp just before it relaunches this activity; onResume reads the msg extra only
	 * while it is set, then clears it.
	 */
	static boolean		resumeCheck = false;
	/**
	 * Seconds added per tap: one of 60, 300, 600, 1800 or 3600, with 300 on first launch.
	 */
	static int			gTime;
	static boolean		alarmSound, vibration, clickSound;
	/**
	 * 0 means a background has not been picked yet; 1 and 2 choose a matching pair of images, one
	 * here and one in WakeUp, and WakeUp sets it back to 0.
	 */
	static int			gBackground = 0;
	LayoutInflater 		inflater;
	SharedPreferences	sp;
	SharedPreferences.Editor spe;
	MediaPlayer			touchSound;
	MediaPlayer			cancelSound;
	LinearLayout		assertLayout;
	LinearLayout		weightLayout;
	AdView				a_adview;
	com.cauly.android.ad.AdView c_adview;
	static AudioManager audioManager;
	/**
	 * Music stream volume saved in onResume; the service raises the stream to maximum at the
	 * alarm, and WakeUp restores this value.
	 */
	static int			memorizedVolume;
	/**
	 * Set on touch down and cleared by the long click, so lifting the finger after a long press
	 * does not start the service again.
	 */
	boolean				isShortClick;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		context = this;
		sp = getSharedPreferences("configuration_file", Context.MODE_PRIVATE);
		spe = sp.edit();
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// getViews must come first because setListeners attaches to the views it finds, and
		// getGlobals loads gTime and the flags before any tap can use them.
		getViews();
		setListeners();
		getGlobals();
		serviceIntent = new Intent(this, ServicenThread.class);
		
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		touchSound = MediaPlayer.create(this, R.raw.touchsound);
		cancelSound = MediaPlayer.create(this, R.raw.cancelsound);
		
		timeText.setTextSize(90);
		Typeface mTypeFace = Typeface.createFromAsset(getAssets(), "fonts/actionj.ttf");
		timeText.setTypeface(mTypeFace);
		
		
		// 버전 업데이트시 공지사항 표시
		if(sp.getBoolean("notice165", true)) updateNoticePopup();
		
		// Needs weightLayout, so it must run after getViews.
		backgroundShuffle1();
		
		admobInit();				// For Admob
		caulyInit();				// For CAULY
    	// Must follow admobInit, because it adds a_adview to the layout.
    	commonAdInit();
	}

	void admobInit()
	{
		// For ADMOB
        a_adview = new AdView(this, 
    			AdSize.BANNER, 
    			"YOUR_ADMOB_PUBLISHER_ID"
    	);
        a_adview.loadAd(new AdRequest());
	}
	
	void caulyInit()
	{
		// For CAULY
		AdInfo adinfo = new AdInfo();
		adinfo.initData("YOUR_CAULY_APP_CODE", "CPC", "all", "all", "off", "circle", "yes", 90, true);
    	c_adview = new com.cauly.android.ad.AdView(this);
    	c_adview.setAdListener(this);
	}

	/**
	 * Builds a FrameLayout with a black-to-grey gradient and a centred spinner, appends it to
	 * assertLayout, and then adds the banner; as a later child of the FrameLayout, the banner is
	 * drawn above the spinner.
	 */
	void commonAdInit()
	{
		FrameLayout flayout = new FrameLayout(this);
		GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{0xFF000000, 0xFF424242});
		flayout.setBackgroundDrawable(gradient);
		LinearLayout glayout = new LinearLayout(this);
		glayout.setGravity(Gravity.CENTER);
		ProgressBar progress = new ProgressBar(this);
		progress.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		glayout.addView(progress);
		flayout.addView(glayout);
		assertLayout.addView(flayout);
		if(getResources().getConfiguration().locale.getDisplayLanguage().equals("한국어"))
		{
			flayout.addView(a_adview);
		}
		else
		{
			flayout.addView(a_adview);
		}
	}
	
	void getViews()
	{
		assertLayout = findViewById(R.id.assertLayout);
		weightLayout = findViewById(R.id.weightLayout);		
		timeText = findViewById(R.id.time);
	}

	void setListeners()
	{
		timeText.setOnLongClickListener(timeLongListener);
		timeText.setOnTouchListener(timeShortListener);
		weightLayout.setOnLongClickListener(contextListener);
	}
	
	/**
	 * On first launch the defaults are 300 seconds and all three flags true; the catch also falls
	 * back to the default when a key holds a value of another type.
	 */
	void getGlobals()
	{
		// 첫 실행시, 셋팅값이 모두 DEFAULT 로 지정됨.
		try { gTime = sp.getInt("settime", 300); } catch(Exception e) { gTime = 300; }
		try { alarmSound = sp.getBoolean("key0", true); } catch(Exception e) { alarmSound = true; }
		try { vibration = sp.getBoolean("key1", true); } catch(Exception e) { vibration = true; }
		try { clickSound = sp.getBoolean("key2", true); } catch(Exception e) { clickSound = true; }
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// Shows the service's remaining count, which is 0 when no countdown runs, so the display
		// is correct after the screen comes back.
		timeText.setText(output(ServicenThread.timeInt));
		// 접근 전 볼륨을 저장
		memorizedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		if(resumeCheck)
		{
			// msg 2 comes from WakeUp's snooze button; starting the service adds gTime again.
			// Default 3 means the activity resumed without an extra from WakeUp.
			if(getIntent().getIntExtra("msg", 3) == 2) startService(serviceIntent);
			// 메시지를 받지 않고 스스로 리줌할 경우의 리턴값은 3
			resumeCheck = false;
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		touchSound.release();
		cancelSound.release();
	}

	@Override
	public void onBackPressed()
	{
		// Finishes only when no countdown is running; otherwise the task moves to the background,
		// so the service keeps counting.
		if(ServicenThread.timeInt <= 0)
			super.onBackPressed();
		else
			moveTaskToBack(true);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		menu.add(Menu.NONE, 1, Menu.NONE, "Usage");
		menu.add(Menu.NONE, 2, Menu.NONE, "Setting");
		menu.add(Menu.NONE, 3, Menu.NONE, "About");
		menu.add(Menu.NONE, 4, Menu.NONE, "Exit");
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// settingChecked copies the current flags so the dialog opens with their checked state.
		String[] settingNames = new String[] {"Alarm Sound", "Vibration", "Click Sound"};
		boolean[] settingChecked = new boolean[] {alarmSound, vibration, clickSound};
		
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				
		switch(item.getItemId())
		{
			case 1:
				dialog.setTitle("Usage")
				.setMessage("\n 1. Short Click: +" + gTime/60 + "min. \n 2. Long Click: " + " Reset \n\n * Long Click on Background \n" + "             - Set Minutes per Click. \n ")
				.show();
				break;	
			case 2:
				dialog.setTitle("Setting")
				.setMultiChoiceItems(settingNames, settingChecked, settingListener)
				.show();
				break;
			case 3:
				LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.about, null);
				dialog.setTitle("About")
				.setView(layout)
				.show();
				break;
			case 4:
				// Stopping the service makes its onDestroy reset the count to 0 before the
				// activity finishes.
				stopService(serviceIntent);
				spe.putInt("bgimg", 0);
				spe.commit();
				finish();
				break;
			default:
				break;
		}
		return false;
	}
	
	View.OnTouchListener timeShortListener = new View.OnTouchListener()
	{
		public boolean onTouch(View v, MotionEvent event)
		{
			// On press the text shrinks and turns grey; on release it returns to size 90 and
			// black.
			if(event.getAction() == MotionEvent.ACTION_DOWN)
			{
				timeText.setTextSize(80);
				timeText.setTextColor(Color.argb(0xFF, 60, 60, 60));
				isShortClick = true;
			}
			else if(event.getAction() == MotionEvent.ACTION_UP)
			{
				if(isShortClick)
				{
					// The first call creates the service; later calls reach only onStartCommand,
					// which adds gTime to the running count.
					startService(serviceIntent);
					if(clickSound) touchSound.start();
				}
				timeText.setTextSize(90);
				timeText.setTextColor(Color.argb(0xFF, 0, 0, 0));
			}
			// Returning false leaves the gesture unconsumed, so the long-click listener still
			// receives it.
			return false;
		}
	};
	
	
	View.OnLongClickListener timeLongListener = new View.OnLongClickListener()
	{
		public boolean onLongClick(View v)
		{
			// Stopping the service ends its count thread and sets the count to 0 through its
			// onDestroy.
			stopService(serviceIntent);
			if(clickSound) cancelSound.start();
			isShortClick = false;
			return true;
		}
	};
	
	
	View.OnLongClickListener contextListener = new View.OnLongClickListener()
	{
		public boolean onLongClick(View v)
		{
			new AlertDialog.Builder(Assert.this)
			.setTitle("Set Minutes per Click.")
			.setSingleChoiceItems(new String[]{"1min", "5min", "10min", "30min", "60min"}, sp.getInt("setwhich", 1), new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which){
					// which indexes the labels and this array in parallel; for example which 3
					// stores 1800 and shows "30 Minutes per Click.".
					int[] settime = new int[]{60, 300, 600, 1800, 3600};
					spe.putInt("setwhich", which);
					spe.putInt("settime", settime[which]);
					spe.commit();
					gTime = sp.getInt("settime", 300);
					dialog.dismiss();
					Toast.makeText(Assert.this, settime[which]/60 + " Minutes per Click.", Toast.LENGTH_SHORT).show();
				}
			})
			.show();
			return true;
		}
	};
	
	
	DialogInterface.OnMultiChoiceClickListener settingListener = new DialogInterface.OnMultiChoiceClickListener()
	{
		public void onClick(DialogInterface dialog, int which, boolean isChecked)
		{
			// which follows the order of settingNames, so key0 to key2 match alarmSound, vibration and
			// clickSound as read in getGlobals.
			spe.putBoolean("key" + which, isChecked);
			spe.commit();
		
			if(which == 0)
			{
				 try { alarmSound = sp.getBoolean("key0", true); } catch(Exception e) { alarmSound = true; }
			}
			else if(which == 1)
			{
				try { vibration = sp.getBoolean("key1", true); } catch(Exception e) { vibration = true; }
			}
			else
			{
				try { clickSound = sp.getBoolean("key2", true); } catch(Exception e) { clickSound = true; }
			}
		}
	};

	/**
	 * Writing the flag as false right after the dialog shows means later launches skip the notice.
	 */
	void updateNoticePopup()
	{
		LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.update, null);
		new AlertDialog.Builder(this)
			.setTitle("Notice")
			.setView(layout)
			.show();
		spe.putBoolean("notice165", false);
		spe.commit();
	}
	
	/**
	 * Formats seconds as minutes and seconds, padding each part below 10 with a zero; for example
	 * 125 gives "02:05", and the 10800 cap gives "180:00".
	 */
	public static String output(int time)
	{
		int min = time/60;
		int sec = time%60;
		String minStr = ""+min;
		String secStr = ""+sec;
		
		if(min < 10) minStr = "0"+min;
		if(sec < 10) secStr = "0"+sec;
		
		return minStr+":"+secStr;
	}

	/**
	 * Picks a background only while gBackground is 0, so a recreated activity keeps the same
	 * choice until WakeUp resets it.
	 */
	void backgroundShuffle1()
	{
		if(gBackground == 0)
		{
			// The truncated value runs from 0 to 99, so values below 50 give each image an even
			// chance.
			if((int)(Math.random()*100)<50) gBackground = 1;
			else gBackground = 2;
		}
		if(gBackground == 1 || gBackground == 0) weightLayout.setBackgroundResource(R.drawable.bg_boy1);
		else if(gBackground == 2) weightLayout.setBackgroundResource(R.drawable.bg_girl1);
	}
	
	@Override
	public void onFailedToReceiveAd(boolean arg0)
	{		
	}

	@Override
	public void onReceiveAd()
	{		
	}
}
