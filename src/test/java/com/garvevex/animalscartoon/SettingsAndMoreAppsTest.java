/*
 * Checks the Settings list and the MoreApps list by clicking their rows and reading the intent
 * each click starts. Settings opens on a long click of the main screen's settings button. MoreApps
 * opens when back is pressed on the main screen after app entries have been stored. Each row's
 * intent is compared on its action, data and extras.
 */
package com.garvevex.animalscartoon;

import android.content.Intent;
import android.widget.ListView;

import com.garvevex.extraforall.MoreApps;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SettingsAndMoreAppsTest extends AppSteps {

	/**
	 * The click passes the row as both position and id; getChildAt(row) finds that row's view only
	 * while the list shows its first row at the top.
	 */
	static Intent pick(ListView list, int row) {
		list.performItemClick(list.getChildAt(row), row, row);
		return started();
	}

	@Test
	public void settingsRowsStartTheirIntents() {
		MainActivity main = startMain();
		main.findViewById(R.id.ibSettings).performLongClick();
		ListView rows = (ListView) next(Settings.class).findViewById(R.id.lvSettings);
		// The rows in order: the publisher's store search, a share chooser, the app's store page
		// and a feedback mail.
		assertEquals(4, rows.getAdapter().getCount());

		Intent more = pick(rows, 0);
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals("market://search?q=pub:Garvevex", more.getDataString());

		// The share row wraps an ACTION_SEND intent in a chooser, and the shared text ends in the
		// app's store details path.
		Intent chooser = pick(rows, 1);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.garvevex.animalscartoon"));

		assertEquals("market://details?id=com.garvevex.animalscartoon", pick(rows, 2).getDataString());

		// The feedback row opens a mail whose subject is the app's name.
		Intent mail = pick(rows, 3);
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:feedback@example.com", mail.getDataString());
		assertEquals("Learn Animals", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void moreAppsListsTheStoredAppsOpensTheirStorePageAndLeavesOnBack() throws Exception {
		MainActivity main = startMain();
		// The entries are stored before back is pressed, so MoreApps lists both of them.
		storedMoreApps();
		main.onBackPressed();
		MoreApps more = next(MoreApps.class);
		ListView list = more.getListView();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Stand-in App Two", list.getAdapter().getItem(1));
		Intent store = pick(list, 1);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.example.standin.two", store.getDataString());
		// Back on MoreApps finishes it rather than opening another screen.
		more.onBackPressed();
		assertTrue(more.isFinishing());
	}
}
