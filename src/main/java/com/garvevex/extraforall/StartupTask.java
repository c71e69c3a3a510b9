package com.garvevex.extraforall;

import android.app.Activity;
import android.content.SharedPreferences;

import com.garvevex.animalscartoon.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * The maker's start-up task. Off the main thread it reads the list of the maker's other apps, a
 * JSON array with each app's name and package, from the address in the string setting
 * moreapps_url, and stores the text as "moreapps" in myAppManagerPrefs, where
 * MainActivity.onBackPressed and MoreApps read it. A failed read leaves what was stored.
 */
public class StartupTask {

	public StartupTask(Activity activity) {
		final String address = activity.getString(R.string.moreapps_url);
		final SharedPreferences prefs = activity.getSharedPreferences("myAppManagerPrefs", Activity.MODE_PRIVATE);
		new Thread() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(address).openStream();
					ByteArrayOutputStream text = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					for (int n; (n = in.read(buffer)) > 0; ) {
						text.write(buffer, 0, n);
					}
					in.close();
					prefs.edit().putString("moreapps", text.toString("UTF-8")).commit();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
