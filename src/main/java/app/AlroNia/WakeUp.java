/*
 * Shows the alarm screen that the service opens when the count reaches zero, above the lock screen
 * and with the screen turned on. It clears the notification, shows the second background of the
 * pair that Assert chose, and finishes Assert. Both dialog buttons stop sound and vibration,
 * restore the saved volume and relaunch Assert with msg 1 for OK or msg 2 for snooze. onDestroy
 * releases the wake lock that the service left held.
 */
package app.AlroNia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class WakeUp extends Activity
{
	LinearLayout wakeupLayout;
	Intent assertIntent;
    
    public void onCreate(Bundle savedInstanceState)
	{
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wakeup);
        wakeupLayout = findViewById(R.id.wakeupLayout);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
							| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
							| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
							| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        assertIntent = new Intent(this, Assert.class);
        // Id 1 matches the id that the service used with NM.notify.
        ServicenThread.NM.cancel(1);
		backgroundShuffle2();
       	new AlertDialog.Builder(WakeUp.this)
       	.setMessage("              It's Time !!!!! ")  
       	.setPositiveButton("OK", dialogListener)
       	.setNegativeButton("+" + Assert.gTime/60 + "min.", dialogListener)
       	.setCancelable(false)
       	.show();
		// Finishing Assert makes the later relaunch create a new instance, whose getIntent carries
		// the msg extra that onResume reads.
		Assert.context.finish();
	}

    @Override
    protected void onDestroy()
    {
		destroyAndReleaseWakeLock();
    }

    /**
     * Also runs the base onDestroy; releases the wake lock that the service kept after the count
     * reached zero, and clears it so the next service start acquires a new one.
     */
    public void destroyAndReleaseWakeLock()
    {
		super.onDestroy();
		if(ServicenThread.wakeLock!=null)
		{
			ServicenThread.wakeLock.release();
			ServicenThread.wakeLock = null;
		}
    }
	DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener()
	{
		public void onClick(DialogInterface dialog, int which)
		{	
			switch(which)
			{
				case DialogInterface.BUTTON_POSITIVE:
					assertIntent.putExtra("msg", 1);
					preparenGoBack();
					break;
				case DialogInterface.BUTTON_NEGATIVE:
					assertIntent.putExtra("msg", 2);
					preparenGoBack();
					break;
			}
		}
	};
	
	void backgroundShuffle2()
	{
		if(Assert.gBackground == 1 || Assert.gBackground == 0) wakeupLayout.setBackgroundResource(R.drawable.bg_boy2);
		else if(Assert.gBackground == 2) wakeupLayout.setBackgroundResource(R.drawable.bg_girl2);
		// Reset so that the next Assert instance picks a background again.
		Assert.gBackground = 0;
	}
	
	void preparenGoBack()
	{
		ServicenThread.ringring.stop();
		ServicenThread.vibe.cancel();
		Assert.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Assert.memorizedVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
		// Tells Assert's onResume to act on the msg extra exactly once.
		Assert.resumeCheck = true;
		startActivity(assertIntent);
		finish();	
	}
}
