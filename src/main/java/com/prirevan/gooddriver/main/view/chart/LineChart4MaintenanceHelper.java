/*
 * Draws an AChartEngine line chart that compares a previous and a current reading from the first
 * two entries of a DETECT_COLD_IDLE_DATA list, plotting each entry's water temperature values as X
 * against its throttle values as Y. The constructor copies the four lists out of those entries and
 * then runs initView. initView builds the two-series renderer, lets setChartSettings fit both axes
 * to the combined minimum and maximum of the two readings, pairs the lists into a dataset and
 * creates the view once. The type value only chooses the axis titles, and callers take the
 * finished view through getView.
 */
package com.prirevan.gooddriver.main.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.prirevan.gooddriver.model.bean.DETECT_COLD_IDLE_DATA;

import java.util.ArrayList;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 线形图 为保养提醒  帮助类
 */
public class LineChart4MaintenanceHelper {

	private ArrayList<Integer> oldWaterTemper = null; // 之前水温数组值
	private ArrayList<Integer> newWaterTemper = null; // 当前水温数组值
	private ArrayList<Float> oldTpValue = null; // 之前节气门开度数组
	private ArrayList<Float> newTpValue = null; // 当前节气门开度数组
	/**
	 * Chooses the axis titles in setChartSettings: 1 and 2 each set a pair of titles, and any
	 * other value leaves the titles unset.
	 */
	private int type = 0;

	private GraphicalView mGraphicalView = null; // 线形图对象

	// 把Float列表转成坐标数组
	private Float[] initCoordinateData(ArrayList<Float> list) {
		Float[] coor = new Float[list.size()];
		for (int i = 0; i < list.size(); i++) {
			coor[i] = list.get(i);
		}
		return coor;
	}

	// 把Integer列表转成坐标数组
	private Integer[] initCoordinateDataInt(ArrayList<Integer> list) {
		Integer[] coor = new Integer[list.size()];
		for (int i = 0; i < list.size(); i++) {
			coor[i] = list.get(i);
		}
		return coor;
	}

	// 这里得到ArrayList里面的最大值
	private float maxArrayList(ArrayList<Float> list) {
		// Starts from element 0, so an empty list throws IndexOutOfBoundsException; the same holds
		// for the other three min/max helpers.
		float MAX = list.get(0);
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) > MAX) {
				MAX = list.get(i);
			}
		}
		return MAX;
	}

	// 这里得到ArrayListInt里面的最大值
	private int maxArrayListInt(ArrayList<Integer> list) {
		int MAX = list.get(0);
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) > MAX) {
				MAX = list.get(i);
			}
		}
		return MAX;
	}

	// 这里得到ArrayList里面的最小值
	private float minArrayList(ArrayList<Float> list) {
		float MIN = list.get(0);
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) < MIN) {
				MIN = list.get(i);
			}
		}
		return MIN;
	}

	// 这里得到ArrayListInt里面的最小值
	private int minArrayListInt(ArrayList<Integer> list) {
		int MIN = list.get(0);
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) < MIN) {
				MIN = list.get(i);
			}
		}
		return MIN;
	}

	/**
	 * Value 1=MAX 2=MIN
	 */
	private float compareTo(float value1, float value2, int Value) {
		// Any Value other than 1 or 2 yields 0; on equal inputs value2 is returned, which is the
		// same number.
		float QuZhi = 0;
		// 如果是Max 则使用这个
		if (Value == 1) {
			if (value1 > value2) {
				QuZhi = value1;
			} else {
				QuZhi = value2;
			}
		}
		// 如果是Min 则使用这个
		else if (Value == 2) {
			if (value1 < value2) {
				QuZhi = value1;
			} else {
				QuZhi = value2;
			}
		} else {
			QuZhi = 0;
		}
		return QuZhi;
	}

	/**
	 * Value 1=MAX 2=MIN
	 */
	private int compareTo(int value1, int value2, int Value) {
		int QuZhi = 0;
		// 如果是Max 则使用这个
		if (Value == 1) {
			if (value1 > value2) {
				QuZhi = value1;
			} else {
				QuZhi = value2;
			}
		}
		// 如果是Min 则使用这个
		else if (Value == 2) {
			if (value1 < value2) {
				QuZhi = value1;
			} else {
				QuZhi = value2;
			}
		} else {
			QuZhi = 0;
		}
		return QuZhi;
	}

	/** 获得图表的数据 */
	private XYMultipleSeriesDataset buildDataset(String[] titles,
			ArrayList<Integer[]> wXValues, ArrayList<Float[]> wYValues) {
		// 首先创建XYMultipleSeriesDataset
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		int length = titles.length;
		// 定义并加入XYSeries类型的对象 / XYSeries将用来维护数据
		// 同时把XYSeries加到XYMultipleSeriesDataset中去
		for (int i = 0; i < length; i++) {
			// Each series is built from the X and Y arrays at the same index as its title, so both
			// lists need at least titles.length entries.
			XYSeries series = new XYSeries(titles[i], 0);
			Integer[] xV = wXValues.get(i);
			Float[] yV = wYValues.get(i);
			// The X array sets the point count, so a Y array shorter than its X array throws
			// ArrayIndexOutOfBoundsException.
			int seriesLength = xV.length;
			for (int k = 0; k < seriesLength; k++) {
				series.add(xV[k], yV[k]);
			}
			dataset.addSeries(series);
		}
		return dataset;
	}

	/**
	 * The two series renderers are added green then blue, and they match by index the old and new
	 * series that initView adds to the dataset in that order.
	 */
	private XYMultipleSeriesRenderer getLineChartRenderer() {
		XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		renderer.setAxisTitleTextSize(16);
		renderer.setChartTitleTextSize(20);
		renderer.setLabelsTextSize(15);
		renderer.setLegendTextSize(15);
		renderer.setPointSize(5f);
		int[] margins = { 20, 30, 15, 20 }; // 上左下右边距
		renderer.setMargins(margins);
		renderer.setPointSize(3);

		XYSeriesRenderer r = new XYSeriesRenderer();
		r.setColor(Color.GREEN);
		r.setPointStyle(PointStyle.CIRCLE);
		renderer.addSeriesRenderer(r);

		r = new XYSeriesRenderer();
		r.setColor(Color.BLUE);// 设置线条的颜色
		r.setPointStyle(PointStyle.CIRCLE);
		renderer.addSeriesRenderer(r);
		return renderer;
	}

	private void initView(Context context) {
		// 两条折线的标题
		String[] titles = new String[] { "之前值", "当前值" };
		// 两条折线的X坐标
		ArrayList<Integer[]> mWXValues = new ArrayList<Integer[]>();
		// Old data goes first in both lists so it lines up with the "之前值" title and the green
		// renderer.
		mWXValues.add(initCoordinateDataInt(oldWaterTemper));
		mWXValues.add(initCoordinateDataInt(newWaterTemper));
		// 两条折线的Y坐标
		ArrayList<Float[]> mWYValues = new ArrayList<Float[]>();
		mWYValues.add(initCoordinateData(oldTpValue));
		mWYValues.add(initCoordinateData(newTpValue));
		XYMultipleSeriesRenderer mRenderer = getLineChartRenderer();
		// 所有折线的点都设为实心
		int length = mRenderer.getSeriesRendererCount();
		for (int i = 0; i < length; i++) {
			((XYSeriesRenderer) mRenderer.getSeriesRendererAt(i))
					.setFillPoints(true);
		}
		// Runs before the dataset is built and reads the four field lists, so all four must be
		// non-empty.
		setChartSettings(mRenderer);// 设定显示效果
		// X轴刻度数取两组数据中较多的点数
		mRenderer.setXLabels(compareTo(oldWaterTemper.size(),
				newWaterTemper.size(), 1));

		mRenderer.setShowGrid(true); // 显示网格
		mRenderer.setXLabelsAlign(Paint.Align.RIGHT);// 数据刻度文本对齐方式
		mRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		mRenderer.setZoomButtonsVisible(false);// 坐标轴放大缩小按钮的可见性
		mRenderer.setZoomEnabled(false, false);// 坐标轴是否可缩放
		mRenderer.setPanEnabled(false);// 坐标轴是否可拖动
		mRenderer.setClickEnabled(false);
		mGraphicalView = ChartFactory.getLineChartView(context,
				buildDataset(titles, mWXValues, mWYValues), mRenderer);
		repaint();
	}

	/** 图表刷新方法 */
	private void repaint() {
		mGraphicalView.repaint();
	}

	/**
	 * Fits both axes to the union of the old and new readings, so neither line is clipped by the
	 * other's range.
	 */
	private void setChartSettings(XYMultipleSeriesRenderer renderer) {
		if (type == 1) {
			renderer.setYTitle("节气门开度(%)");
			renderer.setXTitle("水温(℃)");
		} else if (type == 2) {
			renderer.setYTitle("蓄电池电压(V)");
			renderer.setXTitle("时间(min)");
		}

		// 定义X轴的最大最小值
		double maxX = compareTo(maxArrayListInt(oldWaterTemper),
				maxArrayListInt(newWaterTemper), 1);
		double minX = compareTo(minArrayListInt(oldWaterTemper),
				minArrayListInt(newWaterTemper), 2);
		// X gets one unit of room past the highest temperature; for example, old temperatures
		// 20..80 and new 25..90 give an X axis from 20 to 91.
		renderer.setXAxisMin(minX);// 这里得到X轴最小值
		renderer.setXAxisMax(maxX + 1);// 这里得到X轴最大值
		// 定义Y轴的最大最小值
		double maxY = compareTo(maxArrayList(oldTpValue),
				maxArrayList(newTpValue), 1);
		double minY = compareTo(minArrayList(oldTpValue),
				minArrayList(newTpValue), 2);
		// The bounds are truncated to int before padding by 2. Example: throttle values spanning
		// 10.5 to 30.2 give Y from 8 to 32 and (int)19.7 + 3 = 22 Y labels.
		renderer.setYAxisMin((int) minY - 2);// 这里得到Y轴最小值
		renderer.setYAxisMax((int) maxY + 2);// 这里得到Y轴最大值
		renderer.setYLabels((int) (maxY - minY) + 3);// Y轴刻度数(分段数)

		renderer.setApplyBackgroundColor(true);
		renderer.setBackgroundColor(Color.WHITE * 1);
		renderer.setMarginsColor(Color.WHITE);
		renderer.setAxesColor(Color.BLACK);
		renderer.setLabelsColor(Color.BLACK);
	}

	/**
	 * Expects at least two entries: entry 0 is the previous reading, entry 1 the current one, and
	 * any further entries are ignored.
	 */
	public LineChart4MaintenanceHelper(Context context, ArrayList<DETECT_COLD_IDLE_DATA> DetectColdIdleDataList, int mType) {
		oldTpValue = DetectColdIdleDataList.get(0).getTp();
		newTpValue = DetectColdIdleDataList.get(1).getTp();
		oldWaterTemper = DetectColdIdleDataList.get(0).getWaterTemper();
		newWaterTemper = DetectColdIdleDataList.get(1).getWaterTemper();

		type = mType;

		// The values are copied into the dataset here, so the chart shows the data as it was at
		// construction.
		initView(context);
	}

	/**
	 * Returns the view built in the constructor.
	 */
	public GraphicalView getView() {
		return mGraphicalView;
	}
}
