package com.garvevex.extraforall;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Lists the maker's other apps that StartupTask stored as "moreapps". A tapped row opens that
 * app's store page. Back leaves the app, closing the screens below this one too.
 */
public class MoreApps extends ListActivity {

	ArrayList<String> packages = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ArrayList<String> names = new ArrayList<String>();
		try {
			JSONArray apps = new JSONArray(getSharedPreferences("myAppManagerPrefs", MODE_PRIVATE).getString("moreapps", "[]"));
			for (int i = 0; i < apps.length(); i++) {
				JSONObject app = apps.getJSONObject(i);
				names.add(app.getString("name"));
				packages.add(app.getString("package"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	protected void onListItemClick(ListView list, View row, int position, long id) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packages.get(position))));
	}

	@Override
	public void onBackPressed() {
		finishAffinity();
	}
}
