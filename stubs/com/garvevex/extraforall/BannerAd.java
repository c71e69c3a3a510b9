// Stand-in for the maker's banner-ad helper: it shows no ad and leaves the ad layout empty.
package com.garvevex.extraforall;

import android.app.Activity;
import android.widget.RelativeLayout;

public class BannerAd {

	public BannerAd(Activity activity, RelativeLayout adLayout) {
	}

	public void loadAd() {
	}
}
