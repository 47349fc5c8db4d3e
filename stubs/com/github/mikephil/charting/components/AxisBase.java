/*
 * Stand-in for MPAndroidChart's axis base (not served; own code): what both axes share.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class AxisBase {
	private int textColor = Color.BLACK, axisLineColor = Color.GRAY;
	private boolean enabled = true;

	public void setTextColor(int color) {
		textColor = color;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setAxisLineColor(int color) {
		axisLineColor = color;
	}

	public int getAxisLineColor() {
		return axisLineColor;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
