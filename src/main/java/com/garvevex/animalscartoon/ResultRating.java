/*
 * Shows the end-of-game result: the score, one to five filled star images pulsing in a loop, and a
 * pass or try-again banner, all driven by the CLASS, CORRECT, SCORE and LIFE extras of the
 * launching intent. The home and restart buttons either act at once or first show the interstitial
 * owned statically by AnimalsTest or AnimalsGame, chosen by CLASS. When an ad is shown, the button
 * records its intent in pendingAction and restartIntent, and the ad listener attached at the end
 * of onCreate reads them when the ad closes to finish, reload the ad and navigate.
 */
package com.garvevex.animalscartoon;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.garvevex.extraforall.BannerAd;

public class ResultRating extends Activity {

    ImageView   homeButton, restartButton;
    TextView scoreText;
    LinearLayout	statusBanner;
    ImageView   star1, star2, star3, star4, star5;
    float maxRating = 5F;
    String gameClass;
    /**
     * Filled from the intent extras in onCreate; life only chooses the banner image, correct only
     * sets the star count.
     */
    int score, life, correct;
    /**
     * Number of filled stars, ceil(correct / 2). Both animation listeners read it again to restart
     * the same stars, so it must not change after onCreate.
     */
    float stars;
    Animation	zoomInAnim, zoomOutAnim;
    BannerAd adLoader;
    /**
     * Empty means go home. The restart button sets it to "restart" only when it shows an ad, and
     * onAdClosed reads it to decide where to go.
     */
    String pendingAction = "";
    /**
     * Built before the ad check, so it is ready both for the immediate start and for onAdClosed
     * once the ad is dismissed.
     */
    Intent restartIntent;


    /**
     * Blocks the screen with a non-cancelable "Please wait" dialog, waits one second on a
     * background thread, then shows the ad and removes the dialog on the UI thread.
     */
    private void showInterstitial(final InterstitialAd ad) {
        final ProgressDialog dialog = ProgressDialog.show(this, "", "Please wait...");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Thread thread=new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    // Sleeping here rather than on the UI thread lets the dialog draw during the
                    // wait.
                    Thread.sleep(1000);
                }
                catch(Exception e){}
                // Ad display and dialog dismissal touch views, so they are posted back to the UI
                // thread.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        ad.show();
                        dialog.dismiss();
                    }
                });
            }
        };
        thread.start();
    }




    @Override
    public void onBackPressed() {
        //back presses are ignored on this screen
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_over);

        homeButton = (ImageView) findViewById(R.id.ivHome);
        restartButton = (ImageView) findViewById(R.id.ivRestart);
        scoreText = (TextView) findViewById(R.id.tvScore);
        statusBanner = (LinearLayout) findViewById(R.id.tvStatus1);
        star1 = (ImageView) findViewById(R.id.iv1);
        star2 = (ImageView) findViewById(R.id.iv2);
        star3 = (ImageView) findViewById(R.id.iv3);
        star4 = (ImageView) findViewById(R.id.iv4);
        star5 = (ImageView) findViewById(R.id.iv5);

        // A new player is created on every visit, and the completion listener below releases it
        // once the cheer has played.
        MediaPlayer cheerPlayer = MediaPlayer.create(ResultRating.this,
                R.raw.cheer); //for sound, raw folder
        cheerPlayer.start();
        cheerPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.release(); // each visit makes its own player
            }
        });

        zoomInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_in_for_result); //loading animations
        zoomOutAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_out_for_result); //loading animations

        // All four extras are read from getExtras(), so the launching intent must carry a Bundle.
        // Any CLASS value other than "AnimalsTest" is handled as the AnimalsGame path throughout.
        gameClass = getIntent().getExtras().getString("CLASS");
        correct = getIntent().getExtras().getInt("CORRECT");
        score = getIntent().getExtras().getInt("SCORE");
        scoreText.setText("Your Score: " + String.valueOf(score));

        // One star for every two correct answers, an odd count rounding up: 7 correct gives 4
        // stars, 1 gives 1. Both 0 stars and 6 or more (11+ correct) match no branch and leave
        // every star unfilled.
        stars = (float) Math.ceil(correct/2f);

        // Each branch fills the first n star views and starts zoomOut on them. The listeners
        // attached further down are in place before any frame is drawn, so every end of zoomOut
        // starts zoomIn and back again.
        if (stars == 1) {

            star1.setImageResource(R.drawable.chocolate);
            star1.startAnimation(zoomOutAnim);

        } else if(stars == 2) {

            star1.setImageResource(R.drawable.chocolate);
            star2.setImageResource(R.drawable.chocolate);
            star1.startAnimation(zoomOutAnim);
            star2.startAnimation(zoomOutAnim);

        } else if(stars == 3) {

            star1.setImageResource(R.drawable.chocolate);
            star2.setImageResource(R.drawable.chocolate);
            star3.setImageResource(R.drawable.chocolate);
            star1.startAnimation(zoomOutAnim);
            star2.startAnimation(zoomOutAnim);
            star3.startAnimation(zoomOutAnim);

        } else if (stars == 4) {
            star1.setImageResource(R.drawable.chocolate);
            star2.setImageResource(R.drawable.chocolate);
            star3.setImageResource(R.drawable.chocolate);
            star4.setImageResource(R.drawable.chocolate);
            star1.startAnimation(zoomOutAnim);
            star2.startAnimation(zoomOutAnim);
            star3.startAnimation(zoomOutAnim);
            star4.startAnimation(zoomOutAnim);
        } else if(stars == 5) {
            star1.setImageResource(R.drawable.chocolate);
            star2.setImageResource(R.drawable.chocolate);
            star3.setImageResource(R.drawable.chocolate);
            star4.setImageResource(R.drawable.chocolate);
            star5.setImageResource(R.drawable.chocolate);
            star1.startAnimation(zoomOutAnim);
            star2.startAnimation(zoomOutAnim);
            star3.startAnimation(zoomOutAnim);
            star4.startAnimation(zoomOutAnim);
            star5.startAnimation(zoomOutAnim);
        }

        Typeface typeface = Typeface.createFromAsset(getAssets(), "CarterOne.ttf");
        scoreText.setTypeface(typeface);

        // getInt returns 0 when LIFE is absent, which selects the try-again banner.
        life = getIntent().getExtras().getInt("LIFE");

        if(life != 0) { //passed
            statusBanner.setBackgroundResource(R.drawable.welldone);

        } else {	//game over
            statusBanner.setBackgroundResource(R.drawable.tryagain_top);
        }

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the AnimalsTest path, going home with no ad ready just finishes this screen
                // and returns to whatever activity lies beneath it. No MainActivity is started
                // here.
                if(gameClass.equals("AnimalsTest")) {
                    if(AnimalsTest.interstitialAd.isLoaded()) {
                        showInterstitial(AnimalsTest.interstitialAd);
                    } else {
                        finish();
                    }
                }else {

                    if(AnimalsGame.interstitial.isLoaded()) {
                        showInterstitial(AnimalsGame.interstitial);

                    } else {
                        Intent myIntent = new Intent(ResultRating.this,
                                MainActivity.class);
                        // CLEAR_TOP removes any activities stacked above an existing MainActivity,
                        // so the finished game does not stay in the back stack.
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(myIntent);
                        finish();
                    }
                }
            }
        });


        restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(gameClass.equals("AnimalsTest")) {
                    restartIntent = new Intent(
                            ResultRating.this,
                            AnimalsTest.class);
                    if(AnimalsTest.interstitialAd.isLoaded()) {
                        showInterstitial(AnimalsTest.interstitialAd);
                        // Setting this after showInterstitial still works, because the ad appears
                        // only after the one-second delay, well after this line runs.
                        pendingAction = "restart";
                    } else {
                        // finish() only takes effect after this handler returns, so the new game
                        // activity still starts from this context.
                        finish();
                        startActivity(restartIntent);
                    }
                } else {
                    restartIntent = new Intent(
                            ResultRating.this,
                            AnimalsGame.class);
                    if(AnimalsGame.interstitial.isLoaded()) {
                        showInterstitial(AnimalsGame.interstitial);
                        pendingAction = "restart";
                    } else {
                        finish();
                        startActivity(restartIntent);
                    }
                }
            }
        });


        // zoomIn and zoomOut each restart the other on the same stars when they end. Starting one
        // zoomOut in onCreate therefore produces an endless pulse; with 0 stars nothing starts and
        // nothing loops.
        zoomInAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }


            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {


                if(stars == 1) {
                    star1.startAnimation(zoomOutAnim);

                } else if(stars == 2) {
                    star1.startAnimation(zoomOutAnim);
                    star2.startAnimation(zoomOutAnim);

                } else if(stars == 3) {
                    star1.startAnimation(zoomOutAnim);
                    star2.startAnimation(zoomOutAnim);
                    star3.startAnimation(zoomOutAnim);

                } else if(stars == 4) {
                    star1.startAnimation(zoomOutAnim);
                    star2.startAnimation(zoomOutAnim);
                    star3.startAnimation(zoomOutAnim);
                    star4.startAnimation(zoomOutAnim);

                } else if(stars == 5) {
                    star1.startAnimation(zoomOutAnim);
                    star2.startAnimation(zoomOutAnim);
                    star3.startAnimation(zoomOutAnim);
                    star4.startAnimation(zoomOutAnim);
                    star5.startAnimation(zoomOutAnim);
                }
            }
        });

        zoomOutAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }


            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                if(stars == 1) {
                    star1.startAnimation(zoomInAnim);

                } else if(stars == 2) {
                    star1.startAnimation(zoomInAnim);
                    star2.startAnimation(zoomInAnim);

                } else if(stars == 3) {
                    star1.startAnimation(zoomInAnim);
                    star2.startAnimation(zoomInAnim);
                    star3.startAnimation(zoomInAnim);

                } else if(stars == 4) {
                    star1.startAnimation(zoomInAnim);
                    star2.startAnimation(zoomInAnim);
                    star3.startAnimation(zoomInAnim);
                    star4.startAnimation(zoomInAnim);

                } else if(stars == 5) {
                    star1.startAnimation(zoomInAnim);
                    star2.startAnimation(zoomInAnim);
                    star3.startAnimation(zoomInAnim);
                    star4.startAnimation(zoomInAnim);
                    star5.startAnimation(zoomInAnim);
                }
            }
        });
        // Gives BannerAd the rl_addvertise container and asks it to load a banner.
        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.rl_addvertise);
        adLoader = new BannerAd(this, adContainer);
        adLoader.loadAd();

        // The listener is set on the shared static ad object, replacing any earlier listener, so
        // its close event is delivered to this screen using this instance's pendingAction and
        // restartIntent.
        if(gameClass.equals("AnimalsTest")) {
            AnimalsTest.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // This screen is finished on every close. After a home tap that is the whole
                    // action, so the user returns to the activity underneath.
                    finish();
                    if(pendingAction.equals("restart")) {
                        // Before the relaunch the static flag is set on AnimalsTest and a fresh ad
                        // request is made, so a later result screen can find the interstitial
                        // loaded again.
                        AnimalsTest.adClosing = true;
                        AdRequest adRequest = new AdRequest.Builder().build();
                        AnimalsTest.interstitialAd.loadAd(adRequest);
                        startActivity(restartIntent);
                    }}

            });
        }  else {

            AnimalsGame.interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();

                    if(pendingAction.equals("restart")) {
                        // AnimalsGame gets its own static flag and a fresh ad request before the
                        // game is relaunched, mirroring the AnimalsTest path.
                        AnimalsGame.exitAfterAd = true;
                        AdRequest adRequest = new AdRequest.Builder().build();
                        AnimalsGame.interstitial.loadAd(adRequest);
                        startActivity(restartIntent);
                    } else {
                        Intent myIntent = new Intent(ResultRating.this,
                                MainActivity.class);
                        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(myIntent);
                    }
                    // Finished after starting either target, so this screen never stays behind the
                    // next one.
                    finish();

                }
            });
        }





    }

}
