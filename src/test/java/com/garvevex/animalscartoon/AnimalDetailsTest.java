/*
 * Opens the details screen from the main menu's play button and checks the path through it. The
 * first animal is shown and spoken, arrows and swipes wrap at both ends of the list, tapping the
 * name speaks again, and back closes the screen once the worker has run. A second case checks that
 * the screen closes itself when the shared speech object is null.
 */
package com.garvevex.animalscartoon;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class AnimalDetailsTest extends AppSteps {

	/**
	 * Sends only a down and an up at the same height, with no moves between them. Going from 100
	 * to 150 is a rightward swipe, which the test expects to go back one animal.
	 */
	static void swipe(View view, float fromX, float toX) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 50, 0));
	}

	@Test
	public void showsSpeaksAndStepsThroughTheAnimals() throws Exception {
		AnimalDetails screen = tap(startMain(), R.id.btnPlay, AnimalDetails.class);
		View name = screen.findViewById(R.id.tvAnimalDetails);
		assertEquals("Cow", text(name));
		assertEquals(R.drawable.cow, picture(screen.findViewById(R.id.iv1)));
		idle(500);
		assertEquals("The cow says moo", lastSpoken());
		idle(4500);
		assertEquals(2, spoken().size());

		// ivLeft moves forward, Cow to Dog, and shows the new picture in iv2. Two ivRight taps
		// then go Dog to Cow to Wolf, wrapping past the start.
		screen.findViewById(R.id.ivLeft).performClick();
		assertEquals("Dog", text(name));
		assertEquals(R.drawable.dog, picture(screen.findViewById(R.id.iv2)));
		screen.findViewById(R.id.ivRight).performClick();
		screen.findViewById(R.id.ivRight).performClick();
		assertEquals("Wolf", text(name));
		screen.findViewById(R.id.ivLeft).performClick();
		assertEquals("Cow", text(name));
		View flipper = screen.findViewById(R.id.viewflipper01);
		swipe(flipper, 100, 150);
		assertEquals("Wolf", text(name));
		swipe(flipper, 150, 100);
		assertEquals("Cow", text(name));

		// The tap speaks the current animal exactly once more, and nothing further is spoken in
		// the next ten seconds.
		int before = spoken().size();
		name.performClick();
		assertEquals("The cow says moo", lastSpoken());
		idle(10000);
		assertEquals(before + 1, spoken().size());

		screen.onBackPressed();
		afterWorker();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aScreenThatCannotLoadClosesQuietly() {
		MainActivity.speech = null; // as when the system brings the app back on this screen
		ActivityController<AnimalDetails> screen = Robolectric.buildActivity(AnimalDetails.class).create();
		assertTrue(screen.get().isFinishing());
		screen.destroy();
	}
}
