package com.garvevex.animalscartoon;

import android.widget.ImageView;

public class StarSlot {
	public int column;
	public int row;
	public ImageView icon;
	
	/**
	 * Leaves icon null and column, row at 0.
	 */
	public StarSlot() {
	}
	public StarSlot(ImageView icon, int column, int row) {
		this.column = column;
		this.row = row;
		this.icon = icon;
	}
}
