/*
 * Shadow-matching game in which each round shows one animal's shadow and three animal images, and
 * the player drags the matching image onto the shadow. pickRound draws the correct animal from
 * remainingIds without replacement and adds two other distinct animals. nextRound shuffles these
 * and binds them to the views. DropListener judges each drag: a correct drop locks dragging and
 * starts a NextRoundTimer, which speaks the sound and after 1.5 s unlocks dragging and calls
 * nextRound. A wrong drop costs a life. Once ten shadows have been used or no lives remain, the
 * game ends and ResultRating opens with the correct count, score and lives.
 */
package com.garvevex.animalscartoon;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.garvevex.data.AnimalDatabase;
import com.garvevex.extraforall.BannerAd;
import com.garvevex.model.Animal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class AnimalsGame extends Activity {

	/**
	 * dropTarget is taken from the view that receives drag events, which is the shadow image.
	 */
	ImageView shadowImage, firstImage, secondImage, thirdImage,dropTarget;
	TextView scoreText, lifeText;
	MediaPlayer pickSound;
	Animation zoomIn, zoomOut, shake;
	/**
	 * dragLocked blocks new drags from a correct drop until the next round starts.
	 */
	boolean lifeLost,dragLocked;
	int level = 1;
	/**
	 * selectedName is set when a drag starts and compared with shadowName on drop.
	 */
	String shadowName, selectedName, firstName, secondName,
			thirdName,shadowSound;
	Integer shadowImageId;
	Drawable selectedDrawable;
	Random random;
	NextRoundTimer nextRoundTimer;	
	AnimalDatabase loader;
	ArrayList<Animal> animals = new ArrayList<Animal>();
	ArrayList<Animal> roundAnimals = new ArrayList<Animal>();
	/**
	 * usedIds holds the shadow image ids already played; its size ends the game after ten rounds.
	 */
	ArrayList<Integer> usedIds = new ArrayList<Integer>();
	int lives = 5;
	int score = 0;
	/**
	 * dropCount counts the drags ended in this round; a value of 1 at nextRound means the first
	 * drop was correct.
	 */
	int dropCount = 0;
	int correctCount;
	boolean correctDrop, firstRound = true,wrongDrop;
	/**
	 * remainingIds holds the positions in animals not yet used as a correct answer.
	 */
	ArrayList<Integer> remainingIds = new ArrayList<Integer>();
	View draggedView;
	BannerAd bannerAd;
	public static InterstitialAd interstitial;
	/**
	 * exitAfterAd is static, like interstitial, so it is shared across instances; onBackPressed
	 * reads it and clears it.
	 */
	public static boolean exitAfterAd = false;
	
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

	public void nextRound() {		
		// A round won on the second try ends with dropCount 2, so it is not counted.
		if (dropCount == 1) {
			correctCount++;
		}
		dropCount = 0;
		if (usedIds.size() < 10 && lives > 0) {		
			pickRound();
			Collections.shuffle(roundAnimals);
			shadowImage.setImageResource(shadowImageId);
			firstImage.setImageResource(roundAnimals.get(0).getImage());
			firstName = roundAnimals.get(0).getName();
			secondImage.setImageResource(roundAnimals.get(1).getImage());
			secondName = roundAnimals.get(1).getName();
			thirdImage.setImageResource(roundAnimals.get(2).getImage());
			thirdName = roundAnimals.get(2).getName();
			// A shadow already used makes nextRound call itself for a new pick; dropCount is
			// already 0, so that call counts nothing again.
			if (firstRound) {
				usedIds.add(shadowImageId);
				firstRound = false;
			} else {
				if (usedIds.contains(shadowImageId)) {
					nextRound();
				} else {
					usedIds.add(shadowImageId);
				}
			}
		} else {
			finish();
			Intent i = new Intent(AnimalsGame.this,
					ResultRating.class);
			i.putExtra("CORRECT", correctCount);
			i.putExtra("CLASS", "AnimalsGame");
			i.putExtra("SCORE", score);
			i.putExtra("LIFE", lives);
			startActivity(i);
		}
	}
	/**
	 * remainingIds must not be empty, since nextInt(0) throws, and animals needs at least three
	 * entries, or the loop for the other two never ends.
	 */
	public void pickRound() {
		// Clear any existing round animals
		roundAnimals.clear();
		List<Integer> pickedIds = new ArrayList<Integer>();
		int index = random.nextInt(remainingIds.size());
		int correctId = remainingIds.get(index);
		// index is an int, so this removes by position, not by value.
		remainingIds.remove(index);
		pickedIds.add(correctId);
		roundAnimals.add(animals.get(correctId));
		shadowName = animals.get(correctId).getName();
		shadowImageId = animals.get(correctId).getShadowImage();
		shadowSound = animals.get(correctId).getSound();
		// Now the other two
		for (int i = 0; i < 2; ++i) {
			int pickedId = random.nextInt(animals.size());
			if (pickedIds.contains(pickedId)) {
				// Stepping i back repeats this slot until the pick differs from every animal
				// already chosen.
				i--;
			} else {
				pickedIds.add(pickedId);
				roundAnimals.add(animals.get(pickedId));
			}
		}
	}

	/* Called when back button press*/
	@Override
	public void onBackPressed() {
			// While exitAfterAd is true, back closes at once without showing the ad.
			if (interstitial.isLoaded() && exitAfterAd == false) {
				showAdThenFinish();				
			} else {
				exitAfterAd = false;
				super.onBackPressed();
			}
		}


	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.animal_shadow_game);
		shadowImage = (ImageView) findViewById(R.id.ivShadow);
		firstImage = (ImageView) findViewById(R.id.ivFirst);
		secondImage = (ImageView) findViewById(R.id.ivSecond);
		thirdImage = (ImageView) findViewById(R.id.ivThird);
		scoreText = (TextView) findViewById(R.id.tvScore);
		lifeText = (TextView) findViewById(R.id.tvLife);

		// Played on each drag start and released in onDestroy.
		pickSound = MediaPlayer.create(AnimalsGame.this, R.raw.plopp);
		pickSound.setAudioStreamType(AudioManager.STREAM_MUSIC);
		zoomIn = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.zoom_in);
		zoomOut = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.zoom_out);
		shake = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.shake);
		loader = new AnimalDatabase(this);
		animals = loader.getAnimals();
		for(int i=0;i<animals.size();i++){
			remainingIds.add(i);
		}
		random = new Random();
		nextRound();
		// OnTouch event call
		firstImage.setOnTouchListener(new DragStartListener());
		secondImage.setOnTouchListener(new DragStartListener());
		thirdImage.setOnTouchListener(new DragStartListener());
		shadowImage.setOnDragListener(new DropListener());
		// Chaining zoomIn after zoomOut makes the shadow shrink and then grow back after a correct
		// drop.
		zoomOut.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				dropTarget.startAnimation(zoomIn);
				
			}
		});
		
		RelativeLayout adLayout= (RelativeLayout)findViewById(R.id.rl_addvertise);
		bannerAd = new BannerAd(this, adLayout);
		bannerAd.loadAd();
	
		Bundle extras = new Bundle();
		extras.putBoolean("is_designed_for_families", true);
		// Prepare an Interstitial Ad
		interstitial = new InterstitialAd(this);
		// Set ad unit id
		interstitial.setAdUnitId(getResources().getString(R.string.intertitial_id));
		// Request for Ads
		AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).tagForChildDirectedTreatment(true).build();

		// Load ads into Interstitial Ads
		interstitial.loadAd(adRequest);
		interstitial.setAdListener(new AdListener()
		{
		     @Override
		     public void onAdClosed()
		     {
		       super.onAdClosed();
		       exitAfterAd = false;
		       finish();
		     }
		});
		
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A pending next round would otherwise run, and may open the results, after the game is gone.
		if (nextRoundTimer != null) {
			nextRoundTimer.cancel();
		}
		pickSound.release();
	}
	class DropListener implements View.OnDragListener {
		@Override
		public boolean onDrag(View v, DragEvent event) {
			dropTarget = (ImageView) v;
			switch (event.getAction()) {
			// ACTION_DROP only records the result; the score and lives change on
			// ACTION_DRAG_ENDED.
			case DragEvent.ACTION_DROP:
				if(shadowName.equals(selectedName)){
					correctDrop = true;
				}
				else{
					correctDrop = false;
					wrongDrop = true;
				}
				break;
			case DragEvent.ACTION_DRAG_ENTERED:
				break;
			case DragEvent.ACTION_DRAG_EXITED:
				break;
			case DragEvent.ACTION_DRAG_ENDED:
				// A drop outside the shadow leaves correctDrop and wrongDrop false, so the image
				// reappears and no life is lost.
				++dropCount;
				if (correctDrop) {
					
					// Get correct image
					dropTarget.setImageDrawable(selectedDrawable);
					lifeText.clearAnimation();
					// Points are given only on the first drop of a round: a wrong drop then a
					// right one gives dropCount 2 and no points.
					if(dropCount==1){
						score+=10;
						scoreText.setText(String.valueOf(score));
						scoreText.startAnimation(shake);
					}
					dropTarget.startAnimation(zoomOut);
					nextRoundTimer = new NextRoundTimer(1500,1500,shadowSound);
					nextRoundTimer.start();
					correctDrop = false;
					dragLocked = true;
				} else {
					draggedView.setVisibility(View.VISIBLE);
					if(wrongDrop){
						lifeLost=true;
						if(lives>0){
							--lives;
						}
						scoreText.clearAnimation();
						lifeText.setText(String.valueOf(lives));
						lifeText.startAnimation(shake);
						wrongDrop=false;
						// Losing the last life goes straight to nextRound, which sees zero lives
						// and opens the results.
						if(lives==0){
							dropCount = 0; // a missed round, so nextRound does not count it as correct
							nextRound();
						}
					}
					
				}
				break;
			case DragEvent.ACTION_DRAG_LOCATION:
				break;
			case DragEvent.ACTION_DRAG_STARTED:
				// The dragged image is hidden for the whole drag, and shown again on a wrong drop
				// or after the next-round delay.
				draggedView.setVisibility(View.INVISIBLE);
				break;
			}
			return true;
		}
	}
	/**
	 * The constructor speaks the sound at once; onFinish runs after 1500 ms, and onTick does
	 * nothing.
	 */
	public class NextRoundTimer extends CountDownTimer{
		String shadowSound;		
		public NextRoundTimer(long millisInFuture, long countDownInterval,String sound) {
			super(millisInFuture, countDownInterval);
			shadowSound = sound;
			MainActivity.speech.speak(shadowSound);
		}
		@Override
		public void onFinish() {
			draggedView.setVisibility(View.VISIBLE);
			dragLocked = false;		
			nextRound();
		}
		@Override
		public void onTick(long millisUntilFinished) {	
			
		}		
	}
	private final class DragStartListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean handled = false;			
			// Any action other than ACTION_DOWN, or any touch while dragging is locked, returns
			// false and starts nothing.
			if (event.getAction() == MotionEvent.ACTION_DOWN && !dragLocked) {
				ImageView view = (ImageView)v;
				if (view.equals(firstImage)) {
					selectedName = firstName;
				}
				else if (view.equals(secondImage)) {
					selectedName = secondName;
				}
				else if (view.equals(thirdImage)) {
					selectedName = thirdName;
				}
				selectedDrawable = view.getDrawable();
				pickSound.start();
				// The clip data is empty; the dragged view is passed as the local state.
				ClipData clipData = ClipData.newPlainText("", "");
				View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);
				v.startDrag(clipData, shadowBuilder, v, 0);				
				draggedView = v;
				handled = true;
			}
			return handled;
		}
	}
}
