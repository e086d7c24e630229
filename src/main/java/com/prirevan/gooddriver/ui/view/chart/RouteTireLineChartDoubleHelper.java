/*
 * Draws two lines on one AChartEngine line chart, each with its own y scale: scale 0 on the left
 * with a filled area below it, and scale 1 on the right. The constructor builds the renderers,
 * dataset and view once. setData copies the dates and both value lists, then calls refresh, which
 * reloads the series, recomputes both axis ranges and text labels from the current values, and
 * repaints. Points are placed by list position, so date i labels the i-th value of each line. The
 * unit set by setUnit only chooses the left label format and takes effect at the next setData.
 */
package com.prirevan.gooddriver.ui.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.tool.DisplayUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.BasicStroke;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class RouteTireLineChartDoubleHelper
{
	// 表左侧
	private static final int LINE_LEFT = 0;
	// 表右侧
	private static final int LINE_RIGHT = 1;
	// Y轴上的标注个数
	private static final int Y_POINT_NUM = 4;

	/**
	 * Sentinels for the min/max scans: a scan result still equal to one of them means the list was
	 * empty.
	 */
	private static final float MIN_VALUE = -Float.MAX_VALUE;
	private static final float MAX_VALUE = Float.MAX_VALUE;

	// 展示数据个数
	private static final int MAX_SIZE = 10;

	/**
	 * Widths are in dp and are converted to pixels when the renderers are built.
	 */
	private final float LINE_WIDTH = 2.0f;
	private final float POINT_STROKE_WIDTH = 4.0f;

	private static final int LINE_COLOR_LEFT = Color.parseColor("#1c7dfb");
	private static final int LINE_COLOR_RIGHT = Color.parseColor("#67B700");
	private static final int BELOW_COLOR_LEFT = Color.parseColor("#441c7dfb");
	private static final int GRID_COLOR = Color.parseColor("#22000000");
	private static final int AXES_COLOR = Color.parseColor("#606060");
	private static final int XLABEL_COLOR = Color.parseColor("#606060");
	private static final int YLABEL_COLOR_LEFT = XLABEL_COLOR;
	private static final int YLABEL_COLOR_RIGHT = YLABEL_COLOR_LEFT;

	private Context mContext = null;
	private GraphicalView mGraphicalView = null;
	private XYMultipleSeriesRenderer mXYMultipleSeriesRenderer = null;
	private XYMultipleSeriesDataset mXYMultipleSeriesDataset = null;
	/** 数据表左侧线 */
	private XYSeries mLeftXYSeries = null;
	/** 数据表右侧线 */
	private XYSeries mRightXYSeries = null;
	private ArrayList<Date> mXDates = null;
	private ArrayList<Float> mLeftYValues = null;
	private ArrayList<Float> mRightYValues = null;
	private String xTitle = null;
	private String yTitle1 = null;
	private String yTitle2 = null;
	/**
	 * Selects the left-axis label format in setRenderer: 1 means rounded, 2 means significant
	 * digits, and anything else means precise.
	 */
	private int P_UNIT = 0;

	public RouteTireLineChartDoubleHelper(Context context, String xTitle, String yTitle1, String yTitle2)
	{
		mContext = context;
		mXDates = new ArrayList<Date>();
		mLeftYValues = new ArrayList<Float>();
		mRightYValues = new ArrayList<Float>();

		this.xTitle = xTitle;
		this.yTitle1 = yTitle1;
		this.yTitle2 = yTitle2;

		initView();
	}

	private float dp2Px(float dp)
	{
		return DisplayUtil.dpToPx(mContext, dp);
	}

	private String getDateString(Date date)
	{
		if (date == null)
			return "";
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar.MONTH is zero-based, hence the +1. The label puts month and day on one line and
		// the HH:mm time on the next.
		return (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DATE) + "日\n" + DateUtils.formatDate(date, "HH:mm");
	}

	private XYSeriesRenderer getLeftSeriesRenderer()
	{
		XYSeriesRenderer renderer = new XYSeriesRenderer();
		renderer.setDisplayBoundingPoints(true);
		renderer.setColor(LINE_COLOR_LEFT);
		renderer.setLineWidth(dp2Px(LINE_WIDTH));
		renderer.setPointStyle(PointStyle.CIRCLE);
		renderer.setFillPoints(true);
		renderer.setPointStrokeWidth(dp2Px(POINT_STROKE_WIDTH));
		renderer.setStroke(BasicStroke.SOLID);
		// 左侧线下方填充
		XYSeriesRenderer.FillOutsideLine fillOutsideLine = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BELOW);
		// Only the left line gets the fill below it.
		fillOutsideLine.setColor(BELOW_COLOR_LEFT);
		renderer.addFillOutsideLine(fillOutsideLine);
		return renderer;
	}

	private XYSeriesRenderer getRightXYSeriesRenderer()
	{
		XYSeriesRenderer renderer = new XYSeriesRenderer();
		renderer.setDisplayBoundingPoints(true);
		renderer.setColor(LINE_COLOR_RIGHT);
		renderer.setLineWidth(dp2Px(LINE_WIDTH));
		renderer.setPointStyle(PointStyle.CIRCLE);
		renderer.setFillPoints(true);
		renderer.setPointStrokeWidth(dp2Px(POINT_STROKE_WIDTH));
		renderer.setStroke(BasicStroke.SOLID);
		return renderer;
	}

	/**
	 * Returns the largest value on the chosen line. An empty list yields 3.1 for the left line and
	 * 60 for the right, which setRenderer then pads like real data.
	 */
	private float getYMaxValue(int index)
	{
		if (index == LINE_LEFT) {
			float maxValue = MIN_VALUE;
			for (float value : mLeftYValues) {
				if (value > maxValue)
					maxValue = value;
			}
			if (maxValue == MIN_VALUE) {
				maxValue = 3.1f;
			}
			return maxValue;
		} else {
			float maxValue = MIN_VALUE;
			for (float value : mRightYValues) {
				if (value > maxValue) { maxValue = value; }
			}
			if (maxValue == MIN_VALUE) {
				maxValue = 60;
			}
			return maxValue;
		}
	}

	/**
	 * Returns the smallest value on the chosen line; an empty list yields 0.
	 */
	private float getYMinValue(int index)
	{
		if (index == LINE_LEFT) {
			float minValue = MAX_VALUE;
			for (float value : mLeftYValues) {
				if (value < minValue) { minValue = value; }
			}
			if (minValue == MAX_VALUE) {
				minValue = 0;
			}
			return minValue;
		} else {
			float minValue = MAX_VALUE;
			for (float value : mRightYValues) {
				if (value < minValue) { minValue = value; }
			}
			if (minValue == MAX_VALUE) {
				minValue = 0;
			}
			return minValue;
		}
	}

	private void initRenderer()
	{
		// With zero automatic labels, only the text labels added in setRenderer appear on either
		// axis.
		mXYMultipleSeriesRenderer.setXLabels(0);
		mXYMultipleSeriesRenderer.setYLabels(0);

		mXYMultipleSeriesRenderer.setLabelsTextSize(dp2Px(10));

		mXYMultipleSeriesRenderer.setXLabelsAlign(Paint.Align.CENTER);
		mXYMultipleSeriesRenderer.setYLabelsAlign(Paint.Align.RIGHT, LINE_LEFT);
		mXYMultipleSeriesRenderer.setYLabelsAlign(Paint.Align.LEFT, LINE_RIGHT);

		mXYMultipleSeriesRenderer.setZoomButtonsVisible(false);
		mXYMultipleSeriesRenderer.setZoomEnabled(false, false);
		mXYMultipleSeriesRenderer.setPanEnabled(false, false);
		mXYMultipleSeriesRenderer.setClickEnabled(false);

		mXYMultipleSeriesRenderer.setInScroll(true);
		mXYMultipleSeriesRenderer.setShowLegend(false);

		mXYMultipleSeriesRenderer.setPointSize(dp2Px(4));
		mXYMultipleSeriesRenderer.setApplyBackgroundColor(true);
		mXYMultipleSeriesRenderer.setBackgroundColor(Color.WHITE);
		// Margins run top, left, bottom, right; the 32dp sides leave room for the two y label
		// columns.
		mXYMultipleSeriesRenderer.setMargins(new int[] { (int) dp2Px(4), (int) dp2Px(32), (int) dp2Px(16), (int) dp2Px(32) });
		mXYMultipleSeriesRenderer.setMarginsColor(Color.WHITE);

		mXYMultipleSeriesRenderer.setAxesColor(AXES_COLOR);
		mXYMultipleSeriesRenderer.setXLabelsColor(XLABEL_COLOR);
		mXYMultipleSeriesRenderer.setYLabelsColor(LINE_LEFT, YLABEL_COLOR_LEFT);
		mXYMultipleSeriesRenderer.setYLabelsColor(LINE_RIGHT, YLABEL_COLOR_RIGHT);
		mXYMultipleSeriesRenderer.setShowAxes(false);

		mXYMultipleSeriesRenderer.setShowCustomTextGrid(true);
		mXYMultipleSeriesRenderer.setShowGridX(false);
		mXYMultipleSeriesRenderer.setShowGridY(false);
		mXYMultipleSeriesRenderer.setGridColor(GRID_COLOR);

		// Scale 0's axis sits on the left and scale 1's on the right, matching the label alignment
		// set above.
		mXYMultipleSeriesRenderer.setYAxisAlign(Paint.Align.LEFT, LINE_LEFT);
		mXYMultipleSeriesRenderer.setYAxisAlign(Paint.Align.RIGHT, LINE_RIGHT);
	}

	private void initView()
	{
		// Two scales. Renderers are added in the same order as the series below, because they are
		// paired by position. Each series names its scale, so the left line uses scale 0 and the
		// right line uses scale 1.
		mXYMultipleSeriesRenderer = new XYMultipleSeriesRenderer(2);
		mXYMultipleSeriesRenderer.addSeriesRenderer(getLeftSeriesRenderer());
		mXYMultipleSeriesRenderer.addSeriesRenderer(getRightXYSeriesRenderer());
		initRenderer();
		mXYMultipleSeriesDataset = new XYMultipleSeriesDataset();
		mLeftXYSeries = new XYSeries(yTitle1, LINE_LEFT);
		mXYMultipleSeriesDataset.addSeries(mLeftXYSeries);
		mRightXYSeries = new XYSeries(yTitle2, LINE_RIGHT);
		mXYMultipleSeriesDataset.addSeries(mRightXYSeries);
		mGraphicalView = ChartFactory.getLineChartView(mContext, mXYMultipleSeriesDataset, mXYMultipleSeriesRenderer);
	}

	/**
	 * Runs on each setData: load the data first, then rebuild the axes and labels, then redraw.
	 */
	private void refresh()
	{
		setXYSeriesData();
		setRenderer();
		repaint();
	}

	private void repaint()
	{
		mGraphicalView.repaint();
	}

	private void setRenderer()
	{
		mXYMultipleSeriesRenderer.clearXTextLabels();
		mXYMultipleSeriesRenderer.clearYTextLabels();
		// The -0.2 and +0.2 padding keeps the first and last points off the chart edges. Fewer
		// than ten dates still get a ten-slot axis.
		mXYMultipleSeriesRenderer.setXAxisMin(-0.2d, LINE_LEFT);
		mXYMultipleSeriesRenderer.setXAxisMin(-0.2d, LINE_RIGHT);
		int xSize = mXDates.size();
		if (xSize < MAX_SIZE) {
			xSize = MAX_SIZE;
		}
		mXYMultipleSeriesRenderer.setXAxisMax(xSize - 1 + 0.2d, LINE_LEFT);
		mXYMultipleSeriesRenderer.setXAxisMax(xSize - 1 + 0.2d, LINE_RIGHT);

		// intervalX is ceil(xSize / 5), so at most five dates get labels. For example, 12 dates
		// give an interval of 3 and labels at 0, 3, 6 and 9, while 10 give labels at 0, 2, 4, 6
		// and 8. Slots past the last date get empty labels.
		int intervalX = xSize % 5 == 0 ? (xSize / 5) : (xSize / 5 + 1);
		for (int i = 0; i < xSize; i++) {
			if (i >= mXDates.size() || i % intervalX != 0)
				mXYMultipleSeriesRenderer.addXTextLabel(i, "");
			else
				mXYMultipleSeriesRenderer.addXTextLabel(i, getDateString(mXDates.get(i)));
		}

		String[] yTitles = new String[] { yTitle1, yTitle2 };
		for (int line = 0; line < yTitles.length; line++) {
			float yMaxValue = getYMaxValue(line);
			float yMinValue = getYMinValue(line);
			float intervalY;
			// Flat data uses a third of the value's magnitude as padding, e.g. all values 30 give 10. On the
			// left scale the spread is never less than 0.2.
			if ((yMaxValue - yMinValue) == 0) {
				intervalY = Math.abs(yMaxValue) / 3;
			} else {
				intervalY = (yMaxValue - yMinValue);
				if (line == 0 && intervalY < 0.2f)
					intervalY = 0.2f;
			}
			// The right scale drops three spreads below its minimum and the left only one. A
			// negative floor is then raised to 0 unless the data itself is negative. For example,
			// right values 40..60 give a spread of 20, a floor of -20 that becomes 0, and a
			// ceiling of 80. Left values 2.0..2.1 get a spread of 0.2 and a range of 1.8 to 2.3.
			float yMinValue_changed;
			if (line == 1) {
				yMinValue_changed = yMinValue - 3 * intervalY;
			} else {
				yMinValue_changed = yMinValue - intervalY;
			}

			if (yMinValue_changed < 0) {
				yMinValue_changed = yMinValue < 0 ? yMinValue : 0;
			}
			float yMaxValue_changed = yMaxValue + intervalY;
			// All-zero data arrives here with both bounds at 0, and the range is widened to 0..2
			// so the axis has height.
			if (yMaxValue_changed == yMinValue_changed) {
				yMaxValue_changed = 2;
				yMinValue_changed = 0;
			}
			mXYMultipleSeriesRenderer.setYAxisMin(yMinValue_changed, line);
			mXYMultipleSeriesRenderer.setYAxisMax(yMaxValue_changed, line);
			// 根据最大最小值，设定Label
			float newintervalY = (yMaxValue_changed - yMinValue_changed) / Y_POINT_NUM;
			if (line == 0) {
				for (int i = 0; i <= Y_POINT_NUM; i++) {
					double x = i * newintervalY + yMinValue_changed;
					if (i != 0 && i != Y_POINT_NUM && !mLeftYValues.isEmpty()) {
						switch (P_UNIT) {
						case 1:
							mXYMultipleSeriesRenderer.addYTextLabel(x, DisplayFormatter.formatRounded((float) x), line);
							break;
						case 2:
							mXYMultipleSeriesRenderer.addYTextLabel(x, DisplayFormatter.formatSignificant((float) x), line);
							break;
						default:
							mXYMultipleSeriesRenderer.addYTextLabel(x, DisplayFormatter.formatPrecise((float) x), line);
							break;
						}
					} else
						mXYMultipleSeriesRenderer.addYTextLabel(x, "", line);
				}
			} else {
				for (int i = 0; i <= Y_POINT_NUM; i++) {
					double x = i * newintervalY + yMinValue_changed;
					// The right scale always uses significant-digit formatting, whatever P_UNIT
					// is.
					if (i != 0 && i != Y_POINT_NUM && !mRightYValues.isEmpty()) {
						mXYMultipleSeriesRenderer.addYTextLabel(x, DisplayFormatter.formatSignificant((float) x), line);
					} else {
						mXYMultipleSeriesRenderer.addYTextLabel(x, "", line);
					}
				}
			}
		}
	}

	private void setXYSeriesData()
	{
		// An empty line gets one point at (-1, -1), left of the -0.2 axis minimum, so nothing from
		// it falls inside the drawn x range.
		mLeftXYSeries.clear();
		if (!mLeftYValues.isEmpty()) {
			for (int i = 0; i < mLeftYValues.size(); i++) {
				mLeftXYSeries.add(i, mLeftYValues.get(i));
			}
		} else {
			mLeftXYSeries.add(-1.0d, -1.0d);
		}

		mRightXYSeries.clear();
		if (!mRightYValues.isEmpty()) {
			for (int i = 0; i < mRightYValues.size(); i++) {
				mRightXYSeries.add(i, mRightYValues.get(i));
			}
		} else {
			mRightXYSeries.add(-1.0d, -1.0d);
		}
	}

	/**
	 * 获取View
	 */
	public GraphicalView getView()
	{
		return mGraphicalView;
	}

	/**
	 * The lists are copied, so later changes to the caller's lists show only after another
	 * setData. A null list throws from addAll.
	 */
	public void setData(List<Date> xs, List<Float> ys1, List<Float> ys2)
	{
		mXDates.clear();
		mXDates.addAll(xs);
		mLeftYValues.clear();
		mLeftYValues.addAll(ys1);
		mRightYValues.clear();
		mRightYValues.addAll(ys2);
		refresh();
	}

	public void setUnit(int P_UNIT)
	{
		this.P_UNIT = P_UNIT;
	}
}
