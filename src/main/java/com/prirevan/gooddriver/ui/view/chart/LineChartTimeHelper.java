/*
 * Plots one series of values against dates as an achartengine time chart, with each point's value
 * printed on the chart. setData copies the dates and values into the helper's lists, records the
 * indexes of the largest and smallest value, and then refreshes. setRenderer picks the visible X
 * window and the Y range from those indexes, setTimeData refills the series, and the view
 * repaints. Zoom and pan work only along X, so points outside the first window can be reached by
 * scrolling.
 */
package com.prirevan.gooddriver.ui.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.BasicStroke;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.xclcharts.common.DensityUtil;

/**
 * 帧 折线图
 */
public class LineChartTimeHelper
{
    private GraphicalView mGraphicalView = null;
    private Context mContext = null;

    private XYMultipleSeriesRenderer mXYMultipleSeriesRenderer = null;

    private XYMultipleSeriesDataset mXYMultipleSeriesDataSet = null;
    private TimeSeries mTimeSeries = null;
    private ArrayList<Date> xValues = null;
    private ArrayList<Double> yValues = null;

    /**
     * Indexes into yValues of the largest and smallest value, or -1 when no data has been set or
     * the value list was empty.
     */
    private int mMaxValueIndex = -1;
    private int mMinValueIndex = -1;

    public LineChartTimeHelper(Context context)
    {
        mContext = context;

        xValues = new ArrayList<>();
        yValues = new ArrayList<>();

        initView();
    }

    /**
     * dip to px
     *
     * @param dip dip
     * @return px
     */
    private float getPx(float dip)
    {
        // Converts dip to pixels for the current screen, so text sizes and margins scale with
        // density.
        return DensityUtil.dip2px(mContext, dip);
    }

    /**
     * 获得一条折线图层
     *
     * @return XYSeriesRenderer
     */
    private XYSeriesRenderer getXYSeriesRenderer()
    {
        // Line with filled circle points and the value drawn at each point with at most two
        // decimals, plus a translucent fill below the line.
        XYSeriesRenderer r = new XYSeriesRenderer();
        r.setDisplayBoundingPoints(true);
        r.setColor(Color.parseColor("#CC0082E7"));// 设置画笔颜色
        r.setLineWidth(4);

        r.setPointStyle(PointStyle.CIRCLE);// 设置点的样式
        r.setFillPoints(true);
        r.setPointStrokeWidth(4);// 设置曲线转折处的连接点的大小

        r.setStroke(BasicStroke.SOLID);// 实线

        r.setChartValuesFormat(new DecimalFormat("#.##"));
        r.setDisplayChartValues(true);
        r.setChartValuesTextSize(getPx(10));
        r.setChartValuesTextAlign(Paint.Align.CENTER);
        r.setDisplayChartValuesDistance(0);

        {
            XYSeriesRenderer.FillOutsideLine fillOutsideLine = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BELOW);
            fillOutsideLine.setColor(Color.parseColor("#440082E7"));
            r.addFillOutsideLine(fillOutsideLine);
        }

        return r;
    }

    /**
     * 初始化渲染器设置
     */
    private void initRenderer()
    {
        mXYMultipleSeriesRenderer.setYLabels(10);// 设置y坐标个数
        mXYMultipleSeriesRenderer.setAxisTitleTextSize(0);
        mXYMultipleSeriesRenderer.setChartTitleTextSize(0);
        mXYMultipleSeriesRenderer.setLabelsTextSize(getPx(12));// 设置标签的文字大小
        mXYMultipleSeriesRenderer.setXLabelsAlign(Paint.Align.CENTER);// 设置刻度显示方向
        mXYMultipleSeriesRenderer.setYLabelsAlign(Paint.Align.RIGHT);
        mXYMultipleSeriesRenderer.setZoomButtonsVisible(false);// 设置放大缩小按钮是否显示
        // Zoom and pan along X only, so the Y range computed in setRenderer stays fixed while
        // scrolling.
        mXYMultipleSeriesRenderer.setZoomEnabled(true, false);// 只允许X方向放大缩小
        mXYMultipleSeriesRenderer.setPanEnabled(true, false);
        mXYMultipleSeriesRenderer.setClickEnabled(false);
        mXYMultipleSeriesRenderer.setInScroll(true);
        mXYMultipleSeriesRenderer.setShowLegend(false);// 设置隐藏曲线标签
        mXYMultipleSeriesRenderer.setPointSize(8);// 设置点的大小
        mXYMultipleSeriesRenderer.setApplyBackgroundColor(true);// 设置背景颜色
        mXYMultipleSeriesRenderer.setBackgroundColor(Color.WHITE);// 把背景颜色设置成白色
        // Top 12, left 32, bottom 4 and right 0 dip, converted to pixels and truncated to int.
        int margins[] = {(int) getPx(12), (int) getPx(32), (int) getPx(4), 0};
        mXYMultipleSeriesRenderer.setMargins(margins);// 设置图表的外边框(上/左/下/右)
        mXYMultipleSeriesRenderer.setMarginsColor(Color.WHITE);// 设置四周背景色

        // Axes are fully transparent and also hidden below, so the grid lines are the only visible
        // guide.
        mXYMultipleSeriesRenderer.setAxesColor(Color.parseColor("#00000000"));
        mXYMultipleSeriesRenderer.setXLabelsColor(Color.parseColor("#CC000000"));
        mXYMultipleSeriesRenderer.setYLabelsColor(0, Color.parseColor("#CC0082E7"));

        mXYMultipleSeriesRenderer.setShowAxes(false);// 是否显示坐标
        mXYMultipleSeriesRenderer.setShowGridX(true);// 是否显示网格
        mXYMultipleSeriesRenderer.setShowGridY(false);// 是否显示网格
        mXYMultipleSeriesRenderer.setGridColor(Color.parseColor("#22000000"));
    }

    private void initView()
    {
        mXYMultipleSeriesRenderer = new XYMultipleSeriesRenderer();

        initRenderer();

        // 图表初始化
        mXYMultipleSeriesRenderer.addSeriesRenderer(getXYSeriesRenderer());// 将曲线加入图表
        mXYMultipleSeriesDataSet = new XYMultipleSeriesDataset();

        mTimeSeries = new TimeSeries("");
        mXYMultipleSeriesDataSet.addSeries(mTimeSeries);

        // The last argument is the date format used for the X labels.
        mGraphicalView = ChartFactory.getTimeChartView(mContext, mXYMultipleSeriesDataSet, mXYMultipleSeriesRenderer, "MM月");

    }

    /**
     * 刷新视图
     */
    private void refresh()
    {
        setRenderer();
        setTimeData();
        repaint();
    }

    /**
     * 重绘方法
     */
    private void repaint()
    {
        mGraphicalView.repaint();
    }

    /**
     * 设置最大值的位置
     */
    private void setMaxValueIndex()
    {
        mMaxValueIndex = -1;
        double maxValue = -Double.MAX_VALUE;
        for (int i = 0; i < yValues.size(); i++)
        {
            double temp = yValues.get(i);
            // Strict comparison keeps the first index when several values tie for the maximum.
            if (temp > maxValue)
            {
                maxValue = temp;
                mMaxValueIndex = i;
            }
        }
    }

    /**
     * 设置最小值的位置
     */
    private void setMinValueIndex()
    {
        mMinValueIndex = -1;
        double minValue = Double.MAX_VALUE;
        for (int i = 0; i < yValues.size(); i++)
        {
            double temp = yValues.get(i);
            // Strict comparison keeps the first index when several values tie for the minimum.
            if (temp < minValue)
            {
                minValue = temp;
                mMinValueIndex = i;
            }
        }
    }

    /**
     * 渲染设置
     *
     */
    private void setRenderer()
    {
        // With no data the previous axis ranges stay in place, while setTimeData still clears the
        // plotted series.
        if (xValues.isEmpty() || yValues.isEmpty()) return;

        if(xValues.size() == 1)
        {
            // One point would give a zero-width X axis, so the range is widened by one second on
            // each side of it.
            mXYMultipleSeriesRenderer.setXAxisMin(xValues.get(0).getTime() - 1000);
            mXYMultipleSeriesRenderer.setXAxisMax(xValues.get(0).getTime() + 1000);
        }
        else
        {
            // Shows at most the last 12 points at first. Example: with 20 dates the axis starts at
            // index 8; with 5 dates it starts at index 0.
            mXYMultipleSeriesRenderer.setXAxisMin(xValues.get(xValues.size() >= 12 ? xValues.size() - 12 : 0).getTime());
            mXYMultipleSeriesRenderer.setXAxisMax(xValues.get(xValues.size() - 1).getTime());
        }

        double yMax, yMin;
        // A single nonzero value v gets an axis from half to one and a half times v, for example
        // 10 gives 5 to 15; a single zero goes to the general branch.
        if(yValues.size() == 1 && yValues.get(0) != 0)
        {
            yMin = yValues.get(0) * 0.5;
            yMax = yValues.get(0) * 1.5;
        }
        else
        {
            yMin = yValues.get(mMinValueIndex);
            yMax = yValues.get(mMaxValueIndex);
            double yHeight = yMax - yMin;
            if(yHeight == 0)
            {
                // With all values equal, the value itself becomes the span. Example: all 8 gives
                // an axis from 0 to 12. All 0 gives a span of 1.
                yHeight = yMin != 0 ? yMin : 1;
            }

            // A full span below the minimum and half a span above the maximum. Example: values 4
            // to 10 give a span of 6, so the axis runs from -2 to 13.
            yMin -= yHeight;
            yMax += yHeight / 2.0d;
        }

        mXYMultipleSeriesRenderer.setYAxisMin(yMin);
        mXYMultipleSeriesRenderer.setYAxisMax(yMax);

        //x轴点数
        mXYMultipleSeriesRenderer.setXLabels(xValues.size() <= 8 ? xValues.size() : 8);
    }

    private void setTimeData()
    {
        // Cleared before the empty check so that setting empty data removes the old line.
        mTimeSeries.clear();
        if (xValues.isEmpty()) return;

        // 加点数据到曲线中去
        // yValues is indexed by X position, so it must be at least as long as xValues or get()
        // throws.
        for (int i = 0; i < xValues.size(); i++)
        {
            mTimeSeries.add(xValues.get(i), yValues.get(i));
        }
    }

    /**
     * Valid after setData; -1 before any data or when the value list was empty.
     */
    public int getMaxValueIndex()
    {
        return mMaxValueIndex;
    }

    public int getMinValueIndex()
    {
        return mMinValueIndex;
    }

    /**
     * 返回视图
     *
     * @return 视图类
     */
    public GraphicalView getView()
    {
        return mGraphicalView;
    }

    /**
     * 手动设置帧数据
     * @param xValue X轴数据
     * @param yValue Y轴数据
     */
    public void setData(List<Date> xValue, List<Double> yValue)
    {
        // Copies the caller's lists, so later changes to them do not reach the chart until the
        // next setData.
        xValues.clear();
        xValues.addAll(xValue);

        yValues.clear();
        yValues.addAll(yValue);

        // Both indexes must be updated before refresh, because setRenderer reads the Y range
        // through them.
        setMaxValueIndex();
        setMinValueIndex();

        refresh();
    }
}
