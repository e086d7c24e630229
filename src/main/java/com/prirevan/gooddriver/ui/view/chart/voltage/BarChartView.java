/*
 * Draws a bar chart of daily voltage readings with the XCLCharts BarChart, one bar per record
 * labelled with its month and day. initBarChart configures axes, grid and labels once at
 * construction, onSizeChanged sizes the chart, and render hands each draw to the library. setData
 * picks one reading per record by a mode value (1 start, 2 minimum, 3 end), colours each bar by
 * its level, widens the data axis to fit and either installs the data at once or starts an
 * AnimationThread that grows the bars in turn. Animation threads and setData share mBarChart's
 * data source, guarded by mDataSourceLock and each thread's isAlive flag.
 */
package com.prirevan.gooddriver.ui.view.chart.voltage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;

import com.prirevan.gooddriver.cache.voltage.VoltageRecord;
import com.prirevan.gooddriver.util.DateUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.xclcharts.chart.BarChart;
import org.xclcharts.chart.BarData;
import org.xclcharts.chart.CustomLineData;
import org.xclcharts.common.DensityUtil;
import org.xclcharts.common.IFormatterDoubleCallBack;
import org.xclcharts.common.IFormatterTextCallBack;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;
import org.xclcharts.view.ChartView;

public class BarChartView extends ChartView
{
	private final static boolean DEBUG = false;
	private final static String TAG = "BarChartView";
	/**
	 * Bar colours: blue for level 0, orange for levels 1 and 2 and for a non-severe level 3, red
	 * for a severe level 3 (see addData).
	 */
	private final int COLOR_BLUE = Color.parseColor("#16CCD8");
	private final int COLOR_ORANGE = Color.parseColor("#FFAB31");
	private final int COLOR_RED = Color.parseColor("#FF602A");
	private final int COLOR_GREY = Color.parseColor("#888888");
	private final int COLOR_GREY_LINE = Color.parseColor("#88E8E8E8");
	private final int COLOR_BLACK = Color.BLACK;

	/**
	 * The one chart instance, configured in initBarChart, refilled by setData, drawn by render and
	 * also given data by the animation threads.
	 */
	private BarChart mBarChart = new BarChart();

	/**
	 * Every constructor runs initView, so the chart is configured however the view is created.
	 */
	public BarChartView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initView();
	}

	public BarChartView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}

	public BarChartView(Context context)
	{
		super(context);
		initView();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		// The chart range follows the view's current pixel size, so the padding and plot area are
		// laid out against the new width and height.
		super.onSizeChanged(w, h, oldw, oldh);

		// 设定图所占范围(下面统计图相对位置)
		mBarChart.setChartRange(w, h);
	}

	@Override
	public List<XChart> bindChart()
	{
		return null;
	}

	private void initView()
	{
		initBarChart();
	}

	/**
	 * Any exception from the library setup is printed and swallowed, which can leave the chart
	 * only partly configured.
	 */
	private void initBarChart()
	{
		try
		{
			// 设定布局留白
			mBarChart.setPadding(DensityUtil.dip2px(getContext(), 24), DensityUtil.dip2px(getContext(), 30), DensityUtil.dip2px(getContext(), 20), DensityUtil.dip2px(getContext(), 40));

			// 轴数据源
			mBarChart.getDataAxis().setAxisMax(15d);
			// Default axis span is 5 to 15 in steps of 1, the same bounds setData keeps for a mode
			// other than 1 to 3.
			mBarChart.getDataAxis().setAxisMin(5d);
			mBarChart.getDataAxis().setAxisSteps(1d);
			mBarChart.getDataAxis().setDetailModeSteps(0);
			mBarChart.getDataAxis().setAxisLineStyle(XEnum.AxisLineStyle.NONE);
			mBarChart.getDataAxis().getAxisPaint().setColor(COLOR_GREY);
			mBarChart.getDataAxis().getAxisPaint().setStrokeWidth(0.1f);
			mBarChart.getDataAxis().showAxisLine(); // 控制轴显示
			mBarChart.getDataAxis().hideTickMarks(); // 隐藏线
			mBarChart.getDataAxis().getTickLabelPaint().setTextSize(DensityUtil.dip2px(getContext(), 11));
			mBarChart.getDataAxis().getTickLabelPaint().setColor(COLOR_GREY);
			mBarChart.getDataAxis().setLabelFormatter(new IFormatterTextCallBack()
			{
				@Override
				public String textFormatter(String value)
				{
					// Tick values arrive as text and are parsed, then printed with one decimal, so
					// "12" becomes "12.0"; text that is not a number throws NumberFormatException
					// here.
					return new DecimalFormat("#0.0").format(Double.parseDouble(value));
				}
			});

			// 类目轴(x轴)
			mBarChart.getCategoryAxis().hideAxisLine();
			mBarChart.getCategoryAxis().hideTickMarks();
			mBarChart.getCategoryAxis().getTickLabelPaint().setTextSize(DensityUtil.dip2px(getContext(), 11));
			mBarChart.getCategoryAxis().getTickLabelPaint().setColor(COLOR_BLACK);
			mBarChart.getCategoryAxis().setTickLabelMargin(DensityUtil.dip2px(getContext(), 10));

			// 网格
			mBarChart.getPlotGrid().getHorizontalLinePaint().setColor(COLOR_GREY_LINE);
			mBarChart.getPlotGrid().getHorizontalLinePaint().setStrokeWidth(1f);
			mBarChart.getPlotGrid().showHorizontalLines();
			mBarChart.getPlotGrid().getOddRowsBgColorPaint().setColor(Color.RED);
			mBarChart.getPlotGrid().getEvenRowsBgColorPaint().setColor(Color.RED);

			mBarChart.getBar().setItemLabelVisible(true);
			mBarChart.getBar().getItemLabelPaint().setTextSize(DensityUtil.dip2px(getContext(), 11));
			mBarChart.getBar().getItemLabelPaint().setColor(COLOR_GREY);
			mBarChart.getBar().setBarStyle(XEnum.BarStyle.FILL);
			mBarChart.getBar().setBarMaxPxWidth(DensityUtil.dip2px(getContext(), 30));

			// 不能拖动
			mBarChart.disablePanMode();
			mBarChart.disableScale();

			mBarChart.setItemLabelFormatter(new IFormatterDoubleCallBack()
			{
				@Override
				public String doubleFormatter(Double value)
				{
					// Bar value labels get one decimal, for example 12.34 is shown as "12.3".
					return new DecimalFormat("#0.0").format(value);
				}
			});

			mBarChart.getPlotLegend().hide();

			mBarChart.setBarCenterStyle(XEnum.BarCenterStyle.SPACE);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void render(Canvas canvas)
	{
		try
		{
			// Errors while drawing are logged and do not leave this method.
			mBarChart.render(canvas);
		} catch (Exception e)
		{
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Builds three parallel lists where index i holds a category label, a value and a colour. With
	 * a mode other than 1 to 3, labels are still added but no values or colours.
	 */
	public void setData(List<VoltageRecord> dataList, int value)
	{
		List<String> mCategories = new ArrayList<String>(); // 刻度
		ArrayList<Double> dataMain = new ArrayList<Double>(); // 数据
		ArrayList<Integer> dataColor = new ArrayList<Integer>(); // 颜色

		// 设置Y坐标轴
		float minVoltage = 5;
		float maxVoltage = 15;
		// Starting axis bounds per mode: 1 gives 8 to 13, 2 gives 5 to 10, 3 gives 10 to 15.
		switch (value)
		{
			case 1:
				minVoltage = 8;
				maxVoltage = 13;
				break;
			case 2:
				minVoltage = 5;
				maxVoltage = 10;
				break;
			case 3:
				minVoltage = 10;
				maxVoltage = 15;
				break;
		}

		for (VoltageRecord item : dataList)
		{
			mCategories.add(DateUtils.formatDate(item.getVoltageTime(), "MM-dd"));
			switch (value)
			{
				case 1:
					addData(item, dataMain, item.getStartValue(), dataColor, item.getStartValueLevel());
					// Bounds widen to take in each reading: in mode 1, a reading of 7.6 lowers the
					// minimum to 7.6 and 13.4 raises the maximum to 13.4. The minimum never
					// exceeds the maximum, so a reading below one bound cannot be above the other.
					if (minVoltage > item.getStartValue())
						minVoltage = item.getStartValue();
					else if (maxVoltage < item.getStartValue())
						maxVoltage = item.getStartValue();
					break;
				case 2:
					addData(item, dataMain, item.getMinValue(), dataColor, item.getMinValueLevel());
					if (minVoltage > item.getMinValue())
						minVoltage = item.getMinValue();
					else if (maxVoltage < item.getMinValue())
						maxVoltage = item.getMinValue();
					break;
				case 3:
					addData(item, dataMain, item.getEndValue(), dataColor, item.getEndValueLevel());
					if (minVoltage > item.getEndValue())
						minVoltage = item.getEndValue();
					else if (maxVoltage < item.getEndValue())
						maxVoltage = item.getEndValue();
					break;
			}

		}
		// 轴数据源
		mBarChart.getDataAxis().setAxisMax(maxVoltage);
		mBarChart.getDataAxis().setAxisMin(minVoltage);

		mBarChart.setCategories(mCategories);

		// A running animation is released first, so after release returns its run loop can no
		// longer install its own data source.
		if (mAnimationThread != null)
		{
			mAnimationThread.release();
			mAnimationThread = null;
		}

		if (playAnimation)
		{
			// Bars animate up from the current axis minimum.
			mAnimationThread = new AnimationThread(mBarChart.getDataAxis().getAxisMin(), new BarData("", dataMain, dataColor, COLOR_BLUE));
			mAnimationThread.start();
		} else
		{
			List<BarData> barDataList = new ArrayList<BarData>();
			barDataList.add(new BarData("", dataMain, dataColor, Color.RED));
			mBarChart.setDataSource(barDataList);
		}
	}

	/**
	 * Appends the value and at most one colour. A level outside 0 to 3 adds no colour, so
	 * dataColor ends up shorter than dataMain.
	 */
	private void addData(VoltageRecord item, List<Double> dataMain, double value, List<Integer> dataColor, int driveState)
	{
		dataMain.add(value);

		int voltageState = 0;
		switch (driveState)
		{
			case 0:
				dataColor.add(COLOR_BLUE);
				break;
			case 1:
			case 2:
				dataColor.add(COLOR_ORANGE);
				break;
			case 3:
			{
				boolean isSevere = item.isForcedAbnormal(); // 是否严重亏电
				// In level 3, isForcedAbnormal picks red (2) or orange (1).
				voltageState = isSevere ? 2 : 1;

				dataColor.add((voltageState == 0) ? COLOR_BLUE : ((voltageState == 1) ? COLOR_ORANGE : COLOR_RED));
			}
				break;
		}
	}

	/**
	 * Builds a horizontal reference line at the given value with hidden end caps and a
	 * right-aligned label drawn in the line's colour.
	 */
	private CustomLineData getCustomLineData(String txt, double value, int color)
	{
		CustomLineData result = new CustomLineData(txt, Double.valueOf(value), color, 1);

		result.setCustomLineCap(XEnum.DotStyle.HIDE);
		result.setLabelHorizontalPostion(Paint.Align.RIGHT);
		result.getLineLabelPaint().setColor(color);
		result.getLineLabelPaint().setStrokeWidth(1);
		result.getLineLabelPaint().setTextSize(DensityUtil.dip2px(getContext(), 5));

		return result;
	}

	/**
	 * Two thresholds per mode, with the red line below the orange, for example 7.5 and 8.5 in mode
	 * 2. Any other mode gives an empty list.
	 */
	private List<CustomLineData> getCustomLineDatas(int value)
	{
		List<CustomLineData> result = new ArrayList<CustomLineData>();
		switch (value)
		{
			case 1:
				result.add(getCustomLineData("严重亏电", 11, COLOR_RED));
				result.add(getCustomLineData("亏电", 11.5, COLOR_ORANGE));
				break;
			case 2:
				result.add(getCustomLineData("严重亏电", 7.5, COLOR_RED));
				result.add(getCustomLineData("亏电", 8.5, COLOR_ORANGE));
				break;
			case 3:
				result.add(getCustomLineData("严重亏电", 13.5, COLOR_RED));
				result.add(getCustomLineData("亏电", 13.7f, COLOR_ORANGE));
				break;
		}
		return result;
	}

	// ========================== 动画 ================================
	private boolean playAnimation = false;

	/**
	 * Only read by the next call to setData.
	 */
	public void setPlayAnimation(boolean value)
	{
		playAnimation = value;
	}

	private AnimationThread mAnimationThread = null;

	/**
	 * Makes release and run's check-then-set happen one after the other, so a released thread
	 * cannot install data after release returns.
	 */
	private final Object mDataSourceLock = new Object();

	/**
	 * Reveals the bars one at a time, 100 ms apart. Each bar at or above MIN is then raised by its
	 * own short-lived thread.
	 */
	private class AnimationThread extends Thread
	{
		private volatile boolean isAlive = false;
		private BarData mBarData = null;
		private final float MIN;

		/**
		 * Clears the chart and asks for a redraw on the caller's thread before start, so the old
		 * bars are gone when the animation begins.
		 */
		public AnimationThread(float min, BarData barData)
		{
			this.mBarData = barData;
			this.MIN = min;
			isAlive = true;
			mBarChart.setDataSource(null);
			BarChartView.this.postInvalidate();
		}

		/**
		 * A value below MIN is added at full height. Otherwise the bar starts at MIN and rises 0.1
		 * every 20 ms. With MIN 8 and a value of 12.3 that is about 42 steps, roughly 0.85 s.
		 */
		private void animationBar(List<Double> dataSeries, int index, double dateValue)
		{
			if (dateValue < MIN)
			{
				dataSeries.add(dateValue);
			} else
			{
				dataSeries.add(MIN * 1d);
				new Thread()
				{
					@Override
					public void run()
					{
						try
						{
							double i = MIN + 0.1;
							while (i < dateValue)
							{
								Thread.sleep(20);
								dataSeries.set(index, i);
								i += 0.1;
								// Once released, the bar stays at whatever height it has reached.
								if (!isAlive)
									return;
								BarChartView.this.postInvalidate();
							}
							// Adding 0.1 repeatedly collects rounding error and stops short of the
							// target, so the exact value is written at the end.
							dataSeries.set(index, dateValue);
							BarChartView.this.postInvalidate();
						} catch (Exception e)
						{
						}
					}
				}.start();
			}
		}

		private void release()
		{
			synchronized (mDataSourceLock)
			{
				isAlive = false;
			}
		}

		@SuppressWarnings("rawtypes")
		@Override
		public void run()
		{
			try
			{
				// A Vector is used because its methods are synchronized, and the growth threads
				// call set on it while this loop appends and the chart draws.
				Vector<Double> dataSeries = new Vector<Double>();
				List dataColor = new Vector();
				for (int i = 0; i < mBarData.getDataSet().size(); i++)
				{
					Thread.sleep(100);
					animationBar(dataSeries, i, mBarData.getDataSet().get(i));
					dataColor.add(mBarData.getDataColor().get(i));
					// Each pass wraps the same growing lists in a new BarData.
					BarData barData = new BarData("", dataSeries, dataColor, COLOR_BLACK);
					List<BarData> barDataList = new ArrayList<BarData>();
					barDataList.add(barData);

					synchronized (mDataSourceLock)
					{
						// Checked under the lock so that a release between building and installing
						// the data still wins.
						if (!isAlive)
							return;

						mBarChart.setDataSource(barDataList);
					}
					BarChartView.this.postInvalidate();
				}
			} catch (Exception e)
			{
			}
		}
	}

}
