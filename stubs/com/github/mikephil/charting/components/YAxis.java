/*
 * Stand-in for MPAndroidChart's YAxis (not served; own code): picks the value labels of an axis.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
	private int labelCount = 6;
	private boolean forceLabels;
	private float granularity = 1f;
	private boolean granularityEnabled;
	private float[] labels = new float[0];
	private int decimals;

	/** With force the labels split the range evenly; otherwise they fall on round steps. */
	public void setLabelCount(int count, boolean force) {
		labelCount = Math.max(2, count);
		forceLabels = force;
	}

	/** The smallest step between two labels, once enabled. */
	public void setGranularity(float granularity) {
		this.granularity = granularity;
	}

	public void setGranularityEnabled(boolean enabled) {
		granularityEnabled = enabled;
	}

	/** Picks the label values from min to max (about labelCount of them) and their decimals. */
	public void computeLabels(float min, float max) {
		double step = (max - min) / (labelCount - 1);
		if (granularityEnabled && step < granularity) {
			step = granularity;
		}
		double first = min;
		int n = labelCount;
		if (!forceLabels) {
			double p = Math.pow(10, Math.floor(Math.log10(step)));
			double m = step / p;
			step = (m <= 1 ? 1 : m <= 2 ? 2 : m <= 5 ? 5 : 10) * p;
			first = Math.ceil(min / step) * step;
			n = (int) Math.floor((max - first) / step + 1e-6) + 1;
		}
		decimals = step >= 1 ? 0 : (int) Math.ceil(-Math.log10(step) - 1e-6);
		labels = new float[Math.max(n, 0)];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = (float) (first + i * step);
		}
	}

	public float[] getLabels() {
		return labels;
	}

	public String getLabelText(int i) {
		return String.format("%." + decimals + "f", labels[i]);
	}
}
