/*
 * Stand-in for Google Mobile Ads' AdSize. SMART_BANNER spans the screen's width; its height
 * follows the screen's height (32 dp up to 400 dp, 50 dp up to 720 dp, else 90 dp).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public final class AdSize {
	public static final AdSize SMART_BANNER = new AdSize(-1, -2);

	private final int width, height;

	public AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/** The size in dp on this screen, as the mediation API's AdSize that custom events get. */
	com.google.ads.AdSize resolve(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screenW = Math.round(dm.widthPixels / dm.density), screenH = Math.round(dm.heightPixels / dm.density);
		int h = height >= 0 ? height : screenH <= 400 ? 32 : screenH <= 720 ? 50 : 90;
		return new com.google.ads.AdSize(width >= 0 ? width : screenW, h);
	}
}
