package com.garvevex.animalscartoon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The steps a user takes, from the main menu on, with the host set up as the launcher does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppSteps {

	@Before
	public void setUpHost() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowTextToSpeech.addLanguageAvailability(Locale.US);
		// Frames come only as the clock is moved, so the pulsing result stars leave idle() an end.
		ShadowChoreographer.setPaused(true);
		// The screens' ad flags are static: a new app process starts with them cleared.
		AnimalsTest.adClosing = false;
		AnimalsGame.exitAfterAd = false;
	}

	MainActivity startMain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return main;
	}

	static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Opens the screen the app started last, which must be of the given class. */
	static <T extends Activity> T next(Class<T> screen) {
		Intent intent = started();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static <T extends Activity> T tap(Activity from, int button, Class<T> screen) {
		from.findViewById(button).performClick();
		return next(screen);
	}

	/** Lets time pass frame by frame, as on a device. */
	static void idle(long millis) {
		for (long step; millis > 0; millis -= step) {
			step = Math.min(millis, 16);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
		}
	}

	/** Lets an ad path's one-second worker thread pass, then runs what it posted after a frame. */
	static void afterWorker() throws InterruptedException {
		Thread.sleep(1500);
		idle(100);
	}

	/** Waits for StartupTask, which reads the maker's app list on a worker thread, and returns it. */
	static String storedMoreApps() throws InterruptedException {
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("myAppManagerPrefs", Context.MODE_PRIVATE);
		for (int i = 0; i < 50 && !prefs.contains("moreapps"); i++) {
			Thread.sleep(100);
		}
		return prefs.getString("moreapps", null);
	}

	static List<String> spoken() {
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
	}

	static String lastSpoken() {
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	static int picture(View view) {
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}
}
