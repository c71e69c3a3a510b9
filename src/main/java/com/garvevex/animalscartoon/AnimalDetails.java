/*
 * Shows one animal at a time, with its image and name, in a flipper that moves by swipe or by the
 * arrow images and wraps around at both ends of the list. It also repeats the animal's sound
 * through a chain of countdown timers. loadAnimals fills the list and starts the first timer.
 * showNextAnimal and showPreviousAnimal move index and step, then call showAnimal, which picks one
 * of the two image views by the parity of step and replaces the running timer. Each PlaybackTimer
 * speaks when it finishes and, while playing is true, starts the next one. Tapping stops the chain
 * and speaks once, and back press can show an interstitial before the activity closes.
 */
package com.garvevex.animalscartoon;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.garvevex.data.AnimalDatabase;
import com.garvevex.extraforall.BannerAd;
import com.garvevex.model.Animal;

import java.util.ArrayList;

public class AnimalDetails extends Activity implements View.OnTouchListener {

	/**
	 * firstImage and secondImage take turns holding the current animal, chosen by whether step is
	 * even or odd.
	 */
	ImageView firstImage, secondImage,leftButton,rightButton,volumeButton;
	TextView nameText;
	ViewFlipper flipper;
	Animation textAnimation,imageAnimation;
	/**
	 * Recorded on ACTION_DOWN; only the X value is compared when the finger lifts.
	 */
	float touchStartX, touchStartY;
	AnimalDatabase loader;
	ArrayList<Animal> animals = new ArrayList<Animal>();
	PlaybackTimer playbackTimer;
	/**
	 * index is the current position in animals; step counts moves in both directions and can go
	 * negative.
	 */
	int index = 0;
	int step = 0;
	InterstitialAd interstitial;
	/**
	 * Read by PlaybackTimer.onFinish to decide whether to start another repeat; the tap handlers
	 * set it false.
	 */
	Boolean playing = false;
	BannerAd bannerAd;

	/**
	 * The dialog cannot be cancelled, so nothing else happens during the one-second wait; the
	 * activity is finished later by the ad listener's onAdClosed, not here.
	 */
	private void showAdThenFinish() {
		final ProgressDialog dialog = ProgressDialog.show(this, "","Please wait...");
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
	    Thread thread = new Thread()
		  {
		      @Override
		      public void run() {
		           try
		           {
		              Thread.sleep(1000);
		           }
		           catch(Exception e) { }
		           runOnUiThread(new Runnable()
		           {
		               @Override
		               public void run()
		               {
		            	   interstitial.show();
		            	   dialog.dismiss();
		               }
		           });

		      }
		  };
		  thread.start();
	}

	private void showAnimal() {
		playing = true;
		// Java keeps the sign in %, so a step of -1 gives -1, not 0, and still takes the
		// secondImage branch like any other odd step.
		if (step % 2 == 0) {
			firstImage.setImageResource(animals.get(index).getImage());
			nameText.setText(animals.get(index).getName());
			nameText.startAnimation(textAnimation);
			firstImage.startAnimation(imageAnimation);
		} else {
			secondImage.setImageResource(animals.get(index).getImage());
			
			nameText.setText(animals.get(index).getName());
			nameText.startAnimation(textAnimation);
			secondImage.startAnimation(imageAnimation);
		}
		// The old timer is cancelled so that only one chain of repeats runs; a failure here is
		// printed and ignored.
		try {
			playbackTimer.cancel();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		if (MainActivity.speech.isSpeaking()) {
			MainActivity.speech.stop();
		}
		// The first sound plays 500 ms after the change, and later repeats are 4500 ms apart.
		playbackTimer = new PlaybackTimer(AnimalDetails.this, 500,500, animals.get(index).getSound());
		playbackTimer.start();
	}

	/**
	 * An empty list makes animals.get(0) throw; onCreate catches this, shows a toast and finishes.
	 */
	public void loadAnimals() {
		loader = new AnimalDatabase(this);
		animals = loader.getAnimals();
		firstImage.setImageResource(animals.get(index).getImage());
		
		nameText.setText(animals.get(index).getName());
		nameText.startAnimation(textAnimation);
		firstImage.startAnimation(imageAnimation);
		if(MainActivity.speech.isSpeaking()){
			MainActivity.speech.stop();
		}
		playing = true;
		playbackTimer = new PlaybackTimer(AnimalDetails.this, 500,500, animals.get(index).getSound());
		playbackTimer.start();
	}
	
	

	protected void showPreviousAnimal() {
		flipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_right_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_right_out));
		flipper.showPrevious();
		// Wraps from the first animal to the last: with 5 animals, index 0 becomes 4.
		if (index <= 0) {
			index = animals.size()-1;
			step--;
		} else {
			index--;
			step--;
		}
		showAnimal();
	}

	protected void showNextAnimal() {
		flipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_in));
		flipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_left_out));
		flipper.showNext();
		// Wraps from the last animal to the first: with 5 animals, index 4 becomes 0.
		if (index >= animals.size()-1) {
			index = 0;
			step++;
		} else {
			index++;
			step++;
		}
		showAnimal();
	}
	
	/*
	 * Show ad when exit activity
	 */
	@Override
	public void onBackPressed() {
		// The ad is shown only if it has finished loading; otherwise back closes the activity at
		// once.
		if (interstitial.isLoaded()) {
			showAdThenFinish();
		} else {
			super.onBackPressed();
		}	
		
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.animal_details);
		flipper = (ViewFlipper) findViewById(R.id.viewflipper01);
		firstImage = (ImageView) findViewById(R.id.iv1);
		secondImage = (ImageView) findViewById(R.id.iv2);

		nameText = (TextView) findViewById(R.id.tvAnimalDetails);
		// Load the ANIMATION
		textAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.zoom_in_out);
		imageAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.zoom_in_out);
		try {
			loadAnimals();
		} catch (Exception e) {
			finish();
			Toast.makeText(this, "Not working", Toast.LENGTH_SHORT).show();
		}
		flipper.setOnTouchListener(this);
		leftButton= (ImageView) findViewById(R.id.ivLeft);
		rightButton= (ImageView) findViewById(R.id.ivRight);
		volumeButton= (ImageView) findViewById(R.id.ivVolume);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showNextAnimal();
			}
		});
		// Call method when click on button
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPreviousAnimal();
			}
		});
		// Call method when click on text name
		nameText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Stopping the chain and clearing playing means the sound is spoken once, with no
				// repeats.
				try {
					playbackTimer.cancel();
				} catch (Exception e) {
				}
				playing =false;
				
				MainActivity.speech.speak(animals.get(index).getSound());
				firstImage.startAnimation(imageAnimation);
				secondImage.startAnimation(imageAnimation);
			}
		});
		volumeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					playbackTimer.cancel();
				} catch (Exception e) {
				}
				playing =false;
				MainActivity.speech.speak(animals.get(index).getSound());
				firstImage.startAnimation(imageAnimation);
				secondImage.startAnimation(imageAnimation);
			}
		});
		RelativeLayout adLayout= (RelativeLayout)findViewById(R.id.rl_addvertise);
		bannerAd = new BannerAd(this, adLayout);
		bannerAd.loadAd();
	
		Bundle extras = new Bundle();
		// This extra and the child-directed tag are added to every interstitial request made here.
		extras.putBoolean("is_designed_for_families", true);
		// Prepare an Interstitial Ad
		interstitial = new InterstitialAd(this);
		// Set ad unit id
		interstitial.setAdUnitId(getResources().getString(R.string.intertitial_id));
		// Request for Ads
		AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).tagForChildDirectedTreatment(true).build();
		// Load ads into Interstitial Ads
		interstitial.loadAd(adRequest);
		// Closing the ad completes the back press that showAdThenFinish began.
		interstitial.setAdListener(new AdListener()
        {
             @Override
             public void onAdClosed()
             {
               super.onAdClosed();
               finish();
             }
        });
		
	}

	/**
	 * Only onFinish does any work; onTick is empty, so the interval passed in has no effect.
	 */
	public class PlaybackTimer extends CountDownTimer {
		Context context;
		String sound;

		public PlaybackTimer(Context context, long millisInFuture,
				long countDownInterval, String sound) {
			// Timer sets here and count down when playing
			super(millisInFuture, countDownInterval);
			this.sound = sound;
			this.context = context;
		}

		@Override
		public void onFinish() {
			MainActivity.speech.speak(sound);
			// The next timer reads the sound at the current index, so it follows whichever animal
			// is showing now.
			if(playing){
				// Repeat the sound while playing
				playbackTimer = new PlaybackTimer(AnimalDetails.this, 4500,4500, animals.get(index).getSound());
				playbackTimer.start();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only onFinish schedules the next repeat, so cancelling here ends the chain. There is no
		// timer when loadAnimals failed in onCreate.
		if (playbackTimer != null) {
			playbackTimer.cancel();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		playbackTimer.cancel();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// The listener returns true for every event, so the flipper receives no other handling of
		// its touches.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchStartX = event.getX();
			touchStartY = event.getY();
			break;

		case MotionEvent.ACTION_UP:
			try {
				float currentX = event.getX();
				// A move of more than 10 px counts as a swipe: going down at x=100 and up at x=130
				// gives 30, which shows the previous animal.
				if (currentX - touchStartX > 10) {
					showPreviousAnimal();
				} else if (touchStartX - currentX > 10) {
					showNextAnimal();
				} else {
					// A shorter move is treated as a tap and speaks the sound once, the same as
					// the name and volume taps.
					try {
						playbackTimer.cancel();
					} catch (Exception e) {
					}
					playing =false;
					MainActivity.speech.speak(animals.get(index).getSound());
					firstImage.startAnimation(imageAnimation);
					secondImage.startAnimation(imageAnimation);
				}

			} catch (Exception e) {

			}

			break;
		}
		return true;

	}
}
