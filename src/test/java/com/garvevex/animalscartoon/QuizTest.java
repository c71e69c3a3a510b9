/*
 * Plays the spoken quiz. Each question shows and speaks the right animal with a trailing "?". A
 * right tap marks its picture's overlay, adds 10 points and speaks the sound. A wrong tap costs a
 * life. After ten questions, or on the last life, the results screen starts with the totals as
 * extras.
 */
package com.garvevex.animalscartoon;

import android.os.Bundle;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

public class QuizTest extends AppSteps {

	/**
	 * The two arrays are parallel: index i gives a picture and the overlay drawn over it.
	 */
	static final int[] PICTURES = {R.id.ivFirst, R.id.ivSecond, R.id.ivThird, R.id.ivForth};
	static final int[] OVERLAYS = {R.id.ivFirstF, R.id.ivSecondF, R.id.ivThirdF, R.id.ivForthF};

	/**
	 * Returns the first choice whose name equality with the static correctName matches right. If
	 * none qualifies, choices.get throws once i passes the end.
	 */
	static int choice(AnimalsTest quiz, boolean right) {
		for (int i = 0; ; i++) {
			if (quiz.choices.get(i).getName().equals(AnimalsTest.correctName) == right) {
				return i;
			}
		}
	}

	@Test
	public void tenSpokenQuestionsScoreLivesAndEndInResults() {
		AnimalsTest quiz = tap(startMain(), R.id.ivTest, AnimalsTest.class);
		idle(500);
		assertEquals(AnimalsTest.correctName + "?", text(quiz.findViewById(R.id.tvQuestion)));
		assertEquals(AnimalsTest.correctSound + "?", lastSpoken());

		int right = choice(quiz, true);
		quiz.findViewById(PICTURES[right]).performClick();
		assertEquals(R.drawable.correct, picture(quiz.findViewById(OVERLAYS[right])));
		assertEquals("10", text(quiz.findViewById(R.id.tvScore)));
		idle(1000);
		assertEquals(AnimalsTest.correctSound, lastSpoken());
		idle(1500 + 500);

		int wrong = choice(quiz, false);
		quiz.findViewById(PICTURES[wrong]).performClick();
		assertEquals(R.drawable.wrong, picture(quiz.findViewById(OVERLAYS[wrong])));
		assertEquals("4", text(quiz.findViewById(R.id.tvLife)));
		quiz.findViewById(R.id.llThird).performClick();
		idle(400);
		assertEquals(AnimalsTest.correctSound + "?", lastSpoken());

		for (int question = 2; question <= 10; question++) {
			View picture = quiz.findViewById(PICTURES[choice(quiz, true)]);
			picture.performClick();
			idle(1000 + 1500 + 500);
		}
		Bundle result = started().getExtras();
		assertEquals(9, result.getInt("CORRECT"));
		assertEquals("AnimalsTest", result.getString("CLASS"));
		assertEquals(90, result.getInt("SCORE"));
		assertEquals(4, result.getInt("LIFE"));
	}

	/**
	 * Keeps the controller, unlike tap, so a test can pause, resume or destroy the screen.
	 */
	ActivityController<AnimalsTest> openQuiz() {
		startMain().findViewById(R.id.ivTest).performClick();
		return Robolectric.buildActivity(AnimalsTest.class, started()).setup();
	}

	@Test
	public void aTapBeforeTheAnswersUnlockCostsNothingAndAPauseThenStillUnlocksThem() {
		ActivityController<AnimalsTest> screen = openQuiz();
		AnimalsTest quiz = screen.get();
		idle(500);
		quiz.findViewById(PICTURES[choice(quiz, true)]).performClick();
		idle(1000 + 1500 + 100);
		View right = quiz.findViewById(PICTURES[choice(quiz, true)]);
		right.performClick();
		screen.pause().resume();
		idle(600);
		assertEquals(AnimalsTest.correctSound + "?", lastSpoken());
		right.performClick();
		assertEquals("20", text(quiz.findViewById(R.id.tvScore)));
	}

	@Test
	public void losingTheLastLifeEndsTheRoundAtOnce() {
		AnimalsTest quiz = tap(startMain(), R.id.ivTest, AnimalsTest.class);
		idle(500);
		for (int life = 5; life > 1; life--) {
			quiz.findViewById(PICTURES[choice(quiz, false)]).performClick();
		}
		quiz.findViewById(PICTURES[choice(quiz, true)]).performClick();
		idle(1000 + 1500 + 500);
		quiz.findViewById(PICTURES[choice(quiz, false)]).performClick();
		Bundle result = started().getExtras();
		assertEquals(0, result.getInt("LIFE"));
		assertEquals(0, result.getInt("CORRECT"));
	}

	@Test
	public void leavingDuringThePraiseStopsTheQuiz() {
		ActivityController<AnimalsTest> screen = openQuiz();
		AnimalsTest quiz = screen.get();
		idle(500);
		quiz.findViewById(PICTURES[choice(quiz, true)]).performClick();
		screen.pause().stop().destroy();
		int said = spoken().size();
		idle(10000);
		assertEquals(said, spoken().size());
	}
}
