/*
 * Runs a card-matching memory game over twenty levels, each a grid of face-down cards that hold
 * pairs of animal pictures. startLevel builds a grid of ImageViews whose ids encode their grid
 * positions, and shuffleCards fills cardValues with pair numbers that index a shuffled image list.
 * A click flips a card and records it as the first or second pick. 800 ms after a second pick, a
 * timer thread posts to MatchCheckHandler, which on the main thread either keeps a matching pair
 * or turns both cards back; the picks are shared by these paths under matchLock. Finishing a level
 * opens a dialog that advances the game and stores the highest unlocked level in shared
 * preferences, and a back press shows a loaded interstitial ad whose closing finishes the
 * activity.
 */
package com.garvevex.animalscartoon;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.garvevex.extraforall.BannerAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Game state lives in fields shared by the nested listener, handler and timers, which all run on
 * the main thread except the match TimerTask that only posts a message.
 */
public class MemoryGame extends Activity {

    /**
     * Loaded in onCreate and shown from onBackPressed; its listener ends the activity when the ad
     * is closed.
     */
    public InterstitialAd interstitialAd;
    Animation shakeAnimation;
    AnimatorSet cardFlipRightOutOpen, cardFlipLeftInOpen, cardFlipRightInClose, cardFlipRightInCloseAlt, cardFlipLeftOutClose, cardFlipLeftOutCloseAlt;
    private CardClickListener cardClickListener;
    private Drawable cardBackDrawable;
    /**
     * Pair number of each slot, indexed [column][row]; two slots with the same number form a pair,
     * and the number is also the index into cardImages.
     */
    private int[][] cardValues;
    private TableLayout gameTable;
    private MatchCheckHandler matchHandler;
    /**
     * Guards firstCard and secondCard, which are read and written by click handling, the match
     * timer thread and MatchCheckHandler.
     */
    private static Object matchLock = new Object();
    private Context context;
    /**
     * The current picks: firstCard is set on the first click of a turn and secondCard on a click
     * at another position. Both return to null after a check or a level start.
     */
    private StarSlot firstCard, secondCard;
    /**
     * Grid size of the level in play, -1 until startLevel sets it. gridCols also drives the
     * slot-to-position mapping in shuffleCards.
     */
    private static int gridRows = -1, gridCols = -1;
    CardHideTimer hideTimer;
    CardFlipTimer flipTimer;
    /**
     * At most one sound is held at a time; each new sound is created after stopPlayer releases the
     * previous one.
     */
    MediaPlayer player;
    SharedPreferences prefs;
    int rowCount, colCount;
    BannerAd adBanner;
    TextView levelLabel, levelLabelSecondary;
    /**
     * Filled anew each time the level picker opens, so index i holds the button for level i + 1.
     */
    ArrayList<TextView> levelButtons = new ArrayList<TextView>();
    Typeface font;
    /**
     * Drawable ids indexed by pair number; the order is shuffled at start and before each next
     * level.
     */
    ArrayList<Integer> cardImages = new ArrayList<Integer>();
    /**
     * Set when the clicked card still shows cardBackDrawable, telling flipCard to animate it face
     * up; cleared once that flip starts.
     */
    boolean flipPending = false;
    /**
     * matchedPairs counts pairs found in this level; level is 1-based and indexes the per-level
     * tables as level - 1; levelIndex is only a loop counter in showLevelSelect.
     */
    int matchedPairs = 0, initialCount = 2, level = 1, levelIndex = 0;

    /**
     * Per-level tables indexed by level - 1 for levels 1 to 20. Every rows by columns grid holds
     * at least its card count; level 3, for example, has 3 x 3 = 9 slots for 8 cards, so the last
     * slot stays empty.
     */
    Integer[] rowsPerLevel = {2, 2, 3, 4, 4, 4, 4, 5, 5, 5, 5, 6, 6, 7, 6, 6, 6, 7, 7, 7};
    Integer[] colsPerLevel = {2, 3, 3, 3, 3, 4, 4, 4, 4, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 6};
    Integer[] cardsPerLevel = {4, 6, 8, 10, 12, 14, 16, 18, 20, 22, 24, 26, 28, 30, 32, 34, 36, 38, 40, 42};
    /**
     * Card edge lengths per level for each density group. onCreate picks one table as cardSizes,
     * which createCardView uses for both width and height.
     */
    Integer[] cardSizeMdpi = {70, 70, 70, 70, 70, 70, 70, 60, 60, 55, 55, 50, 50, 50, 50, 50, 50, 42, 42, 42};
    Integer[] cardSizeHdpi = {110, 110, 110, 110, 110, 110, 110, 110, 110, 75, 75, 75, 75, 75, 75, 75, 60, 60, 60, 60};
    Integer[] cardSizeXhdpi = {160, 160, 160, 160, 160, 160, 160, 150, 150, 130, 130, 120, 120, 120, 110, 110, 105, 105, 105, 105};
    Integer[] cardSizes = new Integer[20];
    /**
     * Slots handed out so far while building the grid. It must be 0 before startLevel so that
     * buildRow stops at the level's card count.
     */
    int cardsPlaced = 0;

    class CardClickListener implements View.OnClickListener {
        @Override
		public void onClick(View v) {
            // Any sound still playing is released before flipCard creates a new player.
            stopPlayer();
            // The background is compared by identity with the shared card back drawable, so only a
            // face-down card is marked for flipping; a revealed card has card_front as its
            // background and a matched card keeps its face.
            if (v.getBackground() == cardBackDrawable) flipPending = true;

            synchronized (matchLock) {
                // Once two cards are picked, further clicks are ignored until MatchCheckHandler
                // clears the picks.
                if (firstCard == null || secondCard == null) {
                    int id = v.getId();
                    // Reverses the id encoding from createCardView: id 302 gives column 3 and row
                    // 2.
                    int gridX = id / 100;
                    int gridY = id % 100;

                    if (cardFlipRightOutOpen.isRunning() == true || cardFlipLeftInOpen.isRunning() == true) {
                        System.out.println("Inside running");

                        // Ending the shared open animations jumps them to their final values, so a
                        // quick click on another card can retarget them to the new view.
                        cardFlipRightOutOpen.end();
                        cardFlipLeftInOpen.end();
                    }

                    flipCard((ImageView) v, gridX, gridY);
                }
            }
        }

        /**
         * Plays the flip sound, turns a face-down card up and records the click as a pick. The
         * face image is swapped in by CardFlipTimer about 200 ms after the animation starts, not
         * at once.
         */
        private void flipCard(ImageView view, int column, int row) {

            player = MediaPlayer.create(MemoryGame.this, R.raw.flip);
            player.start();

            if (flipPending) {
                cardFlipLeftInOpen.setTarget(view);
                cardFlipLeftInOpen.start();

                // The slot's pair number selects the drawable from cardImages, so both slots of a
                // pair show the same animal.
                Drawable cardFaceDrawable = getResources().getDrawable(cardImages.get(cardValues[column][row]));
                flipTimer = new CardFlipTimer(200, 800, view, cardFaceDrawable);
                flipTimer.start();

                flipPending = false;
            }

            // A click on the slot already held as firstCard adds no pick, so a card cannot be
            // matched with itself.
            if (firstCard == null) {
                firstCard = new StarSlot(view, column, row);
            } else if (firstCard.column != column || firstCard.row != row) {
                secondCard = new StarSlot(view, column, row);

                // The check waits 800 ms on a Timer thread, which gives the second card time to
                // show its face before the result.
                final Timer matchTimer = new Timer(false);
                TimerTask matchTask = new TimerTask() {
                    public void run() {
                        try {
                            synchronized (matchLock) {
                                // The Handler was created on the main thread in onCreate, so
                                // checkMatch runs there rather than on the timer thread.
                                matchHandler.sendEmptyMessage(0);
                            }
                        } catch (Exception e) {
                        }
                        matchTimer.cancel(); // one check per timer, so its thread ends here
                    }
                };

                matchTimer.schedule(matchTask, 800);
            }
        }
    }

    class MatchCheckHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            synchronized (matchLock) {
                // A level picked while the check was pending has cleared both cards.
                if (secondCard != null) {
                    checkMatch();
                }
            }
        }

        /**
         * Compares the pair numbers of the two picks. A match plays the match sound, shakes both
         * cards and makes them unclickable; a miss animates both back and restores the card back
         * image after 200 ms. Either way both picks are cleared, which lets the next clicks form a
         * new turn.
         */
        public void checkMatch() {
            if (cardValues[secondCard.column][secondCard.row] == cardValues[firstCard.column][firstCard.row]) {
                matchedPairs++;
                stopPlayer();

                player = MediaPlayer.create(MemoryGame.this, R.raw.match);
                player.start();

                firstCard.icon.startAnimation(shakeAnimation);
                secondCard.icon.startAnimation(shakeAnimation);
                firstCard.icon.setClickable(false);
                secondCard.icon.setClickable(false);

                // Each level holds cardsPerLevel / 2 pairs; the 4 cards of level 1 end the level
                // on the second match.
                if (matchedPairs == cardsPerLevel[level - 1] / 2) {
                    showLevelComplete();
                }
            } else {
                // The two cards use separate AnimatorSet copies because one set targets only one
                // view at a time.
                cardFlipLeftOutClose.setTarget(firstCard.icon);
                cardFlipRightInClose.setTarget(firstCard.icon);

                cardFlipLeftOutClose.start();
                cardFlipRightInClose.start();

                cardFlipLeftOutCloseAlt.setTarget(secondCard.icon);
                cardFlipRightInCloseAlt.setTarget(secondCard.icon);

                cardFlipLeftOutCloseAlt.start();
                cardFlipRightInCloseAlt.start();

                // The timer keeps its own references to the picks because the fields are set to
                // null just below, before the timer finishes.
                hideTimer = new CardHideTimer(200, 800, firstCard, secondCard);
                hideTimer.start();
            }

            firstCard = null;
            secondCard = null;
        }
    }

    /**
     * Returns two unmatched cards to face-down when its countdown ends; onTick has no work.
     */
    public class CardHideTimer extends CountDownTimer {
        StarSlot firstCard;
        StarSlot secondCard;

        public CardHideTimer(long millisInFuture, long countDownInterval, StarSlot firstCard, StarSlot secondCard) {
            super(millisInFuture, countDownInterval);
            this.firstCard = firstCard;
            this.secondCard = secondCard;
        }

        @Override
        public void onFinish() {
            // Restoring cardBackDrawable itself, not a copy, lets the click listener's identity
            // check treat these cards as face-down again.
            firstCard.icon.setImageDrawable(null);
            firstCard.icon.setBackgroundDrawable(cardBackDrawable);
            secondCard.icon.setImageDrawable(null);
            secondCard.icon.setBackgroundDrawable(cardBackDrawable);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    /**
     * Shows one card's face when its countdown ends; onTick has no work.
     */
    public class CardFlipTimer extends CountDownTimer {
        ImageView cardView;
        Drawable faceDrawable;

        public CardFlipTimer(long millisInFuture, long countDownInterval, ImageView cardView, Drawable faceDrawable) {
            super(millisInFuture, countDownInterval);
            this.cardView = cardView;
            this.faceDrawable = faceDrawable;
        }

        @Override
        public void onFinish() {
            cardView.setImageDrawable(faceDrawable);
            // With card_front as the background, the card no longer matches cardBackDrawable, so
            // more clicks on it do not flip it again.
            cardView.setBackgroundResource(R.drawable.card_front);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    /**
     * Builds one table row of card views. Slots are numbered row by row, and cardsPlaced advances
     * for every column, so a slot past the level's card count is skipped; at level 3, slot 8 of
     * the 3 x 3 grid stays empty. This numbering matches the i % gridCols, i / gridCols mapping in
     * shuffleCards.
     */
    private TableRow buildRow(int row) {
        TableRow tr = new TableRow(context);
        tr.setHorizontalGravity(Gravity.CENTER);
        tr.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));

        for (int col = 0; col < gridCols; col++) {
            if (cardsPlaced < cardsPerLevel[level - 1]) {
                View cardView = createCardView(col, row);
                tr.addView(cardView);
            }
            cardsPlaced++;
        }

        return tr;
    }

    /**
     * Replaces the grid with the layout of a new level. The grid size and cardValues are set
     * before buildRow and shuffleCards read them, and gameTable becomes a new TableLayout placed
     * in row trThird after the old children are removed.
     */
    private void startLevel(int rows, int cols) {
        gridRows = rows;
        gridCols = cols;

        levelLabel.setText("Level  " + String.valueOf(level));

        // Sized [columns][rows], matching the [column][row] indexing used by clicks and checks.
        cardValues = new int[gridCols][gridRows];
        TableRow tr_wipe = (TableRow) findViewById(R.id.trThird);
        tr_wipe.removeAllViews();
        gameTable = new TableLayout(context);
        tr_wipe.addView(gameTable);
        for (int row = 0; row < gridRows; row++)
            gameTable.addView(buildRow(row));

        // Clears any half-made selection and the pairs found in the previous level.
        firstCard = null;
        secondCard = null;
        matchedPairs = 0;
        shuffleCards();
    }

    /**
     * Makes one face-down card. Width and height both come from cardSizes for the current level,
     * and every card shares cardClickListener.
     */
    private View createCardView(int column, int row) {
        ImageView icon = new ImageView(context);
        icon.setBackgroundDrawable(cardBackDrawable);
        // The view id encodes the grid position as column * 100 + row
        icon.setId(column * 100 + row);
        TableRow.LayoutParams lp = new TableRow.LayoutParams(cardSizes[level - 1], cardSizes[level - 1]);
        lp.setMargins(5, 5, 5, 5);
        icon.setLayoutParams(lp);
        icon.setPadding(10, 10, 10, 10);
        icon.setOnClickListener(cardClickListener);
        return icon;
    }

    /**
     * Assigns pair numbers to the first numCards slots. It draws 0 to numCards - 1 in random order
     * and reduces each value modulo numCards / 2, so each pair number lands on exactly two slots.
     * For 6 cards, drawn values 0 and 3 both become pair 0, 1 and 4 become pair 1, and 2 and 5
     * become pair 2. Exceptions are caught and ignored.
     */
    private void shuffleCards() {
        try {
            int numCards = cardsPerLevel[level - 1];

            ArrayList<Integer> tempList = new ArrayList<Integer>();

            for (int i = 0; i < numCards; i++) {
                tempList.add(i);
            }

            Random random = new Random();

            for (int i = numCards - 1; i >= 0; i--) {
                int t = 0;

                // i + 1 entries remain, and any of them can be drawn. When i reaches 0 the last
                // one is taken directly.
                if (i > 0) t = random.nextInt(i + 1);

                // remove(int) takes the entry at index t and returns its value, so each value is
                // used once.
                t = tempList.remove(t);
                // Slot i maps to column i % gridCols and row i / gridCols, the same order buildRow
                // uses; with 3 columns, slot 4 is column 1, row 1.
                cardValues[i % gridCols][i / gridCols] = t % (numCards / 2);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Stops and releases the current MediaPlayer and drops the reference, so a second call does
     * nothing.
     */
    private void stopPlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * Shows the level complete dialog with the cheer sound. Back presses and outside touches
     * cannot dismiss it, so the player leaves it through one of its buttons.
     */
    private void showLevelComplete() {

        // Cleared so that the next level's pair count starts from zero.
        matchedPairs = 0;

        stopPlayer();
        player = MediaPlayer.create(MemoryGame.this, R.raw.cheer);
        player.start();

        final Dialog levelComplete = new Dialog(this);
        levelComplete.requestWindowFeature(Window.FEATURE_NO_TITLE);
        levelComplete.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        levelComplete.setContentView(R.layout.level_complete_dialog);
        levelComplete.setCancelable(false);
        levelComplete.setCanceledOnTouchOutside(false);
        ImageView info1 = (ImageView) levelComplete.findViewById(R.id.ivHighscore1);
        ImageView info2 = (ImageView) levelComplete.findViewById(R.id.ivHighscore2);
        TextView tvLevel = (TextView) levelComplete.findViewById(R.id.tvLevel);
        ImageView ivNextLevel = (ImageView) levelComplete.findViewById(R.id.ivNextLevel);
        ImageView ivHome = (ImageView) levelComplete.findViewById(R.id.iv_home);

        levelComplete.show();

        tvLevel.setText(String.valueOf(level));

        // After level 20 the dialog shows the final images and a home button in place of the next
        // level button.
        if (level == 20) {
            info1.setImageResource(R.drawable.txt_all);
            info2.setImageResource(R.drawable.txt_level);
            info2.setVisibility(View.VISIBLE);
            tvLevel.setVisibility(View.GONE);
            ivHome.setVisibility(View.VISIBLE);
            ivNextLevel.setVisibility(View.GONE);
        }

        ivNextLevel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                levelComplete.dismiss();

                // Reshuffling cardImages gives the pair numbers of the next level different
                // animals.
                Collections.shuffle(cardImages);
                level++;

                // Past level 20 the activity closes instead of building a grid.
                if (level <= 20) {

                    cardsPlaced = 0;
                    rowCount = rowsPerLevel[level - 1];
                    colCount = colsPerLevel[level - 1];

                    startLevel(rowCount, colCount);
                } else {
                    finish();
                }

                // OpenLevel keeps the highest unlocked level and only grows: replaying level 3
                // while OpenLevel is 7 leaves it at 7.
                int open = prefs.getInt("OpenLevel", 1);
                if (level > open) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("OpenLevel", level);
                    editor.commit();
                }
            }
        });

        ivHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Counts the finished level as passed before storing it, so finishing level 20
                // stores 21, which onCreate turns back into level 1.
                level++;
                int open = prefs.getInt("OpenLevel", 1);
                if (level > open) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("OpenLevel", level);
                    editor.commit();
                }

                Intent intent = new Intent(MemoryGame.this, MainActivity.class);
                // If MainActivity is already in the task, CLEAR_TOP removes the activities above
                // it instead of stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                finish();
                startActivity(intent);
            }
        });
    }

    /**
     * Opens the level picker with one button per level. Buttons up to the stored OpenLevel get
     * their number and the level background. A click on a button with blank text does nothing; any
     * other choice starts that level and closes the dialog.
     */
    private void showLevelSelect() {

        levelButtons.clear();

        final Dialog levelSelect = new Dialog(this);
        levelSelect.requestWindowFeature(Window.FEATURE_NO_TITLE);
        levelSelect.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        levelSelect.setContentView(R.layout.select_level_dialog);

        levelButtons.add((TextView) levelSelect.findViewById(R.id.tv1));
        levelButtons.add((TextView) levelSelect.findViewById(R.id.tv2));
        levelButtons.add((TextView) levelSelect.findViewById(R.id.tv3));
        levelButtons.add((TextView) levelSelect.findViewById(R.id.tv4));
        levelButtons.add((TextView) levelSelect.findViewById(R.id.tv5));
        levelButtons.add((TextView) levelSelect.findViewById(R.id.tv6));
        levelButtons.add((TextView) levelSelect.findViewById(R.id.tv7));
        levelButtons.add((TextView) levelSelect.findViewById(R.id.tv8));
        levelButtons.add((TextView) levelSelect.findViewById(R.id.tv9));
        levelButtons.add((TextView) levelSelect.findViewById(R.id.tv10));
        levelButtons.add((TextView) levelSelect.findViewById(R.id.tv11));
        levelButtons.add((TextView) levelSelect.findViewById(R.id.tv12));
        levelButtons.add((TextView) levelSelect.findViewById(R.id.tv13));
        levelButtons.add((TextView) levelSelect.findViewById(R.id.tv14));
        levelButtons.add((TextView) levelSelect.findViewById(R.id.tv15));
        levelButtons.add((TextView) levelSelect.findViewById(R.id.tv16));
        levelButtons.add((TextView) levelSelect.findViewById(R.id.tv17));
        levelButtons.add((TextView) levelSelect.findViewById(R.id.tv18));
        levelButtons.add((TextView) levelSelect.findViewById(R.id.tv19));
        levelButtons.add((TextView) levelSelect.findViewById(R.id.tv20));

        // level holds the highest unlocked level only while updateLevelButtons labels buttons 1
        // through that level, so a dialog closed without a choice leaves the level in play.
        int levelInPlay = level;
        level = prefs.getInt("OpenLevel", 1);
        updateLevelButtons();
        level = levelInPlay;

        // Reset here so a chosen level builds its grid from slot 0.
        cardsPlaced = 0;

        // Applies the game font to all twenty buttons.
        levelIndex = 0;
        while (levelIndex < levelButtons.size()) {
            levelButtons.get(levelIndex).setTypeface(font);
            levelIndex++;
        }

        // Each of the twenty listeners follows the same pattern with its own level number, 1
        // through 20.
        levelButtons.get(0).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!levelButtons.get(0).getText().toString().trim().equals("")) {
                    level = 1;
                    rowCount = rowsPerLevel[level - 1];
                    colCount = colsPerLevel[level - 1];

                    startLevel(rowCount, colCount);
                    levelSelect.dismiss();
                }
            }
        });
        levelButtons.get(1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!levelButtons.get(1).getText().toString().trim().equals("")) {
                    level = 2;
                    rowCount = rowsPerLevel[level - 1];
                    colCount = colsPerLevel[level - 1];

                    startLevel(rowCount, colCount);
                    levelSelect.dismiss();
                }
            }
        });
        levelButtons.get(2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!levelButtons.get(2).getText().toString().trim().equals("")) {
                    level = 3;
                    rowCount = rowsPerLevel[level - 1];
                    colCount = colsPerLevel[level - 1];

                    startLevel(rowCount, colCount);
                    levelSelect.dismiss();
                }
            }
        });
        levelButtons.get(3).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!levelButtons.get(3).getText().toString().trim().equals("")) {
                    level = 4;
                    rowCount = rowsPerLevel[level - 1];
                    colCount = colsPerLevel[level - 1];

                    startLevel(rowCount, colCount);
                    levelSelect.dismiss();
                }
            }
        });
        levelButtons.get(4).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!levelButtons.get(4).getText().toString().trim().equals("")) {
                    level = 5;
                    rowCount = rowsPerLevel[level - 1];
                    colCount = colsPerLevel[level - 1];

                    startLevel(rowCount, colCount);
                    levelSelect.dismiss();
                }
            }
        });
        levelButtons.get(5).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!levelButtons.get(5).getText().toString().trim().equals("")) {
                    level = 6;
                    rowCount = rowsPerLevel[level - 1];
                    colCount = colsPerLevel[level - 1];

                    startLevel(rowCount, colCount);
                    levelSelect.dismiss();
                }
            }
        });
        levelButtons.get(6).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!levelButtons.get(6).getText().toString().trim().equals("")) {
                    level = 7;
                    rowCount = rowsPerLevel[level - 1];
                    colCount = colsPerLevel[level - 1];

                    startLevel(rowCount, colCount);
                    levelSelect.dismiss();
                }
            }
        });
        levelButtons.get(7).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!levelButtons.get(7).getText().toString().trim().equals("")) {
                    level = 8;
                    rowCount = rowsPerLevel[level - 1];
                    colCount = colsPerLevel[level - 1];

                    startLevel(rowCount, colCount);
                    levelSelect.dismiss();
                }
            }
        });
        levelButtons.get(8).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!levelButtons.get(8).getText().toString().trim().equals("")) {
                    level = 9;
                    rowCount = rowsPerLevel[level - 1];
                    colCount = colsPerLevel[level - 1];

                    startLevel(rowCount, colCount);
                    levelSelect.dismiss();
                }
            }
        });
        levelButtons.get(9).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!levelButtons.get(9).getText().toString().trim().equals("")) {
                    level = 10;
                    rowCount = rowsPerLevel[level - 1];
                    colCount = colsPerLevel[level - 1];

                    startLevel(rowCount, colCount);
                    levelSelect.dismiss();
                }
            }
        });
        levelButtons.get(10).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!levelButtons.get(10).getText().toString().trim().equals("")) {
                    level = 11;
                    rowCount = rowsPerLevel[level - 1];
                    colCount = colsPerLevel[level - 1];

                    startLevel(rowCount, colCount);
                    levelSelect.dismiss();
                }
            }
        });
        levelButtons.get(11).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!levelButtons.get(11).getText().toString().trim().equals("")) {
                    level = 12;
                    rowCount = rowsPerLevel[level - 1];
                    colCount = colsPerLevel[level - 1];

                    startLevel(rowCount, colCount);
                    levelSelect.dismiss();
                }
            }
        });
        levelButtons.get(12).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!levelButtons.get(12).getText().toString().trim().equals("")) {
                    level = 13;
                    rowCount = rowsPerLevel[level - 1];
                    colCount = colsPerLevel[level - 1];

                    startLevel(rowCount, colCount);
                    levelSelect.dismiss();
                }
            }
        });
        levelButtons.get(13).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!levelButtons.get(13).getText().toString().trim().equals("")) {
                    level = 14;
                    rowCount = rowsPerLevel[level - 1];
                    colCount = colsPerLevel[level - 1];

                    startLevel(rowCount, colCount);
                    levelSelect.dismiss();
                }
            }
        });
        levelButtons.get(14).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!levelButtons.get(14).getText().toString().trim().equals("")) {
                    level = 15;
                    rowCount = rowsPerLevel[level - 1];
                    colCount = colsPerLevel[level - 1];

                    startLevel(rowCount, colCount);
                    levelSelect.dismiss();
                }
            }
        });
        levelButtons.get(15).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!levelButtons.get(15).getText().toString().trim().equals("")) {
                    level = 16;
                    rowCount = rowsPerLevel[level - 1];
                    colCount = colsPerLevel[level - 1];

                    startLevel(rowCount, colCount);
                    levelSelect.dismiss();
                }
            }
        });
        levelButtons.get(16).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!levelButtons.get(16).getText().toString().trim().equals("")) {
                    level = 17;
                    rowCount = rowsPerLevel[level - 1];
                    colCount = colsPerLevel[level - 1];

                    startLevel(rowCount, colCount);
                    levelSelect.dismiss();
                }
            }
        });
        levelButtons.get(17).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!levelButtons.get(17).getText().toString().trim().equals("")) {
                    level = 18;
                    rowCount = rowsPerLevel[level - 1];
                    colCount = colsPerLevel[level - 1];

                    startLevel(rowCount, colCount);
                    levelSelect.dismiss();
                }
            }
        });
        levelButtons.get(18).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!levelButtons.get(18).getText().toString().trim().equals("")) {
                    level = 19;
                    rowCount = rowsPerLevel[level - 1];
                    colCount = colsPerLevel[level - 1];

                    startLevel(rowCount, colCount);
                    levelSelect.dismiss();
                }
            }
        });
        levelButtons.get(19).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (!levelButtons.get(19).getText().toString().trim().equals("")) {
                    level = 20;
                    rowCount = rowsPerLevel[level - 1];
                    colCount = colsPerLevel[level - 1];

                    startLevel(rowCount, colCount);
                    levelSelect.dismiss();
                }
            }
        });

        levelSelect.show();
    }

    /**
     * Labels buttons 1 through level with their numbers; at level 5, buttons 1 to 5 are labelled
     * and the rest keep what the layout gives them.
     */
    private void updateLevelButtons() {

        for (int i = 0; i < levelButtons.size(); i++) {

            if (level >= i + 1) {
                levelButtons.get(i).setText(String.valueOf(i + 1));
                levelButtons.get(i).setBackgroundResource(R.drawable.level);

            }
        }
    }

    /**
     * Fills cardImages with forty animal drawables in a fixed order. Pair numbers index this list
     * after it is shuffled, and the largest level uses 21 of them.
     */
    private void loadCardImages() {

        cardImages.clear();

        cardImages.add(R.drawable.cow);
        cardImages.add(R.drawable.dog);
        cardImages.add(R.drawable.cat);
        cardImages.add(R.drawable.goat);

        cardImages.add(R.drawable.buffalo);
        cardImages.add(R.drawable.donkey);
        cardImages.add(R.drawable.monkey);
        cardImages.add(R.drawable.elephant);

        cardImages.add(R.drawable.sheep);
        cardImages.add(R.drawable.horse);
        cardImages.add(R.drawable.camel);
        cardImages.add(R.drawable.rabbit);

        cardImages.add(R.drawable.lion);
        cardImages.add(R.drawable.tiger);
        cardImages.add(R.drawable.zebra);
        cardImages.add(R.drawable.snake);

        cardImages.add(R.drawable.fox);
        cardImages.add(R.drawable.squirrel);
        cardImages.add(R.drawable.pig);
        cardImages.add(R.drawable.mouse);

        cardImages.add(R.drawable.fish);
        cardImages.add(R.drawable.frog);
        cardImages.add(R.drawable.leopard);
        cardImages.add(R.drawable.giraffe);

        cardImages.add(R.drawable.bear);
        cardImages.add(R.drawable.hippopotamus);
        cardImages.add(R.drawable.tortoise);
        cardImages.add(R.drawable.panda);

        cardImages.add(R.drawable.kangaroo);
        cardImages.add(R.drawable.chimpanzee);
        cardImages.add(R.drawable.deer);
        cardImages.add(R.drawable.gorilla);

        cardImages.add(R.drawable.yak);
        cardImages.add(R.drawable.rhinoceros);
        cardImages.add(R.drawable.reindeer);
        cardImages.add(R.drawable.anteater);

        cardImages.add(R.drawable.pinguin);
        cardImages.add(R.drawable.crocodile);
        cardImages.add(R.drawable.dolphins);
        cardImages.add(R.drawable.wolf);
    }

    /**
     * Shows a progress dialog that cannot be cancelled, waits about one second on a background
     * thread, then shows the interstitial and removes the dialog on the main thread.
     */
    private void showInterstitialWithDelay() {
        final ProgressDialog ringProgressDialog = ProgressDialog.show(MemoryGame.this, "", "Please wait...");
        ringProgressDialog.setCancelable(false);
        ringProgressDialog.setCanceledOnTouchOutside(false);
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {

                }

                // The dialog and the ad are handled on the main thread, so the work is posted back
                // with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAd.show();
                        ringProgressDialog.dismiss();
                    }
                });
            }
        }.start();
    }

    @Override
    public void onBackPressed() {
        // With an ad ready, back shows it and the listener's onAdClosed finishes the activity;
        // otherwise back works as usual.
        if (interstitialAd.isLoaded()) {
            showInterstitialWithDelay();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases any sound the player still holds.
        stopPlayer();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.memory_game);

        levelLabel = (TextView) findViewById(R.id.tvLevel1);
        levelLabelSecondary = (TextView) findViewById(R.id.tvLevel2);

        // The animator sets are loaded once here; the close sets are loaded twice so two cards can
        // turn back at the same time.
        cardFlipRightOutOpen = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.card_flip_right_out_open);
        cardFlipLeftInOpen = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.card_flip_left_in_open);
        cardFlipRightInClose = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.card_flip_right_in_close);
        cardFlipLeftOutClose = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.card_flip_left_out_close);
        cardFlipRightInCloseAlt = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.card_flip_right_in_close);
        cardFlipLeftOutCloseAlt = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.card_flip_left_out_close);

        shakeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.vibrate);

        prefs = getSharedPreferences("myGamePrefs", Context.MODE_PRIVATE);

        // Densities up to medium use the mdpi table, exactly high uses hdpi, and every other
        // density uses xhdpi.
        if (this.getResources().getDisplayMetrics().densityDpi <= DisplayMetrics.DENSITY_LOW) cardSizes = cardSizeMdpi;
        else if (this.getResources().getDisplayMetrics().densityDpi <= DisplayMetrics.DENSITY_MEDIUM)
            cardSizes = cardSizeMdpi;
        else if (this.getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_HIGH) cardSizes = cardSizeHdpi;
        else if (this.getResources().getDisplayMetrics().densityDpi == DisplayMetrics.DENSITY_XHIGH)
            cardSizes = cardSizeXhdpi;
        else cardSizes = cardSizeXhdpi;

        // Created here on the main thread so that its messages are handled there.
        matchHandler = new MatchCheckHandler();
        loadCardImages();
        Collections.shuffle(cardImages);

        font = Typeface.createFromAsset(getAssets(), "CarterOne.ttf");
        levelLabel.setTypeface(font);

        // Must exist before startLevel builds card views with it and before clicks compare
        // backgrounds against it.
        cardBackDrawable = getResources().getDrawable(R.drawable.card_back);
        cardClickListener = new CardClickListener();
        gameTable = (TableLayout) findViewById(R.id.tlMain);

        // Used to create every later row, table and card view.
        context = gameTable.getContext();

        // Starts at the highest unlocked level; a stored value of 20 or more restarts at level 1.
        level = prefs.getInt("OpenLevel", 1);

        if (level >= 20) {
            level = 1;
        }

        rowCount = rowsPerLevel[level - 1];
        colCount = colsPerLevel[level - 1];

        startLevel(rowCount, colCount);

        // Either level label opens the level picker.
        levelLabel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLevelSelect();
            }
        });

        levelLabelSecondary.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLevelSelect();
            }
        });

        RelativeLayout rlAddvertise = (RelativeLayout) findViewById(R.id.rl_addvertise);
        // The banner is placed in the rl_addvertise layout and loaded once at start.
        adBanner = new BannerAd(this, rlAddvertise);
        adBanner.loadAd();


        // The ad request is marked as child-directed and carries the families extra for the AdMob
        // adapter.
        Bundle extras = new Bundle();
        extras.putBoolean("is_designed_for_families", true);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.intertitial_id));
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).tagForChildDirectedTreatment(true).build();
        interstitialAd.loadAd(adRequest);
        // Closing the interstitial finishes the activity, which completes the back press that
        // showed it.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                finish();
            }
        });
    }
}
