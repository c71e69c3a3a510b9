// Stand-in for the ad service's listener: only the close event that the screens handle.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}
}
