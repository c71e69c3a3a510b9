// Stand-in for the maker's pop-up-ad helper: it has no ad to show, so it never asks to show one.
package com.garvevex.extraforall;

import android.app.Activity;

public class AmazonPopAd {

	public AmazonPopAd(Activity activity) {
	}

	public boolean shouldShow() {
		return false;
	}
}
