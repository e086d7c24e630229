/*
 * A custom view that wraps a single-series XCL line chart: it styles the chart once at
 * construction, takes data through setData and draws it in render. The constructors read optional
 * Y bounds, a Y step and anchor captions from ChartView attributes, then initView styles the chart
 * and sets a starting Y axis. setData fills the category labels and the series, widens the Y axis
 * around the data's minimum and maximum, and can pin captioned anchors at those two points. With
 * animation on, a background thread reveals the points one by one. That thread, setData and
 * stopAnimation all synchronize on mLineChart while touching the series.
 */
package com.prirevan.gooddriver.ui.view.chart.xcl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xclcharts.chart.LineChart;
import org.xclcharts.chart.LineData;
import org.xclcharts.common.DensityUtil;
import org.xclcharts.common.IFormatterTextCallBack;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;
import org.xclcharts.renderer.info.AnchorDataPoint;

public class LineChartView extends BaseChartView {

	private static final String TAG = "LineChartView";
	private static final boolean DEBUG = false;

	private final LineChart mLineChart = new LineChart();
	private static final int COLOR_DARK_WHITE = Color.parseColor("#88FFFFFF");

	private XEnum.DotStyle mDotStyle = null;

	/**
	 * Float.MIN_VALUE, the smallest positive float, marks these three as unset; isNoneValue and
	 * the static setYAxis test for it.
	 */
	private float minY = Float.MIN_VALUE;
	private float maxY = Float.MIN_VALUE;
	private float stepY = Float.MIN_VALUE;

	/**
	 * When non-null, setData pins an anchor at the lowest or highest point, with this text on the
	 * first line and the value on the second.
	 */
	private String anchorMin = null;
	private String anchorMax = null;

	public LineChartView(Context context) {
		super(context);
		initView();
	}

	public LineChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Styleable values are read by index; a missing float falls back to the unset marker and a
		// missing string to null, and the array is recycled once read.
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChartView);
		minY = a.getFloat(12, Float.MIN_VALUE);
		maxY = a.getFloat(6, Float.MIN_VALUE);
		stepY = a.getFloat(14, Float.MIN_VALUE);

		anchorMin = a.getString(7);
		anchorMax = a.getString(1);
		a.recycle();
		initView();
	}

	public LineChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChartView);
		minY = a.getFloat(12, Float.MIN_VALUE);
		maxY = a.getFloat(6, Float.MIN_VALUE);
		stepY = a.getFloat(14, Float.MIN_VALUE);

		anchorMin = a.getString(7);
		anchorMax = a.getString(1);
		a.recycle();
		initView();
	}

	/**
	 * Any exception is logged and swallowed, which can leave the chart partly styled. mDotStyle is
	 * read only here, during construction, so a later setDotStyle call does not change the series
	 * already built.
	 */
	private void initRender() {
		try {
			mLineChart.disablePanMode();
			mLineChart.disableScale();
			mLineChart.setPadding(DensityUtil.dip2px(getContext(), 36), DensityUtil.dip2px(getContext(), 20), DensityUtil.dip2px(getContext(), 20),
					DensityUtil.dip2px(getContext(), 36));

			mLineChart.getDataAxis().setDetailModeSteps(0);
			mLineChart.getDataAxis().setAxisLineStyle(XEnum.AxisLineStyle.NONE);
			mLineChart.getDataAxis().hideAxisLine();
			mLineChart.getDataAxis().hideTickMarks();
			mLineChart.getDataAxis().showAxisLabels();
			mLineChart.getDataAxis().getTickLabelPaint().setTextSize(DensityUtil.dip2px(getContext(), 11));
			mLineChart.getDataAxis().getTickLabelPaint().setColor(COLOR_DARK_WHITE);
			mLineChart.getDataAxis().setLabelFormatter(new IFormatterTextCallBack() {

				@Override
				public String textFormatter(String value) {
					// Tick labels are rounded to whole numbers, so a tick at 12.6 shows as 13.
					final DecimalFormat decimalFormat = new DecimalFormat("#0");
					return decimalFormat.format(Double.parseDouble(value));
				}
			});

			mLineChart.getCategoryAxis().hideAxisLine();
			mLineChart.getCategoryAxis().hideTickMarks();
			mLineChart.getCategoryAxis().hideAxisLabels();
			mLineChart.getCategoryAxis().setAxisSteps(100);
			mLineChart.getCategoryAxis().getTickLabelPaint().setTextSize(DensityUtil.dip2px(getContext(), 11));
			mLineChart.getCategoryAxis().getTickLabelPaint().setColor(COLOR_DARK_WHITE);
			mLineChart.getCategoryAxis().setTickLabelMargin(DensityUtil.dip2px(getContext(), 16));

			mLineChart.getPlotGrid().getHorizontalLinePaint().setColor(COLOR_DARK_WHITE);
			mLineChart.getPlotGrid().getHorizontalLinePaint().setStrokeWidth(DensityUtil.dip2px(getContext(), 0.1F));
			mLineChart.getPlotGrid().showHorizontalLines();
			mLineChart.getPlotGrid().hideVerticalLines();

			mLineChart.getPlotGrid().getOddRowsBgColorPaint().setColor(Color.RED);
			mLineChart.getPlotGrid().getEvenRowsBgColorPaint().setColor(Color.RED);
			mLineChart.getPlotLegend().hide();

			// 轴与线相交
			mLineChart.setLineAxisIntersectVisible(true);
			mLineChart.hideDyLine();
			mLineChart.setAxesClosed(false);

			mLineChart.getClipExt().setExtRight(150f);

			// This is the only LineData, so setData and AnimationHandler reach it as
			// getDataSource().get(0).
			LineData lineData = new LineData("", null, Color.WHITE);
			lineData.getLinePaint().setStrokeWidth(DensityUtil.dip2px(getContext(), 2));
			lineData.getLinePaint().setColor(Color.WHITE);
			lineData.setDotStyle(mDotStyle == null ? XEnum.DotStyle.HIDE : mDotStyle);
			lineData.setDotRadius(DensityUtil.dip2px(getContext(), 3.2f));
			lineData.setLabelVisible(false);
			lineData.getDotPaint().setColor(Color.WHITE);
			lineData.getDotPaint().setStyle(Paint.Style.FILL);
			lineData.getDotPaint().setStrokeWidth(DensityUtil.dip2px(getContext(), 2));

			List<LineData> lnDataList = new ArrayList<LineData>();
			lnDataList.add(lineData);
			mLineChart.setDataSource(lnDataList);
		} catch (Exception e) {
			Log.e("LineChartView", e.toString());
		}
	}

	private void initView() {
		initRender();
		// If either configured bound is unset, the axis starts at 0 to 100 with an automatic step
		// of 20. Otherwise it uses the configured bounds and stepY, which may itself be unset and
		// then be computed.
		setYAxis(mLineChart, isNoneValue(minY, maxY) ? 0 : minY, isNoneValue(minY, maxY) ? 100 : maxY, isNoneValue(minY, maxY) ? Float.MIN_VALUE : stepY);
	}

	private static boolean isNoneValue(final float value, final float checkValue) {
		return value == Float.MIN_VALUE || checkValue == Float.MIN_VALUE;
	}

	/**
	 * Pads the data range by a tenth on each side. For min 20 and max 80 the pad is 6, giving 14
	 * to 86. A zero range pads by 2.5, so 5 to 5 becomes 2.5 to 7.5. A non-negative minimum is
	 * clamped at 0, so 1 to 31 gives 0 to 34. When both configured bounds are set, they can only
	 * widen the result.
	 */
	private void setYAxis(float minY, float maxY) {
		if (minY > maxY) {
			throw new IllegalArgumentException("minY =" + minY + " and maxY =" + maxY);
		}

		float itemY = (maxY - minY) / 10;
		if (itemY == 0) {
			itemY = 2.5f;
		}

		if (minY < 0f) {
			minY -= itemY;
		} else {
			minY -= itemY;
			if (minY < 0) {
				minY = 0;
			}
		}
		maxY += itemY;
		if (!isNoneValue(this.minY, this.maxY)) {
			if (minY > this.minY) {
				minY = this.minY;
			}
			if (maxY < this.maxY) {
				maxY = this.maxY;
			}
		}

		setYAxis(mLineChart, minY, maxY, stepY);
	}

	/**
	 * An unset step becomes a fifth of the range; 0 to 100 gives 20.
	 */
	private static void setYAxis(LineChart lineChart, float minY, float maxY, float stepY) {
		lineChart.getDataAxis().setAxisMin(minY);
		lineChart.getDataAxis().setAxisMax(maxY);
		if (stepY == Float.MIN_VALUE) {
			stepY = (maxY - minY) / 5;
		}
		lineChart.getDataAxis().setAxisSteps(stepY);
	}

	@Override
	public List<XChart> bindChart() {
		return null;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Keeps the chart's drawing area matched to the view's current size.
		mLineChart.setChartRange(w, h);
	}

	@Override
	public void render(Canvas canvas) {
		try {
			// A drawing failure is logged and only that frame is lost.
			mLineChart.render(canvas);
		} catch (Exception e) {
			Log.e("LineChartView", e.toString());
		}
	}

	/**
	 * playAnimation is read only in setData, so changing it affects the next setData call.
	 */
	private boolean playAnimation = false;
	private AnimationHandler mAnimationHandler = null;

	/**
	 * The arrays must be non-null, non-empty and of equal length; otherwise the series data is
	 * cleared and the view redrawn. Labels come from proName / 1000f, so 1500 gives 1.5.
	 */
	public void setData(int[] proName, float[] proValue) {
		if (proName == null || proName.length == 0 || proValue == null || proValue.length == 0 || proName.length != proValue.length) {
			// The running animation is stopped first, so its thread cannot put points back after
			// the series is cleared.
			stopAnimation();
			synchronized (mLineChart) {
				((LineData) mLineChart.getDataSource().get(0)).setDataSet(null);
			}
			invalidate();
			return;
		}

		stopAnimation();

		// The comparisons are strict, so ties keep the first index; for values [3, 1, 1], iMinPos
		// is 1.
		int iMinPos = 0, iMaxPos = 0;
		List<String> labels = new ArrayList<String>();
		List<Double> datasets = new ArrayList<Double>();
		for (int i = 0; i < proName.length; i++) {
			labels.add(NumberFormatter.format1Decimal(proName[i] / 1000f));
			datasets.add((double) proValue[i]);

			if (proValue[iMinPos] > proValue[i]) {
				iMinPos = i;
			}
			if (proValue[iMaxPos] < proValue[i]) {
				iMaxPos = i;
			}
		}

		mLineChart.setCategories(labels);
		// With animation, the thread fills the series over time; otherwise the full list is set at
		// once under the lock.
		if (playAnimation) {
			mAnimationHandler = new AnimationHandler(proName, proValue);
			mAnimationHandler.start();
		} else {
			synchronized (mLineChart) {
				((LineData) mLineChart.getDataSource().get(0)).setDataSet(datasets);
			}
		}

		// The axis is fitted to the full data even while the animation is still revealing points.
		setYAxis(proValue[iMinPos], proValue[iMaxPos]);

		if (anchorMin != null || anchorMax != null) {
			List<AnchorDataPoint> anchorPoints = new ArrayList<AnchorDataPoint>();
			{
				if (anchorMin != null) {
					// Anchors the caption on point iMinPos of the chart's single series.
					AnchorDataPoint anchor = new AnchorDataPoint(0, iMinPos, XEnum.AnchorStyle.CAPROUNDRECT);
					anchor.setAlpha(100);
					anchor.setAnchor(anchorMin + "\r\n" + NumberFormatter.formatShortest1(proValue[iMinPos]));
					anchor.setAnchorStyle(XEnum.AnchorStyle.CAPROUNDRECT);
					anchor.setAreaStyle(XEnum.DataAreaStyle.STROKE);
					anchor.setBgColor(Color.WHITE);
					anchor.setCapRectAngleWH(DensityUtil.dip2px(getContext(), 5), DensityUtil.dip2px(getContext(), 5));
					anchor.setCapRectHeight(DensityUtil.dip2px(getContext(), 8));
					anchor.setRoundRadius(DensityUtil.dip2px(getContext(), 2));
					anchor.setTextColor(Color.parseColor("#188DFB"));
					anchor.setTextSize(DensityUtil.dip2px(getContext(), 8));
					anchor.setPadding(DensityUtil.dip2px(getContext(), 2));
					anchorPoints.add(anchor);
				}
			}
			{
				if (anchorMax != null) {
					AnchorDataPoint anchor = new AnchorDataPoint(0, iMaxPos, XEnum.AnchorStyle.CAPROUNDRECT);
					anchor.setAlpha(100);
					anchor.setAnchor(anchorMax + "\r\n" + NumberFormatter.formatShortest1(proValue[iMaxPos]));
					anchor.setAnchorStyle(XEnum.AnchorStyle.CAPROUNDRECT);
					anchor.setAreaStyle(XEnum.DataAreaStyle.STROKE);
					anchor.setBgColor(Color.WHITE);
					anchor.setCapRectAngleWH(DensityUtil.dip2px(getContext(), 5), DensityUtil.dip2px(getContext(), 5));
					anchor.setCapRectHeight(DensityUtil.dip2px(getContext(), 8));
					anchor.setRoundRadius(DensityUtil.dip2px(getContext(), 2));
					anchor.setTextColor(Color.parseColor("#188DFB"));
					anchor.setTextSize(DensityUtil.dip2px(getContext(), 8));
					anchor.setPadding(DensityUtil.dip2px(getContext(), 2));
					anchorPoints.add(anchor);
				}
			}
			mLineChart.setAnchorDataPoint(anchorPoints);
		} else {
			// Clears the anchors so ones from an earlier call do not stay on screen.
			mLineChart.setAnchorDataPoint(null);
		}

		invalidate();
	}

	public void setDotStyle(XEnum.DotStyle mDotStyle) {
		this.mDotStyle = mDotStyle;
	}

	public void setPlayAnimation(boolean playAnimation) {
		this.playAnimation = playAnimation;
	}

	/**
	 * A background thread that redraws a growing prefix of the series. It treats the proName
	 * values as millisecond offsets: for [0, 500, 1500] it shows 1 point, then 2 points and waits
	 * 500 ms, then 3 points and waits 1000 ms. Gaps that are not positive skip the wait.
	 */
	private class AnimationHandler extends Thread {

		private final int[] proName;
		private final float[] proValue;

		/**
		 * Both written and read under the mLineChart lock, so once stopAnimation returns, the
		 * thread never writes the series again.
		 */
		private boolean isRunning = false;

		public AnimationHandler(int[] proName, float[] proValue) {
			this.proName = proName;
			this.proValue = proValue;
			isRunning = true;
		}

		@Override
		public void run() {
			int iLastName = 0;
			for (int i = 0; i < proName.length; i++) {
				// A new list is built each step instead of changing the one the chart already
				// holds.
				List<Double> datasets = new ArrayList<Double>();
				for (int j = 0; j <= i; j++) {
					datasets.add((double) proValue[j]);
				}
				synchronized (mLineChart) {
					// Checked inside the same lock as the write, so a stop cannot slip in between
					// the check and the update.
					if (!isRunning) {
						return;
					}
					((LineData) mLineChart.getDataSource().get(0)).setDataSet(datasets);
				}
				postInvalidate();
				// wait as long as the gap to the next x value before drawing the next point
				int iName = proName[i] - iLastName;
				iLastName = proName[i];
				if (iName > 0) {
					try {
						// An interrupt ends only the current wait; the loop carries on.
						Thread.sleep(iName);
					} catch (InterruptedException e) {
					}
				}
			}
		}

		public void stopAnimation() {
			synchronized (mLineChart) {
				isRunning = false;
			}
		}
	}

	/**
	 * Replaces the whole-number formatter installed in initRender.
	 */
	public void setYLabelFormatter(IFormatterTextCallBack formatter) {
		mLineChart.getDataAxis().setLabelFormatter(formatter);
	}

	/**
	 * Dropping the reference after signalling means setData always starts a fresh thread. An old
	 * thread may still be sleeping, but it makes no further series writes.
	 */
	public void stopAnimation() {
		if (mAnimationHandler != null) {
			mAnimationHandler.stopAnimation();
			mAnimationHandler = null;
		}
	}

}
