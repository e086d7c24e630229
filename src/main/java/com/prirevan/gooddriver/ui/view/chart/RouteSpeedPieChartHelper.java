/*
 * Draws a three-slice pie chart that reuses three colors from the speed-band palette. It follows
 * the same build order and update path as the six-band pie: slices start at zero, setValues
 * replaces them in place and stores their total, and getPercent divides by that total. This chart
 * attaches no click listener, and its first slice starts at 90 degrees.
 */
package com.prirevan.gooddriver.ui.view.chart;

import android.content.Context;
import android.content.res.Resources;

import com.prirevan.gooddriver.R;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class RouteSpeedPieChartHelper
{
	private float sum = 0;

	private CategorySeries mCategorySeries = null;
	private DefaultRenderer mDefaultRenderer = null;
	private GraphicalView mGraphicalView = null;

	private final String[] TITLE = { "速度波动", "速度平稳", "其他" };
	private float[] mValues;
	private final int[] COLOR;

	public RouteSpeedPieChartHelper(Context context)
	{
		// mValues is sized from TITLE, and initData indexes COLOR by title position, so TITLE and
		// COLOR must stay the same length.
		mValues = new float[TITLE.length];
		Resources res = context.getResources();
		COLOR = new int[] {
				res.getColor(R.color.route_pie_120),
				res.getColor(R.color.route_pie_6090),
				res.getColor(R.color.route_pie_0),
		};
		initView(context);
		initData();
	}

	private void initView(Context context)
	{
		// 系列数据
		mCategorySeries = new CategorySeries("");
		mDefaultRenderer = new DefaultRenderer();
		// 生成view
		mGraphicalView = ChartFactory.getPieChartView(context, mCategorySeries, mDefaultRenderer);
		// 设置 Renderer
		mDefaultRenderer.setClickEnabled(false);// 点击事件
		mDefaultRenderer.setShowLegend(false);
		mDefaultRenderer.setShowLabels(false);
		mDefaultRenderer.setZoomButtonsVisible(false);
		mDefaultRenderer.setStartAngle(90f);
		mDefaultRenderer.setDisplayValues(false);// 显示文字
		mDefaultRenderer.setZoomEnabled(false); // 禁止缩放
		mDefaultRenderer.setInScroll(true);
		mDefaultRenderer.setScale(1.2f);
		mDefaultRenderer.setPanEnabled(false);
	}

	private void initData()
	{
		for (int i = 0; i < TITLE.length; i++) {
			mCategorySeries.add(TITLE[i], mValues[i]);
			SimpleSeriesRenderer simpleSeriesRenderer = new SimpleSeriesRenderer();
			simpleSeriesRenderer.setColor(COLOR[i]);
			simpleSeriesRenderer.setDisplayChartValuesDistance(10);
			simpleSeriesRenderer.setChartValuesSpacing(10f);
			mDefaultRenderer.addSeriesRenderer(simpleSeriesRenderer);
		}
		repaint();
	}

	private void drawView()
	{
		for (int i = 0; i < TITLE.length; i++) {

			// set replaces the slice added at position i in initData, so the slice order never
			// changes.
			mCategorySeries.set(i, TITLE[i], mValues[i]);
		}
		repaint();
	}

	public float getPercent(int index)
	{
		// Returns -1 when nothing has been set or all values are zero. For example, {1,3,0} gives
		// 0.25 for index 0.
		if (sum == 0)
			return -1;
		return mValues[index] / sum;
	}

	public float getSum()
	{
		return sum;
	}

	public String getTitle(int index)
	{
		return TITLE[index];
	}

	public float getValue(int index)
	{
		return mValues[index];
	}

	public GraphicalView getView()
	{
		return mGraphicalView;
	}

	public void setHighlighted(int index)
	{
		// An out-of-range index clears every highlight.
		for (int i = 0; i < mCategorySeries.getItemCount(); i++) {
			mDefaultRenderer.getSeriesRendererAt(i).setHighlighted(i == index);
		}
		repaint();
	}

	public void setValues(float[] values)
	{
		sum = 0;
		// values must have at least three entries; any extras are ignored.
		for (int i = 0; i < mValues.length; i++) {
			mValues[i] = values[i];
			sum += mValues[i];
		}
		drawView();
	}

	private void repaint()
	{
		mGraphicalView.repaint();
	}
}
