/*
 * Checks the results screen under Robolectric. result() first opens the quiz or the shadow game
 * through the menus, then builds ResultRating from an intent carrying the correct count, the
 * game's class name, the score and the lives left. The tests read the star pictures, the score
 * text and the banner background. They then press Home or Restart, with the interstitial loaded or
 * already shown, and check which screen comes next and which static ad flag the game class set.
 */
package com.garvevex.animalscartoon;

import android.content.Intent;
import android.view.animation.Transformation;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ResultRatingTest extends AppSteps {

	/**
	 * The five star views in order; filledStars counts those that show the chocolate picture.
	 */
	static final int[] STARS = {R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4, R.id.iv5};

	/** The results screen as a finished round of the quiz or the shadow game opens it. */
	ResultRating result(String game, int correct, int lives) {
		// The game screen is created before the results screen, as after a real round, because the
		// tests later use that class's static ad fields.
		if (game.equals("AnimalsTest")) {
			tap(startMain(), R.id.ivTest, AnimalsTest.class);
		} else {
			tap(tap(startMain(), R.id.ivGame, GameMenu.class), R.id.ivShadowGame, AnimalsGame.class);
		}
		// SCORE is ten per correct answer, so 6 correct gives 60, the number the score text shows.
		Intent intent = new Intent(Intent.ACTION_MAIN).setClassName("com.garvevex.animalscartoon", ResultRating.class.getName())
				.putExtra("CORRECT", correct).putExtra("CLASS", game).putExtra("SCORE", 10 * correct).putExtra("LIFE", lives);
		return Robolectric.buildActivity(ResultRating.class, intent).setup().get();
	}

	static int filledStars(ResultRating screen) {
		int filled = 0;
		for (int star : STARS) {
			filled += picture(screen.findViewById(star)) == R.drawable.chocolate ? 1 : 0;
		}
		return filled;
	}

	@Test
	public void starsRoundHalfTheCorrectCountUpAndAllFivePulse() {
		// Filled stars are half the correct count rounded up: 1 gives 0.5, so 1 star; 7 gives 3.5,
		// so 4; 10 gives 5.
		assertEquals(1, filledStars(result("AnimalsTest", 1, 3)));
		assertEquals(4, filledStars(result("AnimalsTest", 7, 3)));
		ResultRating all = result("AnimalsTest", 10, 3);
		assertEquals(5, filledStars(all));
		// Driving zoomOutAnim from time 0 to a time far past its end makes it finish, after which
		// every star must carry zoomInAnim, so the stars keep pulsing.
		all.zoomOutAnim.getTransformation(0, new Transformation());
		all.zoomOutAnim.getTransformation(60000, new Transformation());
		for (int star : STARS) {
			assertSame(all.zoomInAnim, all.findViewById(star).getAnimation());
		}
	}

	@Test
	public void scoreAndBannerFollowLivesLeft() {
		ResultRating passed = result("AnimalsGame", 6, 2);
		assertEquals("Your Score: 60", text(passed.findViewById(R.id.tvScore)));
		// With lives left the banner is the well-done picture; with 0 lives it is the try-again
		// one.
		assertEquals(R.drawable.welldone, background(passed.findViewById(R.id.tvStatus1)));
		assertEquals(R.drawable.tryagain_top, background(result("AnimalsGame", 6, 0).findViewById(R.id.tvStatus1)));
	}

	/** Presses Home or Restart and lets an ad path run to its end: the screen closes either way. */
	static void press(ResultRating screen, int button) throws InterruptedException {
		screen.findViewById(button).performClick();
		afterWorker();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void quizHomeAndRestartStraightAndAfterTheAd() throws Exception {
		// From the quiz, Home starts no new screen; the results screen only finishes.
		press(result("AnimalsTest", 4, 1), R.id.ivHome);
		assertNull(started());

		// With the interstitial loaded, Restart goes through the ad: the quiz's adClosing flag is
		// set, and the quiz opens once the ad reports its close.
		press(result("AnimalsTest", 4, 1), R.id.ivRestart);
		assertTrue(AnimalsTest.adClosing);
		next(AnimalsTest.class);

		ResultRating straight = result("AnimalsTest", 4, 1);
		// show() clears the loaded flag, so the Restart that follows takes the path without an ad
		// and still reopens the quiz.
		AnimalsTest.interstitialAd.show();
		press(straight, R.id.ivRestart);
		next(AnimalsTest.class);
	}

	@Test
	public void shadowGameHomeAndRestartStraightAndAfterTheAd() throws Exception {
		press(result("AnimalsGame", 4, 1), R.id.ivHome);
		Intent main = started();
		// From the shadow game, Home goes back to MainActivity with CLEAR_TOP, so the screens
		// above it close.
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

		ResultRating straight = result("AnimalsGame", 4, 1);
		AnimalsGame.interstitial.show();
		press(straight, R.id.ivHome);
		next(MainActivity.class);

		press(result("AnimalsGame", 4, 1), R.id.ivRestart);
		// Restart after the ad sets exitAfterAd and reopens the shadow game.
		assertTrue(AnimalsGame.exitAfterAd);
		next(AnimalsGame.class);
	}
}
