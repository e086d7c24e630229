/*
 * Draws two Y series against one shared X list in a single line chart, with the first series on a
 * Y scale drawn at the left edge and the second on a scale at the right. The constructor builds
 * the renderers, the dataset and the view once. After that, each setData call copies the three
 * lists and runs refresh. Refresh recomputes axis ranges and labels, refills both series and
 * repaints, in that order. setMinYLimit only stores floors, which the next setData applies, and
 * getView hands out the one view to place in a layout.
 */
package com.prirevan.gooddriver.main.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint.Align;

import java.util.ArrayList;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.BasicStroke;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class LineChartDoubleHelper2
{
	private final float LINE_WIDTH = 5f;
	private final float POINT_STROKE_WIDTH = 4f;
	/**
	 * Scale indices: 0 is the left series and axis, 1 the right. They index minLimits, the Y lists
	 * and the renderer's per-scale settings.
	 */
	private final static int LINE_LEFT = 0, LINE_RIGHT = 1;
	/**
	 * Starting values for the min/max scans, so a scan over an empty list returns its sentinel
	 * unchanged.
	 */
	private final static float MAX_VALUE = Float.MAX_VALUE, MIN_VALUE = -Float.MAX_VALUE;

	private final int LINE_COLOR_LEFT = Color.parseColor("#CC0082E7");
	private final int LINE_COLOR_RIGHT = Color.parseColor("#CCFF6600");
	private final int BELOW_COLOR_LEFT = Color.parseColor("#440082E7");

	private final int GRID_COLOR = Color.parseColor("#22000000");

	private Context mContext = null;

	private GraphicalView mGraphicalView = null;

	private XYMultipleSeriesRenderer mXYMultipleSeriesRenderer = null;
	private XYMultipleSeriesDataset mXYMultipleSeriesDataset = null;

	private XYSeriesRenderer mLeftXYSeriesRenderer = null;
	private XYSeriesRenderer mRightXYSeriesRenderer = null;

	private XYSeries mLeftXYSeries = null;
	private XYSeries mRightXYSeries = null;

	private ArrayList<Float> mXValues = null, mLeftYValues = null, mRightYValues = null;

	private String xTitle = null, yTitle1 = null, yTitle2 = null;

	/**
	 * Per-scale floor for the Y axis minimum, indexed by LINE_LEFT and LINE_RIGHT. It starts at
	 * -Float.MAX_VALUE, so no floor applies until setMinYLimit is called.
	 */
	private float[] minLimits;

	public LineChartDoubleHelper2(Context context, String xTitle, String yTitle1, String yTitle2)
	{
		mContext = context;

		mXValues = new ArrayList<Float>();
		mLeftYValues = new ArrayList<Float>();
		mRightYValues = new ArrayList<Float>();

		minLimits = new float[] { MIN_VALUE, MIN_VALUE };

		this.xTitle = xTitle;
		this.yTitle1 = yTitle1;
		this.yTitle2 = yTitle2;

		// Runs last because initView names the two series from yTitle1 and yTitle2, which must
		// already be set.
		initView();
	}

	private XYSeriesRenderer getLeftSeriesRenderer()
	{
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setDisplayBoundingPoints(true);
		r.setColor(LINE_COLOR_LEFT);
		r.setLineWidth(LINE_WIDTH);
		r.setPointStyle(PointStyle.POINT);
		r.setFillPoints(true);
		r.setPointStrokeWidth(POINT_STROKE_WIDTH);
		r.setStroke(BasicStroke.SOLID);

		// Only the left series gets an area fill below its line; the right renderer has none.
		XYSeriesRenderer.FillOutsideLine fill = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BELOW);
		fill.setColor(BELOW_COLOR_LEFT);
		r.addFillOutsideLine(fill);

		return r;
	}

	private XYSeriesRenderer getRightXYSeriesRenderer()
	{
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setDisplayBoundingPoints(true);
		r.setColor(LINE_COLOR_RIGHT);
		r.setLineWidth(LINE_WIDTH);
		r.setPointStyle(PointStyle.POINT);
		r.setFillPoints(true);
		r.setPointStrokeWidth(POINT_STROKE_WIDTH);
		r.setStroke(BasicStroke.SOLID);
		return r;
	}

	private float getXMaxValue()
	{
		float value = MIN_VALUE;
		for (float temp : mXValues)
			if (temp > value)
				value = temp;

		return value;
	}

	/**
	 * Any index other than LINE_LEFT reads the right-hand list.
	 */
	private float getYMaxValue(int index)
	{
		float value = MIN_VALUE;
		ArrayList<Float> tempList = null;

		if (index == LINE_LEFT)
			tempList = mLeftYValues;
		else
			tempList = mRightYValues;

		for (float temp : tempList)
			if (temp > value)
				value = temp;

		return value;
	}

	private float getYMinValue(int index)
	{
		float value = MAX_VALUE;
		ArrayList<Float> tempList = null;

		if (index == LINE_LEFT)
			tempList = mLeftYValues;
		else
			tempList = mRightYValues;

		for (float temp : tempList)
			if (temp < value)
				value = temp;

		return value;
	}

	private void initRenderer()
	{
		mXYMultipleSeriesRenderer.setXLabels(10);
		mXYMultipleSeriesRenderer.setYLabels(10);
		mXYMultipleSeriesRenderer.setAxisTitleTextSize(20);
		mXYMultipleSeriesRenderer.setChartTitleTextSize(0);
		mXYMultipleSeriesRenderer.setLabelsTextSize(16);
		mXYMultipleSeriesRenderer.setXLabelsAlign(Align.CENTER);
		mXYMultipleSeriesRenderer.setYLabelsAlign(Align.CENTER, LINE_LEFT);
		mXYMultipleSeriesRenderer.setYLabelsAlign(Align.CENTER, LINE_RIGHT);
		mXYMultipleSeriesRenderer.setZoomButtonsVisible(false);
		mXYMultipleSeriesRenderer.setZoomEnabled(false, false);
		mXYMultipleSeriesRenderer.setPanEnabled(false, false);
		mXYMultipleSeriesRenderer.setClickEnabled(false);
		mXYMultipleSeriesRenderer.setInScroll(true);
		mXYMultipleSeriesRenderer.setShowLegend(false);
		mXYMultipleSeriesRenderer.setPointSize(0);
		mXYMultipleSeriesRenderer.setApplyBackgroundColor(true);
		mXYMultipleSeriesRenderer.setBackgroundColor(Color.WHITE);
		mXYMultipleSeriesRenderer.setMargins(new int[] { 10, 20, -10, 20 });
		mXYMultipleSeriesRenderer.setMarginsColor(Color.WHITE);
		mXYMultipleSeriesRenderer.setAxesColor(Color.BLACK);
		mXYMultipleSeriesRenderer.setXLabelsColor(Color.BLACK);
		mXYMultipleSeriesRenderer.setYLabelsColor(LINE_LEFT, LINE_COLOR_LEFT);
		mXYMultipleSeriesRenderer.setYLabelsColor(LINE_RIGHT, LINE_COLOR_RIGHT);
		mXYMultipleSeriesRenderer.setShowAxes(true);
		mXYMultipleSeriesRenderer.setShowGridX(true);
		mXYMultipleSeriesRenderer.setShowGridY(true);
		mXYMultipleSeriesRenderer.setGridColor(GRID_COLOR);
		mXYMultipleSeriesRenderer.setYAxisAlign(Align.LEFT, LINE_LEFT);
		mXYMultipleSeriesRenderer.setYAxisAlign(Align.RIGHT, LINE_RIGHT);
	}

	private void initView()
	{
		// Two scales, one per series. Each XYSeries below is bound to its scale by its second
		// constructor argument, so it uses that scale's axis, range and label settings.
		mXYMultipleSeriesRenderer = new XYMultipleSeriesRenderer(2);
		mLeftXYSeriesRenderer = getLeftSeriesRenderer();
		mXYMultipleSeriesRenderer.addSeriesRenderer(mLeftXYSeriesRenderer);
		mRightXYSeriesRenderer = getRightXYSeriesRenderer();
		mXYMultipleSeriesRenderer.addSeriesRenderer(mRightXYSeriesRenderer);
		initRenderer();

		mXYMultipleSeriesDataset = new XYMultipleSeriesDataset();
		mLeftXYSeries = new XYSeries(yTitle1, LINE_LEFT);
		mXYMultipleSeriesDataset.addSeries(mLeftXYSeries);
		mRightXYSeries = new XYSeries(yTitle2, LINE_RIGHT);
		mXYMultipleSeriesDataset.addSeries(mRightXYSeries);

		// refresh later changes these same dataset and renderer objects in place and repaints this
		// view rather than building a new one.
		mGraphicalView = ChartFactory.getLineChartView(mContext, mXYMultipleSeriesDataset, mXYMultipleSeriesRenderer);
	}

	private void refresh()
	{
		// Axis ranges and labels are set before the series are refilled, and repaint comes last so
		// the view draws both.
		setRenderer();
		setXYSeriesData();
		repaint();
	}

	private void repaint()
	{
		mGraphicalView.repaint();
	}

	private void setRenderer()
	{
		// The X axis always starts at 0, whatever the smallest X value, and ends at the largest.
		// The X title is drawn as a text label at that end.
		mXYMultipleSeriesRenderer.setXAxisMin(0);

		float maxValue = getXMaxValue();
		mXYMultipleSeriesRenderer.setXAxisMax(maxValue);
		mXYMultipleSeriesRenderer.clearXTextLabels();
		// Cleared on each refresh so that labels from an earlier setData do not pile up.
		mXYMultipleSeriesRenderer.clearYTextLabels();
		mXYMultipleSeriesRenderer.addXTextLabel(maxValue, xTitle);

		String[] mYTitles = { yTitle1, yTitle2 };

		for (int i = 0; i < mYTitles.length; i++)
		{
			double gap = 0;
			double maxYValue = getYMaxValue(i);
			double minYValue = getYMinValue(i);
			gap = maxYValue - minYValue;
			// Padding for a flat series: all values 6 give a gap of 2 and an axis of 4..8, and all
			// zeros give -1..1.
			if (gap == 0)
				gap = maxYValue == 0 ? 1 : Math.abs(maxYValue) / 3;

			// The full range pads both sides. For example, values 10..40 give a gap of 30, a first
			// min of -20 and a max of 70.
			double min = minYValue - gap;
			// Raise the padded lower bound to the limit, but never above the smallest value
			if (min < minLimits[i])
			{
				// Continuing the example, a floor of 0 turns the -20 into 0. A floor of 15 lies
				// above the smallest value 10, so the min becomes 10 and no point falls below the
				// axis.
				if (minLimits[i] > minYValue)
					min = minYValue;
				else
					min = minLimits[i];
			}

			double max = maxYValue + gap;
			mXYMultipleSeriesRenderer.setYAxisMin(min, i);
			mXYMultipleSeriesRenderer.setYAxisMax(max, i);
			// The Y title appears as a text label at the top of its scale.
			mXYMultipleSeriesRenderer.addYTextLabel(max, mYTitles[i], i);
		}
	}

	private void setXYSeriesData()
	{
		mLeftXYSeries.clear();
		// X values are paired by position, so mXValues must be at least as long as each Y list or
		// get throws IndexOutOfBoundsException; extra X values are ignored.
		for (int i = 0; i < mLeftYValues.size(); i++)
			mLeftXYSeries.add(mXValues.get(i), mLeftYValues.get(i));

		mRightXYSeries.clear();
		for (int i = 0; i < mRightYValues.size(); i++)
			mRightXYSeries.add(mXValues.get(i), mRightYValues.get(i));
	}

	public GraphicalView getView()
	{
		return mGraphicalView;
	}

	public void setData(ArrayList<Float> xvalues, ArrayList<Float> lefts, ArrayList<Float> rights)
	{
		// The values are copied into the held lists, so later changes to the caller's lists have
		// no effect until the next setData.
		mXValues.clear();
		mXValues.addAll(xvalues);
		mLeftYValues.clear();
		mLeftYValues.addAll(lefts);
		mRightYValues.clear();
		mRightYValues.addAll(rights);

		refresh();
	}

	public void setMinYLimit(float l, float r)
	{
		// Only stored here. The floor is read in setRenderer, so it takes effect at the next
		// setData.
		minLimits[LINE_LEFT] = l;
		minLimits[LINE_RIGHT] = r;
	}
}
