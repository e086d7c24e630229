/*
 * Builds a pie chart of six speed-band values on an AChartEngine view and answers queries about
 * those values. The constructor loads one color per band, creates the series, renderer and view,
 * then adds six zero-valued slices. setValues later overwrites the slice values in place and keeps
 * their total for getPercent. Clicks on the view are turned into the index of the slice under the
 * touch and passed to an optional listener.
 */
package com.prirevan.gooddriver.ui.view.chart;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.prirevan.gooddriver.R;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

public class RoutePieChartHelper implements View.OnClickListener
{
	/**
	 * Slice positions: each index matches the same position in TITLE, COLOR and mValues.
	 */
	public final static int INDEX_SPEED0 = 0;
	public final static int INDEX_SPEED030 = 1;
	public final static int INDEX_SPEED3060 = 2;
	public final static int INDEX_SPEED6090 = 3;
	public final static int INDEX_SPEED90120 = 4;
	public final static int INDEX_SPEED120 = 5;

	/**
	 * Total of the last values passed to setValues. It is zero until then, which getPercent treats
	 * as no data.
	 */
	private float sum = 0;

	private CategorySeries mCategorySeries = null;
	private DefaultRenderer mDefaultRenderer = null;
	private GraphicalView mGraphicalView = null;

	public interface OnPieItemClickListener
	{
		public void onPieItemClick(RoutePieChartHelper helper, int index);
	}

	private OnPieItemClickListener mOnPieItemClickListener = null;

	public void setOnPieItemClickListener(OnPieItemClickListener l)
	{
		mOnPieItemClickListener = l;
	}

	private final String[] TITLE = { "怠速", "低速", "中速", "经济速度", "高速", "超速" };
	private final int[] COLOR;
	private float[] mValues;

	public RoutePieChartHelper(Context context)
	{
		Resources res = context.getResources();
		// Colors must be loaded first because mValues is sized from COLOR. initView must also run
		// before initData, since initData adds slices to the series that initView creates.
		COLOR = new int[] {
				res.getColor(R.color.route_pie_0),
				res.getColor(R.color.route_pie_030),
				res.getColor(R.color.route_pie_3060),
				res.getColor(R.color.route_pie_6090),
				res.getColor(R.color.route_pie_90120),
				res.getColor(R.color.route_pie_120),
		};
		mValues = new float[COLOR.length];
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
		mGraphicalView.setOnClickListener(this);
		mDefaultRenderer.setClickEnabled(false);// 点击事件
		mDefaultRenderer.setShowLegend(false);
		mDefaultRenderer.setShowLabels(false);
		mDefaultRenderer.setZoomButtonsVisible(false);
		mDefaultRenderer.setStartAngle(180f);
		mDefaultRenderer.setDisplayValues(false);// 显示文字
		mDefaultRenderer.setZoomEnabled(false); // 禁止缩放
		mDefaultRenderer.setInScroll(true);
		mDefaultRenderer.setScale(1.2f);
		mDefaultRenderer.setPanEnabled(false);
	}

	private void initData()
	{
		// Adds one zero-valued slice per title, each with a renderer carrying its color. drawView
		// relies on these slices already existing because it replaces them by index.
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
			mCategorySeries.set(i, TITLE[i], mValues[i]);
		}
		repaint();
	}

	public int getColor(int index)
	{
		return COLOR[index];
	}

	public float getPercent(int index)
	{
		// Returns -1 when the total is zero, so callers can tell "no data" apart from a 0 share.
		// For example, values {0,30,10,0,0,0} give 0.75 for index 1.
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

	@Override
	public void onClick(View v)
	{
		SeriesSelection seriesSelection = mGraphicalView.getCurrentSeriesAndPoint();
		// A null selection means the touch hit no slice, so the listener is not called.
		if (seriesSelection == null)
			return;
		if (mOnPieItemClickListener != null)
			mOnPieItemClickListener.onPieItemClick(this, seriesSelection.getPointIndex());
	}

	public void setHighlighted(int index)
	{
		// An index outside 0..5 leaves every slice unhighlighted.
		for (int i = 0; i < mCategorySeries.getItemCount(); i++) {
			mDefaultRenderer.getSeriesRendererAt(i).setHighlighted(i == index);
		}
		repaint();
	}

	public void setValues(float[] values)
	{
		// values must have at least six entries; any extra entries are ignored. The sum is rebuilt
		// from zero on each call.
		sum = 0;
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
