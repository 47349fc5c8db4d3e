/*
 * Stand-in for MPAndroidChart's LineChart (the library is not served; own code, only the members
 * the app calls): draws the line of the entries (filled below when asked), the left and right
 * value axes with round-step labels, the x axis with labels taken from the x values, and the
 * description; animateXY grows the line in from the left and from the bottom.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * Extends View, while the library's charts extend ViewGroup.
 */
public class LineChart extends View {
	private static final int LINE_COLOR = Color.rgb(64, 196, 255);

	private final XAxis xAxis = new XAxis();
	private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float dp;
	private LineData data;
	private String description = "";
	private float phaseX = 1f, phaseY = 1f;

	public LineChart(Context context) {
		super(context);
		dp = context.getResources().getDisplayMetrics().density;
		paint.setTextSize(10 * dp);
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	public void setData(LineData data) {
		this.data = data;
		invalidate();
	}

	public void setDescription(String description) {
		this.description = description == null ? "" : description;
		invalidate();
	}

	/** Touch highlighting is not part of this stand-in. */
	public void setTouchEnabled(boolean enabled) {
	}

	public void animateXY(int durationMillisX, int durationMillisY) {
		animate(true, durationMillisX);
		animate(false, durationMillisY);
	}

	private void animate(final boolean x, int duration) {
		ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
		a.setDuration(duration);
		a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				if (x) phaseX = (Float) animation.getAnimatedValue();
				else phaseY = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		a.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float pad = 4 * dp, textH = paint.getFontSpacing();
		List<Entry> entries = data == null ? null : data.getDataSet().getEntries();
		if (entries == null || entries.isEmpty()) {
			paint.setColor(Color.GRAY);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
			return;
		}
		List<String> xVals = data.getXVals();
		float yMin = Float.MAX_VALUE, yMax = -Float.MAX_VALUE;
		int xMax = xVals.size() - 1;
		for (Entry e : entries) {
			yMin = Math.min(yMin, e.getVal());
			yMax = Math.max(yMax, e.getVal());
			xMax = Math.max(xMax, e.getXIndex());
		}
		float space = yMax > yMin ? (yMax - yMin) * 0.1f : Math.max(Math.abs(yMax) * 0.1f, 1f);
		float min = yMin - space, max = yMax + space;
		float leftW = labelWidth(axisLeft, min, max), rightW = labelWidth(axisRight, min, max);
		boolean xBottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
		float xAxisH = xAxis.isEnabled() ? textH + pad : 0;
		float left = pad + (axisLeft.isEnabled() ? leftW + pad : 0);
		float right = getWidth() - pad - (axisRight.isEnabled() ? rightW + pad : 0);
		float top = pad + textH / 2 + (xBottom ? 0 : xAxisH);
		float bottom = getHeight() - pad - (xBottom ? xAxisH : textH / 2);
		if (right <= left || bottom <= top) {
			return;
		}
		float xScale = (right - left) / Math.max(xMax, 1), yScale = (bottom - top) / (max - min);

		drawYAxis(canvas, axisLeft, left, true, min, max, yScale, top, bottom, pad);
		drawYAxis(canvas, axisRight, right, false, min, max, yScale, top, bottom, pad);
		if (xAxis.isEnabled()) {
			float axisY = xBottom ? bottom : top;
			paint.setColor(xAxis.getAxisLineColor());
			canvas.drawLine(left, axisY, right, axisY, paint);
			paint.setColor(xAxis.getTextColor());
			paint.setTextAlign(Paint.Align.CENTER);
			float widest = 0;
			for (String s : xVals) {
				widest = Math.max(widest, paint.measureText(s));
			}
			int step = Math.max(1, (int) Math.ceil((widest + 2 * pad) / xScale));
			float baseline = xBottom ? bottom + pad + textH - paint.descent() : top - pad - paint.descent();
			for (int i = 0; i < xVals.size(); i += step) {
				String s = xVals.get(i);
				float half = paint.measureText(s) / 2;
				float x = Math.max(half, Math.min(getWidth() - half, left + i * xScale));
				canvas.drawText(s, x, baseline, paint);
			}
		}

		LineDataSet set = data.getDataSet();
		int shown = Math.max(1, Math.round(entries.size() * phaseX));
		Path line = new Path();
		float[] xs = new float[shown], ys = new float[shown];
		for (int i = 0; i < shown; i++) {
			Entry e = entries.get(i);
			xs[i] = left + e.getXIndex() * xScale;
			// As phaseY rises, each value grows from the plot's bottom edge (the padded minimum).
			// The library multiplies each value itself by phaseY, so its line grows from zero
			// instead.
			ys[i] = bottom - (e.getVal() - min) * yScale * phaseY;
			if (i == 0) line.moveTo(xs[i], ys[i]);
			else line.lineTo(xs[i], ys[i]);
		}
		if (set.isDrawFilled()) {
			Path fill = new Path(line);
			fill.lineTo(xs[shown - 1], bottom);
			fill.lineTo(xs[0], bottom);
			fill.close();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(LINE_COLOR);
			paint.setAlpha(85);
			canvas.drawPath(fill, paint);
		}
		paint.setColor(LINE_COLOR);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(dp);
		canvas.drawPath(line, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(0);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < shown; i++) {
			if (set.isDrawCircles()) {
				canvas.drawCircle(xs[i], ys[i], 3 * dp, paint);
			}
			if (set.isDrawValues()) {
				canvas.drawText(String.valueOf(entries.get(i).getVal()), xs[i], ys[i] - pad, paint);
			}
		}
		if (description.length() > 0) {
			paint.setColor(Color.GRAY);
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(description, getWidth() - pad, getHeight() - pad, paint);
		}
	}

	private float labelWidth(YAxis axis, float min, float max) {
		axis.computeLabels(min, max);
		float w = 0;
		for (int i = 0; i < axis.getLabels().length; i++) {
			w = Math.max(w, paint.measureText(axis.getLabelText(i)));
		}
		return w;
	}

	/** Draws an axis whose labels labelWidth has picked for min to max. */
	private void drawYAxis(Canvas canvas, YAxis axis, float axisX, boolean leftSide, float min, float max,
			float yScale, float top, float bottom, float pad) {
		if (!axis.isEnabled()) {
			return;
		}
		paint.setColor(axis.getAxisLineColor());
		canvas.drawLine(axisX, top, axisX, bottom, paint);
		paint.setColor(axis.getTextColor());
		paint.setTextAlign(leftSide ? Paint.Align.RIGHT : Paint.Align.LEFT);
		float textX = leftSide ? axisX - pad : axisX + pad;
		float mid = (paint.descent() + paint.ascent()) / 2;
		float[] labels = axis.getLabels();
		for (int i = 0; i < labels.length; i++) {
			if (labels[i] >= min && labels[i] <= max) {
				canvas.drawText(axis.getLabelText(i), textX, bottom - (labels[i] - min) * yScale - mid, paint);
			}
		}
	}
}
