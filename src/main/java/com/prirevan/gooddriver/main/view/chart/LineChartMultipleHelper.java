/*
 * Draws a fixed number of line series, set by size at construction, all sharing one X list and
 * each on its own Y scale with its axis at the left. Line colors, titles and Y floors are set per
 * index after construction. Apart from the line color, which reaches its renderer at once, they
 * are read only when setData runs refresh. Refresh recomputes ranges and labels, refills every
 * series and repaints. The dataset, renderer and view are built once in the constructor and
 * changed in place afterwards.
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

public class LineChartMultipleHelper
{
	private final float LINE_WIDTH = 5f;
	private final float POINT_STROKE_WIDTH = 4f;
	private final static float MAX_VALUE = Float.MAX_VALUE, MIN_VALUE = -Float.MAX_VALUE;

	private final int GRID_COLOR = Color.parseColor("#22000000");

	private GraphicalView mGraphicalView = null;

	private XYMultipleSeriesRenderer mXYMultipleSeriesRenderer = null;
	private XYMultipleSeriesDataset mXYMultipleSeriesDataset = null;

	private ArrayList<Float> mXValues = null;

	private ArrayList<Float>[] mYValuesList = null;
	private ArrayList<ArrayList<Float>> mYValues = null;
	private int[] lineColors;

	private Context mContext = null;
	private String xTitle = null;
	private String[] yTitles = null;
	private float[] minLimits;

	/**
	 * Number of series and Y scales. Every per-index array and loop is sized by it, so indexes
	 * passed to the setters must lie in 0..size-1.
	 */
	private final int size;

	public LineChartMultipleHelper(Context context, int size)
	{
		mContext = context;
		this.size = size;

		xTitle = "";
		yTitles = new String[size];
		for (int i = 0; i < yTitles.length; i++)
		{
			yTitles[i] = "";
		}

		// Colors start at 0 and are handed to the series renderers in initView. Each line keeps
		// that value until setLineColor is called for its index.
		lineColors = new int[size];
		for (int i = 0; i < lineColors.length; i++)
		{
			lineColors[i] = 0;
		}

		minLimits = new float[size];
		for (int i = 0; i < minLimits.length; i++)
		{
			minLimits[i] = MIN_VALUE;
		}

		ts = new Thread[size];

		mYValuesList = new ArrayList[size];

		mXValues = new ArrayList<Float>();
		mYValues = new ArrayList<ArrayList<Float>>();

		// initView runs last because it reads size, lineColors and yTitles. The series titles it
		// sets come from the empty defaults, so setYTitle later changes only the axis text label.
		initView();
	}

	private XYSeriesRenderer getSeriesRenderer(int color)
	{
		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setDisplayBoundingPoints(true);
		r.setColor(color);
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

	private float getYMaxValue(int index)
	{
		float value = MIN_VALUE;
		// mYValues must hold at least size lists, because setRenderer calls this for every index
		// up to size - 1.
		ArrayList<Float> tempList = mYValues.get(index);

		for (float temp : tempList)
			if (temp > value)
				value = temp;

		return value;
	}

	private float getYMinValue(int index)
	{
		float value = MAX_VALUE;
		ArrayList<Float> tempList = mYValues.get(index);;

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
		for (int i = 0; i < size; i++)
		{
			mXYMultipleSeriesRenderer.setYLabelsAlign(Align.CENTER, i);
		}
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
		mXYMultipleSeriesRenderer.setShowAxes(true);
		mXYMultipleSeriesRenderer.setShowGridX(true);
		mXYMultipleSeriesRenderer.setShowGridY(true);
		mXYMultipleSeriesRenderer.setGridColor(GRID_COLOR);

		for (int i = 0; i < size; i++)
		{
			// Every scale's axis is aligned left, unlike the two-series helper, which puts its
			// second axis on the right.
			mXYMultipleSeriesRenderer.setYAxisAlign(Align.LEFT, i);
		}
	}

	private void initView()
	{
		mXYMultipleSeriesRenderer = new XYMultipleSeriesRenderer(size);
		for (int i = 0; i < size; i++)
		{
			mXYMultipleSeriesRenderer.addSeriesRenderer(getSeriesRenderer(lineColors[i]));
		}
		initRenderer();

		mXYMultipleSeriesDataset = new XYMultipleSeriesDataset();
		for (int i = 0; i < size; i++)
		{
			XYSeries xySeries = new XYSeries(yTitles[i], i);
			mXYMultipleSeriesDataset.addSeries(xySeries);
		}

		mGraphicalView = ChartFactory.getLineChartView(mContext, mXYMultipleSeriesDataset, mXYMultipleSeriesRenderer);
	}

	private void refresh()
	{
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
		mXYMultipleSeriesRenderer.setXAxisMin(0);

		float maxValue = getXMaxValue();
		mXYMultipleSeriesRenderer.setXAxisMax(maxValue);
		mXYMultipleSeriesRenderer.clearXTextLabels();
		mXYMultipleSeriesRenderer.clearYTextLabels();
		mXYMultipleSeriesRenderer.addXTextLabel(maxValue, xTitle);

		for (int i = 0; i < size; i++)
		{
			double gap = 0;
			double maxYValue = getYMaxValue(i);
			double minYValue = getYMinValue(i);
			gap = maxYValue - minYValue;
			// The padding rule is the same as in the two-series helper. For example, values 2..5
			// give a gap of 3 and an axis of -1..8 before any floor.
			if (gap == 0)
				gap = maxYValue == 0 ? 1 : Math.abs(maxYValue) / 3;

			double min = minYValue - gap;
			// Raise the padded lower bound to the limit, but never above the smallest value
			if (min < minLimits[i])
			{
				if (minLimits[i] > minYValue)
					min = minYValue;
				else
					min = minLimits[i];
			}

			double max = maxYValue + gap;
			mXYMultipleSeriesRenderer.setYAxisMin(min, i);
			mXYMultipleSeriesRenderer.setYAxisMax(max, i);
			mXYMultipleSeriesRenderer.addYTextLabel(max, yTitles[i], i);
			// The label color is taken from lineColors here, so a color set by setLineColor
			// reaches the Y labels only at the next setData.
			mXYMultipleSeriesRenderer.setYLabelsColor(i, lineColors[i]);
		}
	}

	private void setXYSeriesData()
	{
		// Series come back in the order initView added them, so series i pairs with
		// mYValues.get(i) and with mXValues by position. Each Y list must be no longer than
		// mXValues.
		XYSeries[] series = mXYMultipleSeriesDataset.getSeries();
		for (int i = 0; i < series.length; i++)
		{
			series[i].clear();

			ArrayList<Float> tempList = mYValues.get(i);
			for (int j = 0; j < tempList.size(); j++)
				series[i].add(mXValues.get(j), tempList.get(j));
		}
	}

	public GraphicalView getView()
	{
		return mGraphicalView;
	}

	public void setData(ArrayList<Float> xvalues, ArrayList<ArrayList<Float>> yvaluesList)
	{
		mXValues.clear();
		mXValues.addAll(xvalues);
		mYValues.clear();
		// addAll copies only the outer list; the inner Y lists stay the caller's own objects.
		mYValues.addAll(yvaluesList);

		refresh();
	}

	public void setLineColor(int color, int index)
	{
		this.lineColors[index] = color;
		// Also updates the existing series renderer, so the new line color shows on the next
		// repaint without rebuilding the view.
		mXYMultipleSeriesRenderer.getSeriesRendererAt(index).setColor(color);
	}

	public void setMinYLimit(float min, int index)
	{
		// The floor is read in setRenderer at the next setData. For example, a floor of 0 keeps
		// the axis from dropping below zero unless the data itself does.
		minLimits[index] = min;
	}

	public void setXTitle(String xTitle)
	{
		// Shown as the text label at the largest X value from the next setData onward.
		this.xTitle = xTitle;
	}

	public void setYTitle(String yTitle, int index)
	{
		yTitles[index] = yTitle;
	}

	Thread[] ts = null;
}
