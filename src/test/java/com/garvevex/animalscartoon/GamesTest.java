/*
 * Plays both games from the game menu through their views. The shadow game is played by sending
 * drag events to the shadow. The memory game is played by tapping cards, whose ids are column *
 * 100 + row. Private fields (the shown names, the pair values) and the drag listener are read
 * through ReflectionHelpers. Timer threads are waited out with real sleeps before the looper runs
 * what they posted.
 */
package com.garvevex.animalscartoon;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class GamesTest extends AppSteps {

	GameMenu gameMenu() {
		return tap(startMain(), R.id.ivGame, GameMenu.class);
	}

	@Test
	public void gameMenuStartsBothGames() {
		GameMenu menu = gameMenu();
		tap(menu, R.id.ivShadowGame, AnimalsGame.class);
		tap(menu, R.id.ivMemoryGame, MemoryGame.class);
	}

	/** Hands a drag event to the view's drag listener, as the system does during a drag. */
	static void dragEvent(View target, int action) {
		// DragEvent has no public constructor, so one is built by reflection and only its action
		// is set. The listener is read from View's mListenerInfo because View offers no getter. A
		// view with no drag listener gives null here and the call fails.
		DragEvent event = ReflectionHelpers.callConstructor(DragEvent.class);
		ReflectionHelpers.setField(event, "mAction", action);
		View.OnDragListener listener = ReflectionHelpers.getField(ReflectionHelpers.getField(target, "mListenerInfo"), "mOnDragListener");
		listener.onDrag(target, event);
	}

	/** Picks up the animal that does or does not match the shadow and drops it on the shadow. */
	static void drop(AnimalsGame game, boolean right) {
		// Finds the first of the three animals whose name equality with the shadow equals right.
		// For example, with Cow, Dog and Cat against a Dog shadow, right finds index 1 and wrong
		// finds 0. If no animal qualifies, i runs past 2 and the array access throws.
		int[] animals = {R.id.ivFirst, R.id.ivSecond, R.id.ivThird};
		String[] names = {game.firstName, game.secondName, game.thirdName};
		int i = 0;
		while (names[i].equals(game.shadowName) != right) {
			i++;
		}
		// The touch-down lets the game pick up that animal. The three drag events then follow in
		// the order the system sends them: started, drop, ended.
		game.findViewById(animals[i]).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		View shadow = game.findViewById(R.id.ivShadow);
		dragEvent(shadow, DragEvent.ACTION_DRAG_STARTED);
		dragEvent(shadow, DragEvent.ACTION_DROP);
		dragEvent(shadow, DragEvent.ACTION_DRAG_ENDED);
	}

	@Test
	public void shadowGameScoresRightDropsCostsLivesForWrongOnesAndEndsAfterTenShadows() {
		// A shadow first answered wrongly earns nothing even when the right animal follows, so the
		// score stays at 10 after the second shadow. Shadow 1 plus shadows 3 to 10 gives 9 correct
		// and 90 points. The single wrong drop leaves 4 lives.
		AnimalsGame game = tap(gameMenu(), R.id.ivShadowGame, AnimalsGame.class);
		String sound = game.shadowSound;
		drop(game, true);
		assertEquals("10", text(game.findViewById(R.id.tvScore)));
		assertEquals(sound, lastSpoken());
		idle(1500);

		drop(game, false);
		assertEquals("4", text(game.findViewById(R.id.tvLife)));
		assertEquals(View.VISIBLE, game.draggedView.getVisibility());
		drop(game, true);
		assertEquals("10", text(game.findViewById(R.id.tvScore)));
		for (int shadow = 3; shadow <= 10; shadow++) {
			idle(1500);
			drop(game, true);
		}
		idle(1500);
		Bundle result = started().getExtras();
		assertEquals(9, result.getInt("CORRECT"));
		assertEquals("AnimalsGame", result.getString("CLASS"));
		assertEquals(90, result.getInt("SCORE"));
		assertEquals(4, result.getInt("LIFE"));
	}

	@Test
	public void shadowGameEndsWhenTheLastLifeIsLost() {
		AnimalsGame game = tap(gameMenu(), R.id.ivShadowGame, AnimalsGame.class);
		// Four wrong drops take lives from 5 to 1. The right drop that follows does not count, so
		// the final wrong drop ends the game at once with 0 lives and 0 correct.
		for (int life = 5; life > 1; life--) {
			drop(game, false);
		}
		drop(game, true);
		idle(1500);
		drop(game, false);
		Bundle result = started().getExtras();
		assertEquals(0, result.getInt("LIFE"));
		assertEquals(0, result.getInt("CORRECT"));
	}

	/**
	 * Column 2, row 1 is id 201. The result is null when the shown level has no card at that
	 * place.
	 */
	static View card(MemoryGame game, int column, int row) {
		return game.findViewById(column * 100 + row);
	}

	/** Taps two cards and waits for the match check and for a mismatch to turn back. */
	static void flip(MemoryGame game, View first, View second) throws InterruptedException {
		first.performClick();
		second.performClick();
		idle(200);
		Thread.sleep(1500); // the match check runs on a timer thread after 800 ms
		idle(300);
	}

	/**
	 * Level 1 is a 2 by 2 grid. Trace with values {3,5,5,3}: neither value[1] nor value[2] equals
	 * 3, so partner is cards[3], other is cards[1] and otherPartner is cards[2]. The mismatched
	 * first flip must turn both cards back before the pair is found.
	 */
	@Test
	public void memoryGameKeepsPairsTurnsBackMismatchesAndUnlocksTheNextLevel() throws Exception {
		MemoryGame game = tap(gameMenu(), R.id.ivMemoryGame, MemoryGame.class);
		assertEquals("Level  1", text(game.findViewById(R.id.tvLevel1)));
		int[][] values = ReflectionHelpers.getField(game, "cardValues");
		View[] cards = {card(game, 0, 0), card(game, 1, 0), card(game, 0, 1), card(game, 1, 1)};
		int[] value = {values[0][0], values[1][0], values[0][1], values[1][1]};
		View partner = value[1] == value[0] ? cards[1] : value[2] == value[0] ? cards[2] : cards[3];
		View other = partner == cards[1] ? cards[2] : cards[1];
		View otherPartner = partner == cards[3] ? cards[2] : cards[3];
		for (View card : cards) {
			assertEquals(R.drawable.card_back, background(card));
		}

		flip(game, cards[0], other);
		assertEquals(R.drawable.card_back, background(cards[0]));
		assertNull(((ImageView) other).getDrawable());

		flip(game, cards[0], partner);
		assertEquals(R.drawable.card_front, background(cards[0]));
		assertEquals(R.drawable.card_front, background(partner));
		assertFalse(partner.isClickable());
		assertNull(ShadowDialog.getLatestDialog());

		flip(game, other, otherPartner);
		Dialog complete = ShadowDialog.getLatestDialog();
		assertTrue(complete.isShowing());
		assertEquals("1", text(complete.findViewById(R.id.tvLevel)));
		complete.findViewById(R.id.ivNextLevel).performClick();
		assertEquals("Level  2", text(game.findViewById(R.id.tvLevel1)));
		assertEquals(2, game.getSharedPreferences("myGamePrefs", Context.MODE_PRIVATE).getInt("OpenLevel", 1));
	}

	/**
	 * With OpenLevel 2 stored, the game opens on level 2, which has a third column. In the
	 * selector a locked level shows blank, and tapping it leaves the dialog open. Choosing level 1
	 * rebuilds the grid without column 2.
	 */
	@Test
	public void levelSelectStartsUnlockedLevelsOnly() {
		startMain().getSharedPreferences("myGamePrefs", Context.MODE_PRIVATE).edit().putInt("OpenLevel", 2).commit();
		MemoryGame game = tap(gameMenu(), R.id.ivMemoryGame, MemoryGame.class);
		assertEquals("Level  2", text(game.findViewById(R.id.tvLevel1)));
		assertNotNull(card(game, 2, 1));
		game.findViewById(R.id.tvLevel1).performClick();
		Dialog select = ShadowDialog.getLatestDialog();
		assertEquals("", text(select.findViewById(R.id.tv3)));
		select.findViewById(R.id.tv3).performClick();
		assertTrue(select.isShowing());
		assertEquals("1", text(select.findViewById(R.id.tv1)));
		select.findViewById(R.id.tv1).performClick();
		assertFalse(select.isShowing());
		assertEquals("Level  1", text(game.findViewById(R.id.tvLevel1)));
		assertNotNull(card(game, 1, 1));
		assertNull(card(game, 2, 1));
	}

	/** The two cards of the shown level that hold the given pair value. */
	static View[] pair(MemoryGame game, int value) {
		// Skips values whose place has no card on the shown level. It fills pair[0] first, then
		// pair[1]; a third match would overwrite pair[1].
		int[][] values = ReflectionHelpers.getField(game, "cardValues");
		View[] pair = new View[2];
		for (int column = 0; column < values.length; column++) {
			for (int row = 0; row < values[column].length; row++) {
				if (values[column][row] == value && card(game, column, row) != null) {
					pair[pair[0] == null ? 0 : 1] = card(game, column, row);
				}
			}
		}
		return pair;
	}

	@Test
	public void aLevelChosenMidwayCountsOnlyItsOwnPairsAndALeftSelectorKeepsTheLevel() throws Exception {
		startMain().getSharedPreferences("myGamePrefs", Context.MODE_PRIVATE).edit().putInt("OpenLevel", 2).commit();
		MemoryGame game = tap(gameMenu(), R.id.ivMemoryGame, MemoryGame.class);
		View[] found = pair(game, 0);
		flip(game, found[0], found[1]);
		View[] pending = pair(game, 1);
		pending[0].performClick();
		pending[1].performClick();
		game.findViewById(R.id.tvLevel1).performClick();
		Dialog select = ShadowDialog.getLatestDialog();
		select.findViewById(R.id.tv1).performClick();
		Thread.sleep(1500); // the pending match check of the left level
		idle(300);

		found = pair(game, 0);
		flip(game, found[0], found[1]);
		assertSame(select, ShadowDialog.getLatestDialog());
		game.findViewById(R.id.tvLevel1).performClick();
		ShadowDialog.getLatestDialog().onBackPressed();
		found = pair(game, 1);
		flip(game, found[0], found[1]);
		Dialog complete = ShadowDialog.getLatestDialog();
		assertTrue(complete.isShowing());
		assertEquals("1", text(complete.findViewById(R.id.tvLevel)));
	}
}
