package com.garvevex.extraforall;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.garvevex.animalscartoon.R;

/**
 * The Settings actions: the maker's other apps, sharing, rating and feedback, each handed to the
 * app that serves its intent.
 */
public class AppActions {

	Activity activity;

	public AppActions(Activity activity) {
		this.activity = activity;
	}

	/** The store's search for the maker's apps. */
	public void moreApps() {
		view("market://search?q=pub:" + activity.getString(R.string.publisher));
	}

	/** A share chooser with a plain-text link to this app's store page. */
	public void shareApp() {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
		activity.startActivity(Intent.createChooser(share, "Share via"));
	}

	/** This app's store page. */
	public void rateApp() {
		view("market://details?id=" + activity.getPackageName());
	}

	/** An e-mail to the feedback address, with the app's name as its subject. */
	public void sendFeedback() {
		Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.feedback_email)));
		mail.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
		activity.startActivity(mail);
	}

	private void view(String uri) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}
}
