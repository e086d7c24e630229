/*
 * Builds an AChartEngine time chart for one series of dates and double values, with each point's
 * value printed on the chart. The constructor creates the renderers, dataset, an empty TimeSeries
 * and the view once. setData copies the lists, records the indices of the largest and smallest Y,
 * then refreshes. Refreshing sets the visible date window to at most the last twelve points, pads
 * the Y range using those indices, rebuilds the series and repaints. Horizontal zoom and pan are
 * enabled, so the user can move outside that window, while the Y range stays fixed.
 */
package com.prirevan.gooddriver.main.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.BasicStroke;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

/**
 * 以时间作为X轴的折线图帮助类
 */
public class LineChartTimeHelper
{
    private GraphicalView mGraphicalView;

    private Context mContext;

    private XYMultipleSeriesRenderer mXYMultipleSeriesRenderer;
    private XYMultipleSeriesDataset mXYMultipleSeriesDataset;

    private XYSeriesRenderer mXYSeriesRenderer;
    private TimeSeries mTimeSeries;

    /**
     * Parallel lists: entry i of each forms one dated point. They are owned here and refilled by
     * setData.
     */
    private ArrayList<Date> xValues;
    private ArrayList<Double> yValues;

    /**
     * These are indices into yValues for the largest and smallest value from the last setData.
     * Each is -1 before any data and when yValues is empty.
     */
    private int mMaxValueIndex;
    private int mMinValueIndex;

    /**
     * 构造方法
     *
     * @param context
     */
    public LineChartTimeHelper(Context context)
    {
        mGraphicalView = null;

        mContext = null;

        mXYMultipleSeriesRenderer = null;
        mXYMultipleSeriesDataset = null;

        mXYSeriesRenderer = null;
        mTimeSeries = null;

        xValues = null;
        yValues = null;

        mMaxValueIndex = -1;
        mMinValueIndex = -1;

        mContext = context;

        xValues = new ArrayList<Date>();
        yValues = new ArrayList<Double>();

        initView();
    }

    /**
     * Converts dp to pixels using the screen density, adding 0.5f so that a later int cast rounds
     * to nearest. For example, 10dp at density 1.75 gives 17.5 + 0.5 = 18.0, which casts to 18.
     */
    private float getPx(float dp)
    {
        float scale = mContext.getResources().getDisplayMetrics().density;
        return dp * scale + 0.5f;
    }

    /**
     * 设置渲染器
     *
     * @return
     */
    private XYSeriesRenderer getXYSeriesRenderer()
    {
        XYSeriesRenderer renderer = new XYSeriesRenderer();
        // 显示可见范围边界外的点
        renderer.setDisplayBoundingPoints(true);
        // 设置折线颜色
        renderer.setColor(Color.parseColor("#CC0082E7"));
        // 设置折线宽度
        renderer.setLineWidth(4);
        // 显示圆点
        renderer.setPointStyle(PointStyle.CIRCLE);
        renderer.setFillPoints(true);
        // 圆点大小
        renderer.setPointStrokeWidth(4);
        // 线装样式
        renderer.setStroke(BasicStroke.SOLID);
        // 显示数值
        renderer.setChartValuesFormat(new DecimalFormat("#.##"));
        // Values are drawn at each point in the "#.##" format, so 3.14159 shows as 3.14 and 2.0 as
        // 2.
        renderer.setDisplayChartValues(true);
        renderer.setChartValuesTextSize(getPx(10));
        renderer.setChartValuesTextAlign(Paint.Align.CENTER);
        renderer.setDisplayChartValuesDistance(0);

        XYSeriesRenderer.FillOutsideLine fill = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BELOW);
        fill.setColor(Color.parseColor("#440082E7"));
        renderer.addFillOutsideLine(fill);

        return renderer;
    }

    /**
     * 初始化渲染
     */
    private void initRenderer()
    {
        // Y轴坐标上的刻度数
        mXYMultipleSeriesRenderer.setYLabels(10);
        // 坐标轴标题文字大小
        mXYMultipleSeriesRenderer.setAxisTitleTextSize(0);
        // 图表标题文本大小
        mXYMultipleSeriesRenderer.setChartTitleTextSize(0);
        // 轴刻度值文字大小
        mXYMultipleSeriesRenderer.setLabelsTextSize(getPx(12));
        // 设置X轴坐标文本位置
        mXYMultipleSeriesRenderer.setXLabelsAlign(Paint.Align.CENTER);
        // 设置Y轴坐标文本位置
        mXYMultipleSeriesRenderer.setYLabelsAlign(Paint.Align.RIGHT);
        // 工具栏
        mXYMultipleSeriesRenderer.setZoomButtonsVisible(false);
        // 是否允许缩放
        mXYMultipleSeriesRenderer.setZoomEnabled(true, false);
        // 设置后无法在y轴方向拖动
        mXYMultipleSeriesRenderer.setPanEnabled(true, false);
        mXYMultipleSeriesRenderer.setClickEnabled(false);
        // 滚动.true不重新计算轴最大最小值
        mXYMultipleSeriesRenderer.setInScroll(true);
        // 是否显示图例
        mXYMultipleSeriesRenderer.setShowLegend(false);
        // 设置数据点的大小，一般和wxyseriesrenderer的setpointstrokewidth结合使用.
        mXYMultipleSeriesRenderer.setPointSize(8f);
        // 是否改变背景色
        mXYMultipleSeriesRenderer.setApplyBackgroundColor(true);
        // 背景色
        mXYMultipleSeriesRenderer.setBackgroundColor(Color.WHITE);
        // 上、左、下、右轴边距
        mXYMultipleSeriesRenderer.setMargins(new int[]{(int) getPx(12), (int) getPx(32), (int) getPx(4), 0});
        // 边框背景色
        mXYMultipleSeriesRenderer.setMarginsColor(Color.WHITE);
        // 坐标轴颜色
        mXYMultipleSeriesRenderer.setAxesColor(Color.parseColor("#00000000"));
        // X 坐标刻度颜色
        mXYMultipleSeriesRenderer.setXLabelsColor(Color.parseColor("#CC000000"));
        // Y 坐标刻度颜色
        mXYMultipleSeriesRenderer.setYLabelsColor(0, Color.parseColor("#CC0082E7"));
        // 坐标轴显示
        mXYMultipleSeriesRenderer.setShowAxes(false);
        // 显示网格
        mXYMultipleSeriesRenderer.setShowGridX(true);
        mXYMultipleSeriesRenderer.setShowGridY(false);
        // 网格颜色
        mXYMultipleSeriesRenderer.setGridColor(Color.parseColor("#22000000"));
    }

    /**
     * 初始化视图
     */
    private void initView()
    {
        mXYMultipleSeriesRenderer = new XYMultipleSeriesRenderer();
        initRenderer();
        mXYSeriesRenderer = getXYSeriesRenderer();
        mXYMultipleSeriesRenderer.addSeriesRenderer(mXYSeriesRenderer);

        mXYMultipleSeriesDataset = new XYMultipleSeriesDataset();

        mTimeSeries = new TimeSeries("");
        mXYMultipleSeriesDataset.addSeries(mTimeSeries);

        // A time chart draws the X values as dates formatted with the given pattern.
        mGraphicalView = ChartFactory.getTimeChartView(mContext, mXYMultipleSeriesDataset, mXYMultipleSeriesRenderer, "MM月");
    }

    /**
     * 刷新
     */
    private void refresh()
    {
        // setRenderer reads mMaxValueIndex and mMinValueIndex, so setData must compute them before
        // this runs.
        setRenderer();
        setTimeData();
        repaint();
    }

    /**
     * 重绘
     */
    private void repaint()
    {
        mGraphicalView.repaint();
    }

    /**
     * 设置MaxValueIndex
     */
    private void setMaxValueIndex()
    {
        // The index is reset first so that an empty list leaves -1. The strict comparison keeps
        // the first index on ties: for [3, 7, 7, 2] the result is 1.
        mMaxValueIndex = -1;
        double tempMaxValueIndex = Integer.MIN_VALUE;
        for (int i = 0; i < yValues.size(); i++)
        {
            double tempValue = yValues.get(i);
            if (tempValue > tempMaxValueIndex)
            {
                tempMaxValueIndex = tempValue;
                mMaxValueIndex = i;
            }
        }
    }

    /**
     * 设置MinValueIndex
     */
    private void setMinValueIndex()
    {
        // This works like the max scan. The first index wins on ties, so [2, 5, 2] gives 0 and [3,
        // 7, 7, 2] gives 3.
        mMinValueIndex = -1;
        double tempMinValueIndex = Integer.MAX_VALUE;
        for (int i = 0; i < yValues.size(); i++)
        {
            double tempValue = yValues.get(i);
            if (tempValue < tempMinValueIndex)
            {
                tempMinValueIndex = tempValue;
                mMinValueIndex = i;
            }
        }
    }

    /**
     * 设置渲染
     */
    private void setRenderer()
    {
        // With no data the axis ranges are left as they were, while setTimeData still clears the
        // series.
        if (xValues.isEmpty() || yValues.isEmpty()) return;

        // At most the last MAX_COUNT dates are shown at first. With 20 dates, startIndex is 8, so
        // the window runs from xValues[8] to xValues[19]; with 5 dates it starts at 0. The window
        // only makes sense when xValues ascend in time.
        final int MAX_COUNT = 12;

        if (xValues.size() == 1)
        {
            // A single date gets a 1000 ms margin on each side, so the axis range has a non-zero
            // width.
            mXYMultipleSeriesRenderer.setXAxisMin(xValues.get(0).getTime() - 1000L);
            mXYMultipleSeriesRenderer.setXAxisMax(xValues.get(0).getTime() + 1000L);
        }
        else
        {
            int startIndex = xValues.size() >= MAX_COUNT ? (xValues.size() - MAX_COUNT) : 0;
            mXYMultipleSeriesRenderer.setXAxisMin(xValues.get(startIndex).getTime());
            mXYMultipleSeriesRenderer.setXAxisMax(xValues.get(xValues.size() - 1).getTime());
        }

        // A single non-zero value is centred with the axis running from half to one and a half
        // times it, so 40 gives 20..60. A single 0 goes to the else branch and gives -1..0.5.
        if (yValues.size() == 1 && yValues.get(0) != 0)
        {
            double yMinValue = (yValues.get(0) * 0.5);
            double yMaxValue = (yValues.get(0) * 1.5);
            mXYMultipleSeriesRenderer.setYAxisMin(yMinValue);
            mXYMultipleSeriesRenderer.setYAxisMax(yMaxValue);
        }
        else
        {
            // This relies on the indices computed in setData, which are valid here because yValues
            // was checked to be non-empty above.
            double yMinValue = yValues.get(mMinValueIndex);
            double yMaxValue = yValues.get(mMaxValueIndex);

            // The axis is padded by the full spread below and half the spread above, with no clamp
            // at 0. For values 20..50 the spread is 30, giving -10..65. If all values are 40, the
            // spread becomes 40, giving 0..60. If all values are 0, the spread becomes 1.
            double difValue = yMaxValue - yMinValue;
            if (difValue == 0) difValue = yMinValue != 0 ? yMinValue : 1;

            yMinValue = yMinValue - difValue;
            yMaxValue = yMaxValue + (difValue / 2);

            mXYMultipleSeriesRenderer.setYAxisMin(yMinValue);
            mXYMultipleSeriesRenderer.setYAxisMax(yMaxValue);
        }

        // The label count is capped at 8: 5 dates give 5 labels and 20 dates give 8.
        mXYMultipleSeriesRenderer.setXLabels(xValues.size() > 8 ? 8 : xValues.size());
    }

    /**
     * 设置时间数据
     */
    private void setTimeData()
    {
        // The series is cleared before the early return, so empty data empties the chart. The loop
        // runs over the X count, so yValues needs at least as many entries as xValues.
        mTimeSeries.clear();
        if (xValues.isEmpty()) return;
        for (int i = 0; i < xValues.size(); i++)
        {
            Date xValue = xValues.get(i);
            double yValue = yValues.get(i);
            mTimeSeries.add(xValue, yValue);
        }
    }

    /**
     * 获取最大值下标
     *
     * @return int
     */
    public int getMaxValueIndex()
    {
        // Before any setData, or when the last Y list was empty, this returns -1.
        return mMaxValueIndex;
    }

    /**
     * 获取最小值下标
     *
     * @return int
     */
    public int getMinValueIndex()
    {
        return mMinValueIndex;
    }

    /**
     * 获取视图
     *
     * @return GraphicalView
     */
    public GraphicalView getView()
    {
        return mGraphicalView;
    }

    /**
     * 设置X坐标数据 & Y坐标数据
     *
     * @param xValues X坐标数据
     * @param yValues Y坐标数据
     */
    public void setData(ArrayList<Date> xValues, ArrayList<Double> yValues)
    {
        // The caller's elements are copied first. The extreme indices are then computed before
        // refresh, because setRenderer reads them.
        this.xValues.clear();
        this.xValues.addAll(xValues);
        this.yValues.clear();
        this.yValues.addAll(yValues);
        setMaxValueIndex();
        setMinValueIndex();
        refresh();
    }
}
