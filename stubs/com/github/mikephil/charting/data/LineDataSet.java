/*
 * Stand-in for MPAndroidChart's LineDataSet (not served; own code): the entries of one line and
 * how it is drawn (filled below, values, circles).
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet {
	private final List<Entry> entries;
	private boolean drawFilled, drawValues = true, drawCircles = true;

	/** The label names the line in a legend, which this stand-in does not draw. */
	public LineDataSet(List<Entry> entries, String label) {
		this.entries = entries == null ? new ArrayList<Entry>() : entries;
	}

	public List<Entry> getEntries() {
		return entries;
	}

	public void setDrawFilled(boolean drawFilled) {
		this.drawFilled = drawFilled;
	}

	public boolean isDrawFilled() {
		return drawFilled;
	}

	public void setDrawValues(boolean drawValues) {
		this.drawValues = drawValues;
	}

	public boolean isDrawValues() {
		return drawValues;
	}

	/** Touch highlighting is not part of this stand-in. */
	public void setHighlightEnabled(boolean highlightEnabled) {
	}

	public void setDrawCircles(boolean drawCircles) {
		this.drawCircles = drawCircles;
	}

	public boolean isDrawCircles() {
		return drawCircles;
	}
}
