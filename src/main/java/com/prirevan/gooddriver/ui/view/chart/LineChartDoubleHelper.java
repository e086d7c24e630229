/*
 * Draws two Y series against one shared X list in a single achartengine line chart, each on its
 * own Y scale. The left series uses scale 0 with its axis on the left and a shaded area below the
 * line; the right series uses scale 1 with its axis on the right. The constructor builds the
 * renderers, dataset and view once. Each later setData replaces the stored X and Y lists and
 * refreshes, which recomputes the axis ranges, refills both series and repaints. Floors set by
 * setMinYLimit are read only during that refresh, so they take effect from the next setData call.
 */
package com.prirevan.gooddriver.ui.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.prirevan.gooddriver.util.DateUtils;

import java.util.ArrayList;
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

public class LineChartDoubleHelper
{
    /**
     * Scale indices, used both as the renderer's scale numbers and as indexes into minLimits and
     * the per-scale title array built in setRenderer.
     */
    private static final int LINE_LEFT = 0;
    private static final int LINE_RIGHT = 1;
    /**
     * Seeds for the max and min searches; MIN_VALUE is also the default floor in minLimits, so the
     * Y minimum is not raised until setMinYLimit is called.
     */
    private static final float MAX_VALUE = Float.MAX_VALUE;
    private static final float MIN_VALUE = -Float.MAX_VALUE;

    private final float LINE_WIDTH = 5;
    private final float POINT_STROKE_WIDTH = 4;
    private final int LINE_COLOR_LEFT = Color.parseColor("#CC0082E7");// 设置画笔颜色;
    private final int LINE_COLOR_RIGHT = Color.parseColor("#CCFF6600");// 设置画笔颜色;
    /**
     * Same RGB as the left line with a much lower alpha, used for the area shaded under the left
     * line.
     */
    private final int BELOW_COLOR_LEFT = Color.parseColor("#440082E7");
    private final int GRID_COLOR = Color.parseColor("#22000000");

    private Context mContext = null;

    private GraphicalView mGraphicalView = null;
    private XYMultipleSeriesRenderer mXYMultipleSeriesRenderer = null;
    private XYMultipleSeriesDataset mXYMultipleSeriesDataset = null;
    private XYSeries mLeftXYSeries = null;
    private XYSeries mRightXYSeries = null;

    private ArrayList<Float> mXValues = null;
    private ArrayList<Float> mLeftYValues = null;//Y数据
    private ArrayList<Float> mRightYValues = null;//Y数据
    private String xTitle = null;
    private String yTitle1 = null;
    private String yTitle2 = null;

    private ArrayList<Date> mDates = null;

    /**
     * Per-scale lower bound for the Y axis minimum, indexed by LINE_LEFT and LINE_RIGHT and
     * checked in setRenderer.
     */
    private float[] minLimits;

    public LineChartDoubleHelper(Context context, String xTitle, String yTitle1, String yTitle2)
    {
        // Defaults to 10 Y labels and plain, small points.
        this(context, xTitle, yTitle1, yTitle2, 10);
    }

    private LineChartDoubleHelper(Context context, String xTitle, String yTitle1, String yTitle2, int number)
    {
        this(context, xTitle, yTitle1, yTitle2, number, false);
    }

    private LineChartDoubleHelper(Context context, String xTitle, String yTitle1, String yTitle2, int number, boolean displayPoint)
    {
        mContext = context;
        mXValues = new ArrayList<>();
        mLeftYValues = new ArrayList<>();
        mRightYValues = new ArrayList<>();
        minLimits = new float[]{MIN_VALUE, MIN_VALUE};

        this.xTitle = xTitle;
        this.yTitle1 = yTitle1;
        this.yTitle2 = yTitle2;
        // The titles must be stored before initView, because it names the two series after yTitle1
        // and yTitle2.
        initView(number, displayPoint);
    }

    /**
     * 获取左Y
     *
     * @param displayPoint 显示点
     * @return XYSeriesRenderer
     */
    private XYSeriesRenderer getLeftSeriesRenderer(boolean displayPoint)
    {
        // Builds the left line's style; it differs from the right one in color and in the filled
        // area below the line.
        XYSeriesRenderer rendererL = new XYSeriesRenderer();
        rendererL.setDisplayBoundingPoints(true);
        rendererL.setColor(LINE_COLOR_LEFT);// 设置画笔颜色
        rendererL.setLineWidth(LINE_WIDTH);

        // With displayPoint true, points are filled circles with stroke width 8; otherwise they
        // are plain points with width 4.
        if (displayPoint)
        {
            rendererL.setPointStyle(PointStyle.CIRCLE);// 设置点的样式
            rendererL.setFillPoints(true);
            rendererL.setPointStrokeWidth(POINT_STROKE_WIDTH * 2);
        } else
        {
            rendererL.setPointStyle(PointStyle.POINT);// 设置点的样式
            rendererL.setFillPoints(true);
            rendererL.setPointStrokeWidth(POINT_STROKE_WIDTH);
        }


        rendererL.setStroke(BasicStroke.SOLID);// 实线

        {
            // Shades the area below the line in the translucent left color; the right renderer
            // adds no such fill.
            XYSeriesRenderer.FillOutsideLine fillOutsideLine = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BELOW);
            fillOutsideLine.setColor(BELOW_COLOR_LEFT);
            rendererL.addFillOutsideLine(fillOutsideLine);
        }

        return rendererL;
    }

    /**
     * Same width, points and stroke as the left renderer, but in the right color and with no fill
     * below the line.
     */
    private XYSeriesRenderer getRightXYSeriesRenderer(boolean displayPoint)
    {
        XYSeriesRenderer rendererR = new XYSeriesRenderer();
        rendererR.setDisplayBoundingPoints(true);
        rendererR.setColor(LINE_COLOR_RIGHT);// 设置画笔颜色;
        rendererR.setLineWidth(LINE_WIDTH);

        if (displayPoint)
        {
            rendererR.setPointStyle(PointStyle.CIRCLE);// 设置点的样式
            rendererR.setFillPoints(true);
            rendererR.setPointStrokeWidth(POINT_STROKE_WIDTH * 2);
        } else
        {
            rendererR.setPointStyle(PointStyle.POINT);// 设置点的样式
            rendererR.setFillPoints(true);
            rendererR.setPointStrokeWidth(POINT_STROKE_WIDTH);
        }

        rendererR.setStroke(BasicStroke.SOLID);// 实线
        rendererR.setStroke(BasicStroke.SOLID);// 实线
        return rendererR;
    }

    /**
     * 得到X的最大值
     *
     * @return 数值
     */
    private float getXMaxValue()
    {
        // Starts at the lowest float so any value replaces it; with no X values the result stays
        // at -Float.MAX_VALUE.
        float resultValue = MIN_VALUE;
        for (float value : mXValues)
        {
            if (value > resultValue) resultValue = value;
        }
        return resultValue;
    }

    /**
     * 得到Y的最大值
     *
     * @return 数值
     */
    private float getYMaxValue(int line)
    {
        // Any line value other than LINE_LEFT reads the right list.
        float resultValue = MIN_VALUE;
        if (line == LINE_LEFT)
        {
            for (float value : mLeftYValues)
            {
                if (value > resultValue) resultValue = value;
            }
        } else
        {
            for (float value : mRightYValues)
            {
                if (value > resultValue) resultValue = value;
            }
        }
        return resultValue;
    }

    /**
     * 得到Y的最小值
     *
     * @return 数值
     */
    private float getYMinValue(int line)
    {
        // Starts at the highest float so any value replaces it; an empty list returns
        // Float.MAX_VALUE.
        float resultValue = MAX_VALUE;
        if (line == LINE_LEFT)
        {
            for (float value : mLeftYValues)
            {
                if (value < resultValue) resultValue = value;
            }
        } else
        {
            for (float value : mRightYValues)
            {
                if (value < resultValue) resultValue = value;
            }
        }
        return resultValue;
    }

    /**
     * 初始化渲染器设置
     *
     * @param number Y坐标数量
     */
    private void initRenderer(int number)
    {
        mXYMultipleSeriesRenderer.setXLabels(10);// 设置x坐标个数
        mXYMultipleSeriesRenderer.setYLabels(number);// 设置y坐标个数
        mXYMultipleSeriesRenderer.setAxisTitleTextSize(20);
        mXYMultipleSeriesRenderer.setChartTitleTextSize(0);
        mXYMultipleSeriesRenderer.setLabelsTextSize(16);// 设置标签的文字大小
        mXYMultipleSeriesRenderer.setXLabelsAlign(Paint.Align.CENTER);// 设置刻度显示方向
        mXYMultipleSeriesRenderer.setYLabelsAlign(Paint.Align.CENTER, LINE_LEFT);
        mXYMultipleSeriesRenderer.setYLabelsAlign(Paint.Align.CENTER, LINE_RIGHT);
        mXYMultipleSeriesRenderer.setZoomButtonsVisible(false);// 设置放大缩小按钮是否显示
        // Zoom, pan and clicks are all off, so the ranges set in setRenderer are exactly what is
        // shown.
        mXYMultipleSeriesRenderer.setZoomEnabled(false, false);// 禁止放大缩小
        mXYMultipleSeriesRenderer.setPanEnabled(false, false);
        mXYMultipleSeriesRenderer.setClickEnabled(false);
        mXYMultipleSeriesRenderer.setInScroll(true);
        mXYMultipleSeriesRenderer.setShowLegend(false);// 设置隐藏曲线标签
        mXYMultipleSeriesRenderer.setPointSize(0);// 设置点的大小
        mXYMultipleSeriesRenderer.setApplyBackgroundColor(true);// 设置背景颜色
        mXYMultipleSeriesRenderer.setBackgroundColor(Color.WHITE);// 把背景颜色设置成白色
        int margins[] = {20, 20, -10, 20};
        mXYMultipleSeriesRenderer.setMargins(margins);// 设置图表的外边框(上/左/下/右)
        mXYMultipleSeriesRenderer.setMarginsColor(Color.WHITE);// 设置四周背景色

        mXYMultipleSeriesRenderer.setAxesColor(Color.BLACK);
        mXYMultipleSeriesRenderer.setXLabelsColor(Color.BLACK);
        // Each scale's labels take its own line's color so an axis can be matched to its line.
        mXYMultipleSeriesRenderer.setYLabelsColor(LINE_LEFT, LINE_COLOR_LEFT);
        mXYMultipleSeriesRenderer.setYLabelsColor(LINE_RIGHT, LINE_COLOR_RIGHT);

        mXYMultipleSeriesRenderer.setShowAxes(true);// 是否显示坐标
        mXYMultipleSeriesRenderer.setShowGridX(true);// 是否显示网格
        mXYMultipleSeriesRenderer.setShowGridY(true);// 是否显示网格
        mXYMultipleSeriesRenderer.setGridColor(GRID_COLOR);

        // Places scale 0's axis on the left edge and scale 1's on the right edge.
        mXYMultipleSeriesRenderer.setYAxisAlign(Paint.Align.LEFT, LINE_LEFT);
        mXYMultipleSeriesRenderer.setYAxisAlign(Paint.Align.RIGHT, LINE_RIGHT);
    }

    private void initView(int number, boolean displayPoint)
    {
        // 图表初始化
        mXYMultipleSeriesRenderer = new XYMultipleSeriesRenderer(2);
        // The renderer is built with two scales. Series renderers pair with dataset series by
        // order, so the left renderer is added first to match mLeftXYSeries, which is added to the
        // dataset first.
        mXYMultipleSeriesRenderer.addSeriesRenderer(getLeftSeriesRenderer(displayPoint));// 将曲线加入图表
        mXYMultipleSeriesRenderer.addSeriesRenderer(getRightXYSeriesRenderer(displayPoint));// 添加另一条曲线

        // Runs after the renderer is created because it configures that instance.
        initRenderer(number);

        // 实例化数据
        mXYMultipleSeriesDataset = new XYMultipleSeriesDataset();

        // The second argument is the scale the series is plotted against, so this series uses the
        // left axis range.
        mLeftXYSeries = new XYSeries(yTitle1, LINE_LEFT);
        mXYMultipleSeriesDataset.addSeries(mLeftXYSeries);

        mRightXYSeries = new XYSeries(yTitle2, LINE_RIGHT);
        mXYMultipleSeriesDataset.addSeries(mRightXYSeries);

        // The view is created once and kept; later updates change the dataset and renderer it
        // holds and then repaint it.
        mGraphicalView = ChartFactory.getLineChartView(mContext, mXYMultipleSeriesDataset, mXYMultipleSeriesRenderer);

    }

    /**
     * 刷新视图
     */
    private void refresh()
    {
        // Axis ranges come from the stored lists first, then the series are refilled, and only
        // then is the view repainted.
        setRenderer();
        setXYSeriesData();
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
     * 渲染设置
     */
    private void setRenderer()
    {
        // The X axis always starts at 0 and ends at the largest X value, which also gets a text
        // label showing xTitle.
        mXYMultipleSeriesRenderer.setXAxisMin(0);
        mXYMultipleSeriesRenderer.setXAxisMax(getXMaxValue());
        // Clearing first keeps labels from earlier refreshes from piling up.
        mXYMultipleSeriesRenderer.clearXTextLabels();
        mXYMultipleSeriesRenderer.clearYTextLabels();
        mXYMultipleSeriesRenderer.addXTextLabel(getXMaxValue(), xTitle);

        if (mDates != null && mDates.size() == mXValues.size())
        {
            for (int i = 0; i < mDates.size(); i++)
            {
                mXYMultipleSeriesRenderer.addXTextLabel(mXValues.get(i), DateUtils.formatDate(mDates.get(i), "MM月dd日\nHH:mm"));
            }
        }


        String[] yTitles = {yTitle1, yTitle2};
        for (int yTitlesIndex = 0; yTitlesIndex < yTitles.length; yTitlesIndex++)
        {
            double yMax = getYMaxValue(yTitlesIndex);
            double yMin = getYMinValue(yTitlesIndex);
            // Padding equals the data span on each side. Example: values 10 to 20 give a span of
            // 10, so the axis runs from 0 to 30.
            double yHeight = yMax - yMin;
            // Flat data gives a zero span, so a third of the value's size is used instead, or 1
            // when it is zero. Example: all 9 gives a span of 3, so the axis runs from 6 to 12;
            // all 0 gives -1 to 1.
            if (yHeight == 0)
            {
                yHeight = yMax != 0 ? Math.abs(yMax) / 3 : 1;
            }


            yMin -= yHeight;

            // The floor only raises the minimum, and never above the lowest data value. Example:
            // data 10 to 20 padded down to 0 with a floor of 5 gives 5; a floor of 15 is capped at
            // the data minimum 10.
            if (yMin < minLimits[yTitlesIndex])
            {
                yMin = minLimits[yTitlesIndex];
                if (yMin > this.getYMinValue(yTitlesIndex))
                {
                    yMin = this.getYMinValue(yTitlesIndex);
                }
            }

            yMax += yHeight;

            mXYMultipleSeriesRenderer.setYAxisMin(yMin, yTitlesIndex);
            mXYMultipleSeriesRenderer.setYAxisMax(yMax, yTitlesIndex);

            // Each axis shows its series title at its top value.
            mXYMultipleSeriesRenderer.addYTextLabel(yMax, yTitles[yTitlesIndex], yTitlesIndex);
        }
    }

    private void setXYSeriesData()
    {
        // 加点数据到曲线中去
        mLeftXYSeries.clear();
        // Pairs each Y value with the X value at the same index. The two Y lists may differ in
        // length, but neither may be longer than the X list or get() throws.
        for (int i = 0; i < mLeftYValues.size(); i++)
        {
            mLeftXYSeries.add(mXValues.get(i), mLeftYValues.get(i));
        }

        mRightXYSeries.clear();
        for (int i = 0; i < mRightYValues.size(); i++)
        {
            mRightXYSeries.add(mXValues.get(i), mRightYValues.get(i));
        }
    }

    /**
     * 返回视图
     *
     * @return 视图类
     */
    public GraphicalView getView()
    {
        // Returns the same view built in the constructor on every call, so it can be placed in a
        // layout before any data is set.
        return mGraphicalView;
    }

    /**
     * 设置帧数据
     *
     * @param xValues  X轴数据
     * @param yValues1 Y轴左数据
     * @param yValues2 Y轴右数据
     */
    public void setData(List<Float> xValues, List<Float> yValues1, List<Float> yValues2)
    {
        // Copies the inputs into this helper's own lists, so later changes to the caller's lists
        // do not reach the chart until the next setData.
        mXValues.clear();
        mXValues.addAll(xValues);

        mLeftYValues.clear();
        mLeftYValues.addAll(yValues1);

        mRightYValues.clear();
        mRightYValues.addAll(yValues2);

        // Recomputes the ranges and series from the new lists and repaints at once.
        refresh();
    }

    public void setMinYLimit(float yLimit1, float yLimit2)
    {
        // Only stores the floors; they take effect when setData next triggers a refresh.
        minLimits[0] = yLimit1;
        minLimits[1] = yLimit2;
    }
}
