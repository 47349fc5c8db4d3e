/*
 * Stand-in for MPAndroidChart's LineData (not served; own code): the x labels and the line.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData {
	private final List<String> xVals;
	private final LineDataSet dataSet;

	public LineData(List<String> xVals, LineDataSet dataSet) {
		this.xVals = xVals;
		this.dataSet = dataSet;
	}

	public List<String> getXVals() {
		return xVals;
	}

	public LineDataSet getDataSet() {
		return dataSet;
	}

	/** Touch highlighting is not part of this stand-in. */
	public void setHighlightEnabled(boolean highlightEnabled) {
	}
}
