package com.garvevex.animalscartoon;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * Quiz screen: ten spoken questions, each with four animal pictures; one wrong tap costs one of
 * five lives. When the round ends, ResultRating opens.
 */
public class AnimalsTest extends Activity {

	/**
	 * Static, so FeedbackTimer.onFinish speaks whatever correctSound holds when it fires, not
	 * when the timer was created.
	 */
	static String correctName;
	static String correctSound;
	public static InterstitialAd interstitialAd;
	public static boolean adClosing=false;
	
	// To show extra delay before showing the ad
	private void showAdAfterDelay()
	{
		

	    // The dialog cannot be cancelled, so the user cannot interrupt the one-second wait before
	    // the interstitial appears.
	    final ProgressDialog dialog = ProgressDialog.show(AnimalsTest.this, "", 
	            "Please wait...");
	    dialog.setCancelable(false);
	    dialog.setCanceledOnTouchOutside(false);
	    new Thread() {
	        public void run() {
	            try{
	                Thread.sleep(1000);
	            }catch (Exception e) {
	            }
	            // dismiss the progressdialog
	            runOnUiThread(new Runnable() {
	                public void run() {
	                	
	                	// This runs on the UI thread because the sleep runs on a background
	                	// thread.
	                	interstitialAd.show();
	                	dialog.dismiss();
	                }
	            });
	        }
	    }.start();
		
		
		
	}
	
	
	ImageView firstImage;
	ImageView secondImage;
	ImageView thirdImage;
	ImageView fourthImage;
	
	ImageView firstImageOverlay;
	ImageView secondImageOverlay;
	ImageView thirdImageOverlay;
	ImageView fourthImageOverlay;
	
	Animation firstTranslate;
	Animation secondTranslate;
	Animation thirdTranslate;
	Animation fourthTranslate;
	Animation zoomIn;
	Animation zoomOut;
	Animation shake;
	
	String questionText;
	Integer correctImageId;
	
	/**
	 * While true, taps on the pictures are ignored. It is set by a correct tap and cleared only by
	 * a SpeakQuestionTimer created with unlockAnswers.
	 */
	boolean answered;
	boolean wrongAnswered; // true if wrong answer selected at least once
	
	TextView questionView;
	TextView scoreView;
	TextView lifeView;
	
	LinearLayout replayLayout;
	private Random random;
	
	AnimalDatabase animalDatabase;
	
	ArrayList<Animal> animals = new ArrayList<Animal>();
	ArrayList<Animal> choices = new ArrayList<Animal>();
	ArrayList<String> askedQuestions = new ArrayList<String>();
	
	ArrayList<Integer> remainingIndexes=new ArrayList<Integer>();
	
	View lastCorrectView;
	
	SpeakQuestionTimer questionTimer;
	FeedbackTimer feedbackTimer;
	FeedbackTimer replayTimer;
	
	BannerAd bannerAd;
	
	int correctCount; // number of correct answers to display on the results page
	
	/**
	 * Speaks questionText when it finishes. If repeatQuestion is set, it chains a new 5000 ms
	 * timer, so the question repeats every 5 s until cancelled or until repeatQuestion is cleared.
	 */
	public class SpeakQuestionTimer extends CountDownTimer
	{
		String questionText;
		Context context;
		boolean unlockAnswers;
		
		public SpeakQuestionTimer(Context context, long millisInFuture, long countDownInterval, String questionText, boolean unlockAnswers)
		{
			super(millisInFuture,countDownInterval);
			this.questionText=questionText;
			this.context=context;
			this.unlockAnswers=unlockAnswers;
		}
		
		@Override
		public void onTick(long millisUntilFinished) {
			
		}
		
		@Override
		public void onFinish() {
			try
			{
				// Errors from speaking are swallowed, which also skips the repeat. Answers are
				// still unlocked below.
				MainActivity.speech.speak(questionText);
				if(repeatQuestion)
				{
					// The new timer reads the outer questionText at this moment, and questionTimer
					// now points to it. Cancelling questionTimer therefore stops only the latest
					// link in the chain.
					questionTimer=new SpeakQuestionTimer(AnimalsTest.this,5000,5000,AnimalsTest.this.questionText,true);
					questionTimer.start();
				}
			}
			catch(Exception e)
			{
				//do nothing
			}
			if(unlockAnswers)
			{
				answered=false;
			}
		}
		
		
	}
	
	/**
	 * The message is spoken in the constructor, when the timer is created, not when it is started.
	 * A timer made with advanceToNext false chains a 1500 ms timer that speaks correctSound and
	 * then calls nextQuestion. For example: praise at the tap, the sound 1000 ms later, the next
	 * question 1500 ms after that.
	 */
	public class FeedbackTimer extends CountDownTimer
	{
		String message;
		boolean advanceToNext;
		
		public FeedbackTimer(long millisInFuture, long countDownInterval, String message,boolean advanceToNext)
		{
			super(millisInFuture,countDownInterval);
			this.message=message;
			this.advanceToNext=advanceToNext;
			MainActivity.speech.speak(this.message);
		}
		
		@Override
		public void onTick(long millisUntilFinished) {
			
		}
		
		@Override
		public void onFinish() {
			if(advanceToNext)
			{
				nextQuestion();
			}
			else
			{
				replayTimer=new FeedbackTimer(1500,1500,correctSound,true);
				replayTimer.start();
			}
		}
		
		
	}
	
	Boolean repeatQuestion=false;
	
	int lives=5;
	int score=0;
	int attempts=0; // No of attempts at selecting the correct option. Used to determine the score
	boolean firstQuestion=true;
	
	/**
	 * The correct animal is drawn from remainingIndexes without replacement, so it is never asked
	 * twice. The three distractors come from all animals except ones already picked. This needs at
	 * least four animals, or the retry loop never ends. remainingIndexes must also be non-empty,
	 * or nextInt throws.
	 */
	public void pickChoices()
	{
		
		choices.clear();
		List<Integer> alreadySelected=new ArrayList<Integer>();
		
		int index = random.nextInt(remainingIndexes.size()); // index is in the indexes list, not in the animals list
	    int value=remainingIndexes.get(index);
	    remainingIndexes.remove(index);
	    alreadySelected.add(value); //value is now the actual index from the main animals list
		
	    choices.add(animals.get(value));

	    correctName=animals.get(value).getName();
	    correctImageId=animals.get(value).getImage();
	    correctSound=animals.get(value).getSound();
	    
	    
	    for(int i=0;i<3;i++)
	    {
	    	int roll=random.nextInt(animals.size());
	    	if(alreadySelected.contains(roll))
	    	{
	    		// Repeats this slot when the roll duplicates an earlier pick.
	    		i--;
	    	}
	    	else
	    	{
	    		alreadySelected.add(roll);
	    		choices.add(animals.get(roll));
	    	}
		}
	}
	
	public void nextQuestion()
	{
		
		// attempts counts the taps on a picture while answers are unlocked. The previous question
		// counts as correct only when its first tap was right.
		if(attempts==1)
		{
			correctCount++;
		}
		attempts=0;
		
		repeatQuestion=true;
		// The round ends after ten distinct spoken questions or when lives reach zero. A wrong tap
		// that takes the last life calls this at once.
		if((askedQuestions.size()<10) && (lives >0))
		{
			
			pickChoices();
			Collections.shuffle(choices);
			
			firstImage.setImageResource(choices.get(0).getImage());
			secondImage.setImageResource(choices.get(1).getImage());
			thirdImage.setImageResource(choices.get(2).getImage());
			fourthImage.setImageResource(choices.get(3).getImage());
			
			// The overlays get the same picture back, which removes the correct and wrong marks
			// left by the previous question.
			firstImageOverlay.setImageResource(choices.get(0).getImage());
			secondImageOverlay.setImageResource(choices.get(1).getImage());
			thirdImageOverlay.setImageResource(choices.get(2).getImage());
			fourthImageOverlay.setImageResource(choices.get(3).getImage());

			firstImage.clearAnimation();
			secondImage.clearAnimation();
			thirdImage.clearAnimation();
			fourthImage.clearAnimation();
			
			firstImageOverlay.clearAnimation();
			secondImageOverlay.clearAnimation();
			thirdImageOverlay.clearAnimation();
			fourthImageOverlay.clearAnimation();
			
			questionView.setText(correctName+"?");
			
			
						
			firstImage.startAnimation(firstTranslate);
			secondImage.startAnimation(secondTranslate);
			thirdImage.startAnimation(thirdTranslate);
			fourthImage.startAnimation(fourthTranslate);
			// Each translate animation is shared between a picture and its overlay, so the two
			// move together.
			firstImageOverlay.startAnimation(firstTranslate);
			secondImageOverlay.startAnimation(secondTranslate);
			thirdImageOverlay.startAnimation(thirdTranslate);
			fourthImageOverlay.startAnimation(fourthTranslate);
			
			
			questionText=correctSound + "?";
			// The 500 ms delay lets the slide-in start before the question is spoken. When it
			// fires, answers unlock.
			questionTimer=new SpeakQuestionTimer(this,500,500,questionText,true);
			
			if(firstQuestion)
			{
				askedQuestions.add(questionText);
				questionTimer.start();
				firstQuestion=false;
			}
			else if(askedQuestions.contains(questionText))
			{
				
				nextQuestion();
			}
			else
			{
				askedQuestions.add(questionText);
				questionTimer.start();
			}
			
		}
		else
		{
			//show results page
			finish();
			Intent intent=new Intent(AnimalsTest.this,ResultRating.class);
			intent.putExtra("CORRECT",correctCount);
			intent.putExtra("CLASS","AnimalsTest");
			intent.putExtra("SCORE",score);
			intent.putExtra("LIFE", lives);
			startActivity(intent);
		}
		
	}
	
	@Override
	public void onBackPressed() {
		
		
		// When isLoaded() is true and no close is in progress, the interstitial is shown instead of
		// leaving. The listener's onAdClosed() then finishes the activity.
		if(interstitialAd.isLoaded() == true && adClosing==false)
		{
			showAdAfterDelay();
		}
		else
		{
			adClosing=false;
		super.onBackPressed();
		
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.animals_test);
		
		firstImage=(ImageView)findViewById(R.id.ivFirst);
		secondImage=(ImageView)findViewById(R.id.ivSecond);
		thirdImage=(ImageView)findViewById(R.id.ivThird);
		fourthImage=(ImageView)findViewById(R.id.ivForth);
		
		firstImageOverlay=(ImageView)findViewById(R.id.ivFirstF);
		secondImageOverlay=(ImageView)findViewById(R.id.ivSecondF);
		thirdImageOverlay=(ImageView)findViewById(R.id.ivThirdF);
		fourthImageOverlay=(ImageView)findViewById(R.id.ivForthF);
		
		

		questionView=(TextView)findViewById(R.id.tvQuestion);
		scoreView=(TextView)findViewById(R.id.tvScore);
		lifeView=(TextView) findViewById(R.id.tvLife);
		
		replayLayout=(LinearLayout)findViewById(R.id.llThird);
		
		firstTranslate=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.first_image_translate);
		secondTranslate=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.second_image_translate);
		thirdTranslate=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.third_image_translate);
		fourthTranslate=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.forth_image_translate);
		
		zoomIn=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in);
		zoomOut=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_out);
		shake=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
		

		animalDatabase=new AnimalDatabase(this);
		animals=animalDatabase.getAnimals();
		
		for(int i=0;i<animals.size();i++)
		{
			remainingIndexes.add(i);
		}
		
		random=new Random();
		
		nextQuestion();
		
		firstImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(answered==false)
				{
					attempts++;
					if(choices.get(0).getName().equals(correctName) == true)
					{
						firstImageOverlay.setImageResource(R.drawable.correct);
						answered=true;
						lifeView.clearAnimation();
						
						// Points are given only when the correct picture was the first tap of the
						// question.
						if(attempts==1)
						{
							score=score+10;
							scoreView.setText(String.valueOf(score));
							scoreView.startAnimation(shake);
						}
						
						
						firstImage.startAnimation(zoomOut);
						lastCorrectView=firstImage;
						
					// Stops the pending repeat of the question, so it is not spoken over the
					// feedback.
					questionTimer.cancel();
					feedbackTimer=new FeedbackTimer(1000,1000,"Excellent",false);
					feedbackTimer.start();
					}
					else
					{
						// Wrong taps do not lock the answers. Every wrong tap, even on the same
						// picture, costs a life. Lives never go below zero.
						wrongAnswered=true;
						if(lives>0)
						{
							lives=lives-1;
						}
						scoreView.clearAnimation();
						lifeView.setText(String.valueOf(lives));
						lifeView.startAnimation(shake);
						firstImageOverlay.setImageResource(R.drawable.wrong);
						MainActivity.speech.speak("wrong");
						if(lives==0)
						{
							attempts=0; // a missed question, so nextQuestion does not count it as correct
							nextQuestion();
						}
						
					}
				}
			}
		});
		
		secondImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(answered==false)
				{
					attempts++;
					
					if(choices.get(1).getName().equals(correctName) == true)
					{
						secondImageOverlay.setImageResource(R.drawable.correct);
						answered=true;
						lifeView.clearAnimation();
						if(attempts==1)
						{
							score=score+10;
							scoreView.setText(String.valueOf(score));
							scoreView.startAnimation(shake);
						}
						secondImage.startAnimation(zoomOut);
						lastCorrectView=secondImage;
						
					questionTimer.cancel();
					feedbackTimer=new FeedbackTimer(1000,1000,"Very Good",false);
					feedbackTimer.start();
					}
					else
					{
						wrongAnswered=true;
						if(lives>0)
						{
							lives=lives-1;
						}
						scoreView.clearAnimation();
						
						lifeView.setText(String.valueOf(lives));
						lifeView.startAnimation(shake);
						secondImageOverlay.setImageResource(R.drawable.wrong);
						MainActivity.speech.speak("Wrong");
						if(lives==0)
						{
							attempts=0; // a missed question, so nextQuestion does not count it as correct
							nextQuestion();
						}
					}
				}
			}
		});
		
		thirdImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(answered==false)
				{
					attempts++;
					if(choices.get(2).getName().equals(correctName) == true)
					{
						thirdImageOverlay.setImageResource(R.drawable.correct);
						answered=true;
						lifeView.clearAnimation();
						if(attempts==1)
						{
							score=score+10;
							scoreView.setText(String.valueOf(score));
							scoreView.startAnimation(shake);
						}
						
						thirdImage.startAnimation(zoomOut);
						lastCorrectView=thirdImage;
						
						questionTimer.cancel();
						feedbackTimer=new FeedbackTimer(1000,1000,"Superb",false);
						feedbackTimer.start();
						
								
					}
					else
					{
						wrongAnswered=true;
						if(lives>0)
						{
							lives=lives-1;
						}
						scoreView.clearAnimation();
						
						lifeView.setText(String.valueOf(lives));
						lifeView.startAnimation(shake);
						thirdImageOverlay.setImageResource(R.drawable.wrong);
						MainActivity.speech.speak("Wrong");
						if(lives==0)
						{
							attempts=0; // a missed question, so nextQuestion does not count it as correct
							nextQuestion();
						}
					}
				}
			}
		});
		
		fourthImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(answered==false)
				{
					attempts++;
					if(choices.get(3).getName().equals(correctName) == true)
					{
						fourthImageOverlay.setImageResource(R.drawable.correct);
						answered=true;
						lifeView.clearAnimation();
						
						if(attempts==1)
						{
							score=score+10;
							scoreView.setText(String.valueOf(score));
							scoreView.startAnimation(shake);
						}
						
						fourthImage.startAnimation(zoomOut);
						lastCorrectView=fourthImage;
					
						questionTimer.cancel();
						feedbackTimer=new FeedbackTimer(1000,1000,"Well Done",false);
						feedbackTimer.start();
						
						
					}
					else
					{
						wrongAnswered=true;
						if(lives>0)
						{
							lives=lives-1;
						}
						scoreView.clearAnimation();
						
						lifeView.setText(String.valueOf(lives));
						lifeView.startAnimation(shake);
						fourthImageOverlay.setImageResource(R.drawable.wrong);
						MainActivity.speech.speak("Wrong");
						if(lives==0)
						{
							attempts=0; // a missed question, so nextQuestion does not count it as correct
							nextQuestion();
						}
					}
				}
			}
		});
		
		replayLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(answered==false)
				{
				
					// Replay is allowed only before a correct answer. repeatQuestion is cleared so
					// the question is spoken once, and the 5 s repeat stops until nextQuestion
					// sets the flag again. unlockAnswers is false because the answers are already
					// unlocked.
					replayLayout.startAnimation(zoomIn);
					
					try
					{
					questionTimer.cancel();
					}
					catch(Exception e)
					{
						
					}
					repeatQuestion=false;
					questionTimer=new SpeakQuestionTimer(AnimalsTest.this,400,400,questionText,false);
					questionTimer.start();
				}
				
			}
		});
		
		// For identifying where the zoomIn zoomOut effect should be applied
		zoomOut.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			// lastCorrectView is set right after zoomOut starts, and this callback runs only when
			// zoomOut ends. So the picture that was just answered is the one that zooms back in.
			@Override
			public void onAnimationEnd(Animation animation) {
				lastCorrectView.startAnimation(zoomIn);
			}
		});
		
		RelativeLayout adLayout=(RelativeLayout) findViewById(R.id.rl_addvertise);
		bannerAd=new BannerAd(this, adLayout);
		bannerAd.loadAd();
		
	// interstitial ad initialisation
				Bundle extras= new Bundle();
				// Sent to AdMob as network extras with every interstitial request from this
				// screen.
				extras.putBoolean("is_designed_for_families", true);
				
				interstitialAd=new InterstitialAd(AnimalsTest.this);
				interstitialAd.setAdUnitId(getResources().getString(R.string.intertitial_id));
				
				
				AdRequest request=new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).tagForChildDirectedTreatment(true).build();
				
				interstitialAd.loadAd(request);
				
				
				interstitialAd.setAdListener(new AdListener()
				{ 
					
					public void onAdClosed() {
						
						super.onAdClosed();
						adClosing=false;
						AnimalsTest.this.finish();
						
					}
				});
		
		

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the spoken-question loop so it does not keep talking after the screen is gone, and
		// the praise timers, which would start the next question.
		questionTimer.cancel();
		if(feedbackTimer!=null)
		{
			feedbackTimer.cancel();
		}
		if(replayTimer!=null)
		{
			replayTimer.cancel();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pausing also stops the repeat. It only resumes once a new question or a replay creates a
		// new timer, or in onResume for a question whose answers were still locked.
		questionTimer.cancel();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A new question whose answers are still locked (nothing tapped since nextQuestion) needs
		// its timer to unlock them, so the one onPause cancelled starts again.
		if(answered && attempts==0)
		{
			questionTimer.cancel();
			questionTimer.start();
		}
	}
	
	
}
