/*
 * Shows a fixed list of four settings rows, each with a title and subtitle, and hands a tapped row
 * to the matching AppActions call (more apps, share, rate, feedback). The titles and subtitles
 * lists hold the texts in parallel. The items list exists only to give the adapter a row count.
 * populateItems must run before refreshList, because the row count is taken from titles.
 */
package com.garvevex.animalscartoon;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvevex.extraforall.AppActions;
import com.garvevex.extraforall.BannerAd;

import java.util.ArrayList;
import java.util.List;

public class Settings extends Activity{

	ListView listView;
	ArrayList<String> titles = new ArrayList<String>();
	ArrayList<String> subtitles = new ArrayList<String>();
	/**
	 * Holds one placeholder Object per title. The adapter counts these, while getView takes the
	 * texts by position from titles and subtitles.
	 */
	ArrayList<Object> items = new ArrayList<Object>();
	private SettingsAdapter adapter;
	AppActions actions;
	BannerAd adBanner;

	/**
	 * The order of the entries must match the position checks in the click listener in onCreate: 0
	 * more apps, 1 share, 2 rate, 3 feedback.
	 */
	private void populateItems() {
		titles.clear();
		subtitles.clear();

		titles.add("More Applications");
		titles.add("Share Application");
		titles.add("Rate It");
		titles.add("Feedback");


		subtitles.add("More Kids Learning Applications");
		subtitles.add("Share this application to your friends & family.");
		subtitles.add("Give your valuable rating to this application");
		subtitles.add("Send your Valuable feedback to us.");

	}

	private class SettingsAdapter extends ArrayAdapter<Object> {

		ItemHolder holder;

		public SettingsAdapter(List<Object> items, int layout) {
			super(Settings.this, android.R.layout.simple_list_item_1, items);

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new settings_item row is inflated on every call and convertView is not reused, so
			// the holder is rebuilt and tagged each time.
			View row = getLayoutInflater().inflate(R.layout.settings_item, null);

			holder = new ItemHolder();

			holder.title = (TextView) row.findViewById(R.id.tvTitle);
			holder.subtitle = (TextView) row.findViewById(R.id.tvSubtitle);

			row.setTag(holder);

			holder.title.setText(titles.get(position));
			holder.subtitle.setText(subtitles.get(position));

			return row;
		}

	}

	private class ItemHolder {

		TextView title;
		TextView subtitle;
	}

	/**
	 * Rebuilds the placeholders to match titles and sets a new adapter, so calling it again after
	 * the lists change redraws the list with the new count.
	 */
	public void refreshList() {
		items.clear();

		for(int i=0;i < titles.size(); i++) {
			Object item = new Object();
			items.add(item);
		}


		adapter = new SettingsAdapter(items, 1);
		listView.setAdapter(adapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);

		listView = (ListView) findViewById(R.id.lvSettings);
		actions = new AppActions(this);


		populateItems();

		refreshList();

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
									long arg3) {
				// Positions beyond 3 match no check and do nothing.
				if(position == 0) {
					actions.moreApps();
				}
				if(position == 1) {
					actions.shareApp();
				}
				if(position == 2) {
					actions.rateApp();
				}
				if(position == 3) {
					actions.sendFeedback();
				}


			}


		});

		RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.rl_addvertise);
		adBanner = new BannerAd(this, adContainer);
		adBanner.loadAd();
	}

}
