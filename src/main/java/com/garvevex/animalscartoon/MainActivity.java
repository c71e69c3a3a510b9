/*
 * Main menu: three buttons open the lesson, test and game-menu screens, and a settings icon opens
 * Settings only on a long press. A volume icon mutes or unmutes the media stream and saves the
 * choice in preferences. onCreate also creates the static speech helper, loads a banner ad and
 * takes a screen wake lock that onDestroy releases. The back button either leaves or opens
 * MoreApps, depending on a stored preference.
 */
package com.garvevex.animalscartoon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garvevex.helper.SpeechHelper;
import com.garvevex.extraforall.AmazonPopAd;
import com.garvevex.extraforall.BannerAd;
import com.garvevex.extraforall.MoreApps;
import com.garvevex.extraforall.StartupTask;

public class MainActivity extends Activity {

	/**
	 * Other screens speak through MainActivity.speech (the test screen does), so it must be
	 * created here before any of them run.
	 */
	public static SpeechHelper speech;
	public static Context appContext;
	ImageButton playButton;
	ImageButton testButton;
	ImageButton gameButton;
	ImageView settingsButton;
	ImageView volumeButton;
	
	SharedPreferences prefs;
	String volumeState;
	Intent launchIntent;
	
	protected PowerManager.WakeLock wakeLock;
	boolean ready=false;
	
	BannerAd bannerAd;
	

	@Override
	public void onBackPressed() {
		SharedPreferences appManagerPrefs=getSharedPreferences(
                "myAppManagerPrefs", MODE_PRIVATE);

        //Get stored entry String to determine what we
        //should next display on the screen.
        String moreMenu =appManagerPrefs.getString("moreapps","");
       // A stored "moreapps" value of two characters or fewer, including the "" default, lets back
       // leave normally; a longer value opens MoreApps instead of exiting.
       if(moreMenu.length()<=2)
       {
		super.onBackPressed();
       }
       else
       {
    	   Intent intent=new Intent(MainActivity.this,MoreApps.class);
    	   startActivity(intent); 
       }
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.topmain);
		
		playButton=(ImageButton)findViewById(R.id.btnPlay);
		testButton=(ImageButton)findViewById(R.id.ivTest);
		gameButton=(ImageButton) findViewById(R.id.ivGame);
		settingsButton=(ImageView)findViewById(R.id.ibSettings);
		volumeButton=(ImageView)findViewById(R.id.ibVolume);
		
		prefs=getSharedPreferences("myGamePrefs", MODE_PRIVATE);
		
		speech=new SpeechHelper(this);
		appContext=this;
		
		// "1" means sound on, with "1" as the default when the key is absent; any other value
		// shows the muted icon. This only chooses the icon, because the stream's mute state is
		// changed solely by the volume button.
		volumeState=prefs.getString("volume", "1");
		
		if(volumeState.equals("1")) //Sound on
		{
			volumeButton.setImageResource(R.drawable.volume);
		}
		else
		{
			volumeButton.setImageResource(R.drawable.novolume);
		}
	
		playButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				launchIntent=new Intent(MainActivity.this,AnimalDetails.class);
				startActivity(launchIntent);
			}
		});
		
		testButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				launchIntent=new Intent(MainActivity.this,AnimalsTest.class);
				startActivity(launchIntent);
			}
		});
		
		gameButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				launchIntent=new Intent(MainActivity.this,GameMenu.class);
				startActivity(launchIntent);
			}
		});
		
		settingsButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(MainActivity.this,"Hold for 3 seconds",Toast.LENGTH_LONG).show();
			}
		});
		
		// Returning true consumes the long press, so the short-click toast does not also appear
		// when Settings opens.
		settingsButton.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				Intent intent=new Intent(MainActivity.this,Settings.class);
				startActivity(intent);
				return true;
			}
		});
		
		volumeButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences.Editor editor=prefs.edit();
			
				// The toggle flips the in-memory state first and then saves it. Example: with
				// state "1", the tap mutes STREAM_MUSIC, shows the muted icon and stores "0".
				if(volumeState.equals("1"))
				{
					AudioManager amanager=(AudioManager) getSystemService(Context.AUDIO_SERVICE);
					amanager.setStreamMute(AudioManager.STREAM_MUSIC, true);
					volumeButton.setImageResource(R.drawable.novolume);
					volumeState="0";
				}
				else
				{
					AudioManager amanager=(AudioManager) getSystemService(Context.AUDIO_SERVICE);
					amanager.setStreamMute(AudioManager.STREAM_MUSIC, false);
					volumeButton.setImageResource(R.drawable.volume);
					volumeState="1";
				}
				editor.putString("volume", volumeState);
				// commit() writes synchronously, so the new value is on disk before the handler
				// returns.
				editor.commit();
			}
		});
		
		
				//BANNER AD LAYOUT STARTS FROM HERE :
				
				RelativeLayout adLayout=(RelativeLayout) findViewById(R.id.rl_addvertise);
				bannerAd=new BannerAd(this, adLayout);
				bannerAd.loadAd();
				
				//BANNER AD LAYOUT ENDS HERE
				
				new StartupTask(MainActivity.this);
				
				
				
				AmazonPopAd popAd=new AmazonPopAd(MainActivity.this);
				if(popAd.shouldShow()==true)
				{
				}
				else
				{
				}
	
		// Acquired with no timeout, so the screen stays bright until onDestroy releases the lock;
		// both steps must stay paired.
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My Tag");
		wakeLock.acquire();
	}
	
	@Override
	public void onDestroy() {
		wakeLock.release();
		super.onDestroy();
	}
	
}
