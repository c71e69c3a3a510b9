/*
 * Runs the app as a console program. main hands Launcher to JUnit so the Robolectric runner builds
 * the Android environment, and run() then drives it. screens is the back stack of activity
 * controllers, with the top screen last. open() pushes a screen, follow() pops finished screens
 * and pushes started ones after every command, and print() shows the top screen, or its open
 * dialog, found through root() and dialog(). find() resolves ids against the same root, so a
 * command acts on what was last printed.
 */
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerGlobal;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric, its host here. It opens the manifest's launcher
 * activity, prints each screen it shows (activity, visible views by id name with their texts and
 * pictures, an open dialog, toasts and spoken text) and takes commands from standard input:
 * click ID [ROW], longclick ID, swipe ID left|right, drag FROM TO, back, wait MS, quit. Screens the
 * app starts are followed.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	public static void main(String[] args) {
		// The exit status is 0 only when run() ended without an uncaught exception.
		System.exit(JUnitCore.runClasses(Launcher.class).wasSuccessful() ? 0 : 1);
	}

	/**
	 * Empty means the app has closed, which ends the command loop.
	 */
	List<ActivityController<? extends Activity>> screens = new ArrayList<>();
	/**
	 * Lets a toast print only when its text differs from the last one seen, so the same toast is
	 * not repeated on every screen print.
	 */
	String lastToast;
	/**
	 * How many spoken lines have been printed so far; each print shows only the newer ones.
	 */
	int spokenShown;

	@Test
	public void run() throws Exception {
		// Host set-up: Robolectric plays no media and has no speech engine of its own.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		ShadowTextToSpeech.addLanguageAvailability(Locale.US);
		ShadowChoreographer.setPaused(true); // frames only as time passes, so endless animations let idle() end
		Context app = RuntimeEnvironment.getApplication();
		open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// The shadow speech engine never reports it is ready, so the launcher screen's engine is
		// told it started once that screen exists.
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		print();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		// The loop stops at end of input, on quit, or once the last screen has closed.
		for (String line; (line = in.readLine()) != null && !screens.isEmpty(); ) {
			String[] word = line.trim().split("\\s+");
			System.out.println("> " + line.trim());
			try {
				if (word[0].equals("quit")) {
					break;
				} else if (word[0].equals("back")) {
					Dialog dialog = dialog(); // an open dialog takes the back key first, as on a device
					if (dialog != null) {
						dialog.onBackPressed();
					} else {
						top().onBackPressed();
					}
				} else if (word[0].equals("wait")) {
					// Time passes in 16 ms slices, the last one shorter: wait 40 runs 16, 16 and
					// 8.
					for (long ms = Long.parseLong(word[1]); ms > 0; ms -= 16) {
						Thread.sleep(16); // the app's worker threads run in real time, its frames in step
						shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(ms, 16)));
					}
				} else if (word[0].equals("click") && word.length > 2) {
					AdapterView<?> list = (AdapterView<?>) find(word[1]);
					int row = Integer.parseInt(word[2]);
					// The row number is the position, and the id comes from the adapter for that
					// position.
					list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
				} else if (word[0].equals("click")) {
					View view = find(word[1]);
					// Down and up at the same x makes a plain tap at the view's centre.
					touch(view, view.getWidth() / 2f, view.getWidth() / 2f);
				} else if (word[0].equals("longclick")) {
					find(word[1]).performLongClick();
				} else if (word[0].equals("swipe")) {
					View view = find(word[1]);
					// A left swipe runs from three quarters of the width to one quarter; with
					// width 400 that is from 300 to 100. A right swipe runs the other way.
					float from = view.getWidth() * (word[2].equals("left") ? 3 : 1) / 4f;
					touch(view, from, view.getWidth() - from);
				} else if (word[0].equals("drag")) {
					drag(find(word[1]), find(word[2]));
				} else {
					System.out.println("commands: click ID [ROW], longclick ID, swipe ID left|right, drag FROM TO, back, wait MS, quit");
				}
				follow();
			} catch (RuntimeException e) {
				System.out.println("! " + e);
			}
			if (!screens.isEmpty()) {
				print();
			}
		}
		System.out.println(screens.isEmpty() ? "== the app has closed ==" : "== bye ==");
	}

	Activity top() {
		return screens.get(screens.size() - 1).get();
	}

	void open(Intent intent) throws Exception {
		if (!screens.isEmpty()) {
			// The screen below is paused and stopped as it would be on a device, so its restart
			// and resume later match its lifecycle.
			screens.get(screens.size() - 1).pause().stop();
		}
		// The intent needs an explicit component; follow() sends intents without one to outside()
		// and never here.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the new screen through creation to resumed and visible.
		screens.add(Robolectric.buildActivity(screen, intent).setup());
	}

	/** A finger down at x and up at toX, halfway down the view. */
	void touch(View view, float x, float toX) {
		long down = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up comes 100 ms after the down with no moves in between, so only the start and end x
		// differ.
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, toX, y, 0));
	}

	/** The system's part of a drag: the touch that may start it, then its events to the views that listen for drags. */
	void drag(View from, View to) {
		List<View> listening = new ArrayList<>();
		// Listeners are gathered from the current root, which is the dialog when one is open.
		dragListeners(root(), listening);
		long down = SystemClock.uptimeMillis();
		// Cleared drag data set again by the touch shows that the touched view started a drag;
		// only a down is sent.
		ShadowWindowManagerGlobal.clearLastDragClipData();
		from.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from.getWidth() / 2f, from.getHeight() / 2f, 0));
		if (ShadowWindowManagerGlobal.getLastDragClipData() == null) {
			throw new IllegalStateException("no drag starts there now");
		}
		for (View view : listening) {
			dragEvent(view, DragEvent.ACTION_DRAG_STARTED);
		}
		// The drop goes only to a target that listens; otherwise the drag ends with nothing
		// dropped.
		if (listening.contains(to)) {
			dragEvent(to, DragEvent.ACTION_DROP);
		}
		for (View view : listening) {
			dragEvent(view, DragEvent.ACTION_DRAG_ENDED);
		}
	}

	void dragListeners(View view, List<View> listening) {
		// Views offer no public getter for the drag listener, so the private listener fields are
		// read by reflection.
		Object listeners = ReflectionHelpers.getField(view, "mListenerInfo");
		if (listeners != null && ReflectionHelpers.getField(listeners, "mOnDragListener") != null) {
			listening.add(view);
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			dragListeners(((ViewGroup) view).getChildAt(i), listening);
		}
	}

	void dragEvent(View view, int action) {
		view.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).build());
	}

	/** Closes finished screens, opens started ones, until the app is still. */
	void follow() throws Exception {
		// Passes repeat until one pass finds nothing finished and nothing started; each pass
		// handles at most one started intent.
		for (boolean moved = true; moved; ) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // a few frames
			moved = false;
			// Scanning from the top down keeps removals from shifting the indexes still to be
			// checked.
			for (int i = screens.size() - 1; i >= 0; i--) {
				if (screens.get(i).get().isFinishing()) {
					boolean wasTop = i == screens.size() - 1;
					screens.remove(i).pause().stop().destroy();
					if (wasTop && !screens.isEmpty()) {
						// Only the loss of the top screen brings the screen below back to the
						// front.
						screens.get(screens.size() - 1).restart().resume();
					}
					moved = true;
				}
			}
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next == null) {
				continue;
			}
			moved = true;
			if (next.getComponent() == null) {
				System.out.println("  opens outside the app: " + outside(next));
				continue;
			}
			// CLEAR_TOP reuses the lowest matching screen: with Main, Game, Result and an intent
			// for Main, Result and Game are destroyed and Main is restarted, without getting the
			// new intent.
			if ((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
				for (int i = 0; i < screens.size(); i++) {
					if (screens.get(i).get().getClass().getName().equals(next.getComponent().getClassName())) {
						while (screens.size() > i + 1) {
							screens.remove(screens.size() - 1).pause().stop().destroy();
						}
						screens.get(i).restart().resume();
						next = null;
						break;
					}
				}
			}
			// With no CLEAR_TOP, or no matching screen on the stack, a new screen is pushed.
			if (next != null) {
				open(next);
			}
		}
	}

	/** The intent's action, data and text extras, and the intent a chooser holds. */
	String outside(Intent intent) {
		StringBuilder text = new StringBuilder(intent.getAction());
		if (intent.getData() != null) {
			text.append(' ').append(intent.getData());
		}
		Bundle extras = intent.getExtras();
		for (String key : extras == null ? new ArrayList<String>() : extras.keySet()) {
			if (extras.get(key) instanceof CharSequence) {
				// Extra keys print by their last dotted part in lower case: a key ending in .TEXT
				// prints as text.
				text.append(' ').append(key.substring(key.lastIndexOf('.') + 1).toLowerCase()).append(" \"").append(extras.get(key)).append('"');
			}
		}
		Intent inside = intent.getParcelableExtra(Intent.EXTRA_INTENT);
		// A chooser's inner intent is appended after " of:", so a share prints as the chooser
		// action followed by the send action and its text.
		return inside == null ? text.toString() : text + " of: " + outside(inside);
	}

	/** The open dialog of the screen on top, or null: a closed screen's windows go with it. */
	Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		Context owner = dialog == null ? null : dialog.getContext();
		// A dialog's context can be a wrapper around its activity, so wrappers are unwrapped until
		// an Activity or some other context remains.
		while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
			owner = ((ContextWrapper) owner).getBaseContext();
		}
		// A dialog counts only when it belongs to the top screen and is still showing; with no
		// dialog, owner stays null and the check fails.
		return owner == top() && dialog.isShowing() ? dialog : null;
	}

	View root() {
		Dialog dialog = dialog();
		// Printing, finding views and dragging all use this root, so while a dialog is open the
		// screen under it cannot be reached.
		return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
	}

	View find(String id) {
		View root = root();
		// Plain numbers are used as ids unchanged, so views the app numbers itself can be
		// addressed as printed; names are looked up among the app's own ids.
		int number = id.matches("\\d+") ? Integer.parseInt(id)
				: root.getResources().getIdentifier(id, "id", root.getContext().getPackageName());
		View view = root.findViewById(number);
		if (view == null) {
			throw new IllegalArgumentException("no view " + id + " on this screen");
		}
		return view;
	}

	void print() {
		System.out.println("== " + top().getClass().getSimpleName() + (dialog() != null ? " (dialog open)" : "") + " ==");
		print(root(), "  ");
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null && !toast.equals(lastToast)) {
			System.out.println("  toast: " + toast);
		}
		lastToast = toast;
		List<String> spoken = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
		for (; spokenShown < spoken.size(); spokenShown++) {
			System.out.println("  says: " + spoken.get(spokenShown));
		}
	}

	void print(View view, String indent) {
		// A view that is not visible is skipped together with all of its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		StringBuilder line = new StringBuilder();
		int id = view.getId();
		// Resource ids carry a package number in their top byte, so an id below 0x01000000 was not
		// taken from resources.
		if (id != View.NO_ID && id < 0x01000000) {
			line.append(id); // a view the app numbers itself, such as a memory card
		} else if (id != View.NO_ID && view.getResources().getResourcePackageName(id).equals(view.getContext().getPackageName())) {
			line.append(view.getResources().getResourceEntryName(id));
		} else if (id != View.NO_ID && view instanceof AdapterView) {
			line.append(view.getResources().getResourceName(id)); // Android's own id, such as android:id/list
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line.append(" \"").append(((TextView) view).getText()).append('"');
		}
		if (view instanceof ImageView) {
			line.append(picture(((ImageView) view).getDrawable()));
		}
		line.append(picture(view.getBackground()));
		// A view with no id, text or picture prints no line, but its children are still printed at
		// the same indent.
		if (line.length() > 0) {
			System.out.println(indent + line.toString().trim());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}

	String picture(Drawable drawable) {
		// The shadow records the resource the drawable was loaded from; a drawable with none gives
		// 0 and prints nothing.
		int id = drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
		Context app = RuntimeEnvironment.getApplication();
		// Only the app's own resources print, such as " [chocolate]"; framework pictures are left
		// out.
		return id > 0 && app.getResources().getResourcePackageName(id).equals(app.getPackageName())
				? " [" + app.getResources().getResourceEntryName(id) + "]" : "";
	}
}
