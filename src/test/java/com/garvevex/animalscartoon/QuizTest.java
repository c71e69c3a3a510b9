package com.garvevex.animalscartoon;

import android.os.Bundle;
import android.view.View;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class QuizTest extends AppSteps {

	static final int[] PICTURES = {R.id.ivFirst, R.id.ivSecond, R.id.ivThird, R.id.ivForth};
	static final int[] OVERLAYS = {R.id.ivFirstF, R.id.ivSecondF, R.id.ivThirdF, R.id.ivForthF};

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
		assertEquals(AnimalsTest.correctAltName + "?", lastSpoken());

		int right = choice(quiz, true);
		quiz.findViewById(PICTURES[right]).performClick();
		assertEquals(R.drawable.correct, picture(quiz.findViewById(OVERLAYS[right])));
		assertEquals("10", text(quiz.findViewById(R.id.tvScore)));
		idle(1000);
		assertEquals(AnimalsTest.correctAltName, lastSpoken());
		idle(1500 + 500);

		int wrong = choice(quiz, false);
		quiz.findViewById(PICTURES[wrong]).performClick();
		assertEquals(R.drawable.wrong, picture(quiz.findViewById(OVERLAYS[wrong])));
		assertEquals("4", text(quiz.findViewById(R.id.tvLife)));
		quiz.findViewById(R.id.llThird).performClick();
		idle(400);
		assertEquals(AnimalsTest.correctAltName + "?", lastSpoken());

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
}
