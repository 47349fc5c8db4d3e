/*
 * Stand-in for the old mediation API's AdSize (com.google.ads), the size a custom-event banner is
 * asked to fill: width and height in dp.
 */
package com.google.ads;

import android.content.Context;

public class AdSize {
	private final int width, height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeightInPixels(Context context) {
		return Math.round(height * context.getResources().getDisplayMetrics().density);
	}
}
