/*
 * Checks the main menu. The volume icon follows the stored "volume" setting, a wake lock keeps the
 * screen on, and each button opens its screen. Settings opens only on a long press. The volume
 * icon toggles the music stream's mute and stores the new state. Back opens MoreApps while a
 * non-empty app list is stored, and otherwise closes the app.
 */
package com.garvevex.animalscartoon;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.view.View;

import com.garvevex.extraforall.MoreApps;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MainMenuTest extends AppSteps {

	SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	@Test
	public void startShowsMenuWithStoredVolumeIconAndKeepsScreenOn() {
		// Stored before the screen starts, so the icon must come from the stored "0" and not from
		// a click.
		prefs("myGamePrefs").edit().putString("volume", "0").commit();
		MainActivity main = startMain();
		assertEquals(R.drawable.novolume, picture(main.findViewById(R.id.ibVolume)));
		assertEquals(View.VISIBLE, main.findViewById(R.id.btnPlay).getVisibility());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void menuOpensEachScreenAndSettingsOnlyOnLongPress() {
		MainActivity main = startMain();
		tap(main, R.id.btnPlay, AnimalDetails.class);
		tap(main, R.id.ivTest, AnimalsTest.class);
		tap(main, R.id.ivGame, GameMenu.class);
		// A short press only shows a toast and starts no screen, so started() returns null.
		main.findViewById(R.id.ibSettings).performClick();
		assertEquals("Hold for 3 seconds", ShadowToast.getTextOfLatestToast());
		assertNull(started());
		assertTrue(main.findViewById(R.id.ibSettings).performLongClick());
		next(Settings.class);
	}

	@Test
	public void volumeIconMutesAndUnmutesMusic() {
		MainActivity main = startMain();
		AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
		View volume = main.findViewById(R.id.ibVolume);
		assertEquals(R.drawable.volume, picture(volume));
		// Each click flips both the mute state and the stored value. Muting stores "0" and
		// unmuting stores "1".
		volume.performClick();
		assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
		assertEquals(R.drawable.novolume, picture(volume));
		assertEquals("0", prefs("myGamePrefs").getString("volume", null));
		volume.performClick();
		assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
		assertEquals(R.drawable.volume, picture(volume));
		assertEquals("1", prefs("myGamePrefs").getString("volume", null));
	}

	@Test
	public void backExitsUnlessStartupTaskStoredMoreApps() throws Exception {
		MainActivity main = startMain();
		// storedMoreApps waits up to five seconds for StartupTask. The stored text must equal
		// stubs/moreapps.json decoded as UTF-8.
		assertEquals(new String(Files.readAllBytes(Paths.get("stubs/moreapps.json")), "UTF-8"), storedMoreApps());
		main.onBackPressed();
		next(MoreApps.class);
		assertFalse(main.isFinishing());

		// An empty JSON array counts as no list, so back finishes the main screen instead of
		// opening MoreApps.
		prefs("myAppManagerPrefs").edit().putString("moreapps", "[]").commit();
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
