package com.garvevex.animalscartoon;

import android.widget.ImageView;

public class StarSlot {
	public int index;
	public int count;
	public ImageView icon;
	
	/**
	 * Leaves icon null and index, count at 0.
	 */
	public StarSlot() {
	}
	public StarSlot(ImageView icon, int index, int count) {
		this.index = index;
		this.count = count;
		this.icon = icon;
	}
}
