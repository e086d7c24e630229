/*
 * Builds and owns an AChartEngine line chart for one series of float X and double Y points. The
 * constructor stores the context and axis titles, then builds the series renderer, the shared
 * multi-series renderer and the dataset, and creates the view once; callers fetch it with getView.
 * Each setData call replaces the held point lists and runs refresh, which recomputes the axis
 * ranges and end labels, copies the points into the series, and repaints. Renderer, dataset and
 * series are reused across updates, so the view itself is never rebuilt.
 */
package com.prirevan.gooddriver.main.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.BasicStroke;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class LineChartSingleHelper
{
    private Context mContext;

    private GraphicalView mGraphicalView;

    private XYMultipleSeriesRenderer mXYMultipleSeriesRenderer;
    private XYMultipleSeriesDataset mXYMultipleSeriesDataset;

    private XYSeriesRenderer mXYSeriesRenderer;
    private XYSeries mXYSeries;

    /**
     * Parallel lists: entry i of each forms one point. They belong to this helper and are refilled
     * by setData rather than replaced by the caller's lists.
     */
    private ArrayList<Float> mXValues;
    private ArrayList<Double> mYValues;

    private String xTitle, yTitle;

    /**
     * 构造方法
     *
     * @param context
     */
    public LineChartSingleHelper(Context context, String xTitle, String yTitle)
    {
        mContext = null;

        mGraphicalView = null;

        mXYMultipleSeriesRenderer = null;
        mXYMultipleSeriesDataset = null;

        mXYSeriesRenderer = null;
        mXYSeries = null;

        mXValues = null;
        mYValues = null;

        this.xTitle = null;
        this.yTitle = null;

        mContext = context;

        mXValues = new ArrayList<Float>();
        mYValues = new ArrayList<Double>();

        // The titles must be set before initView runs, because initView names the series after
        // yTitle and setRenderer later uses both titles as axis labels.
        this.xTitle = xTitle;
        this.yTitle = yTitle;

        // The view exists from here on but holds no points until the first setData.
        initView();
    }

    /**
     * These widths and colors are shared by the series renderer and by the Y label color set in
     * initRenderer.
     */
    private final float LINE_WIDTH = 5;
    private final float POINT_STROKE_WIDTH = 4;
    private final int LINE_COLOR = Color.parseColor("#CC0082E7");
    private final int BELOW_COLOR = Color.parseColor("#440082E7");
    private final int GRID_COLOR = Color.parseColor("#22000000");

    /**
     * 设置渲染器
     *
     * @return
     */
    private XYSeriesRenderer getSeriesRenderer()
    {
        XYSeriesRenderer renderer = new XYSeriesRenderer();
        // 显示可见范围边界外的点
        renderer.setDisplayBoundingPoints(true);
        // 设置折线颜色
        renderer.setColor(LINE_COLOR);
        // 设置折线宽度
        renderer.setLineWidth(LINE_WIDTH);
        // 显示圆点
        renderer.setPointStyle(PointStyle.POINT);
        renderer.setFillPoints(true);
        // 圆点大小
        renderer.setPointStrokeWidth(POINT_STROKE_WIDTH);
        // 线装样式
        renderer.setStroke(BasicStroke.SOLID);

        // A BELOW fill shades the area under the line with BELOW_COLOR.
        XYSeriesRenderer.FillOutsideLine fill = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BELOW);
        fill.setColor(BELOW_COLOR);
        renderer.addFillOutsideLine(fill);

        return renderer;
    }

    /**
     * 获取点数据最大的X值
     *
     * @return -
     */
    private float getXMaxValue()
    {
        // The scan starts from Float.MIN_VALUE, so an empty list returns that start value
        // unchanged.
        float returnValue = Float.MIN_VALUE;
        for (float xValue : mXValues)
            if (xValue > returnValue) returnValue = xValue;
        return returnValue;
    }

    /**
     * 获取点数据最小的X值
     *
     * @return -
     */
    private float getXMinValue()
    {
        float returnValue = Float.MAX_VALUE;
        for (float xValue : mXValues)
            if (xValue < returnValue) returnValue = xValue;
        return returnValue;
    }

    /**
     * 获取点数据最大的Y值
     *
     * @return -
     */
    private double getYMaxValue()
    {
        // The scan starts from Double.MIN_VALUE, and an empty list returns that value; setRenderer
        // uses the result as the top of the data range.
        double returnValue = Double.MIN_VALUE;
        for (double yValue : mYValues)
            if (yValue > returnValue) returnValue = yValue;
        return returnValue;
    }

    /**
     * 获取点数据最小的Y值
     *
     * @return -
     */
    private double getYMinValue()
    {
        // An empty list returns Double.MAX_VALUE; setRenderer uses the result as the bottom of the
        // data range.
        double returnValue = Double.MAX_VALUE;
        for (double yValue : mYValues)
            if (yValue < returnValue) returnValue = yValue;
        return returnValue;
    }

    /**
     * 初始化渲染
     */
    private void initRenderer()
    {
        // X轴刻度数
        mXYMultipleSeriesRenderer.setXLabels(10);
        // Y轴刻度数
        mXYMultipleSeriesRenderer.setYLabels(10);
        // 坐标轴标题文字大小
        mXYMultipleSeriesRenderer.setAxisTitleTextSize(20);
        // 图表标题文本大小
        mXYMultipleSeriesRenderer.setChartTitleTextSize(0);
        // 轴刻度值文字大小
        mXYMultipleSeriesRenderer.setLabelsTextSize(16);
        // 设置X轴坐标文本位置
        mXYMultipleSeriesRenderer.setXLabelsAlign(Paint.Align.CENTER);
        // 设置Y轴坐标文本位置
        mXYMultipleSeriesRenderer.setYLabelsAlign(Paint.Align.CENTER);
        // 工具栏
        mXYMultipleSeriesRenderer.setZoomButtonsVisible(false);
        // 是否允许缩放
        mXYMultipleSeriesRenderer.setZoomEnabled(false, false);
        // 设置后无法在y轴方向拖动
        mXYMultipleSeriesRenderer.setPanEnabled(false, false);
        // With zoom, pan and click all off, the axis ranges set in setRenderer are the ones the
        // user sees.
        mXYMultipleSeriesRenderer.setClickEnabled(false);
        // 滚动.true不重新计算轴最大最小值
        mXYMultipleSeriesRenderer.setInScroll(true);
        // 是否显示图例
        mXYMultipleSeriesRenderer.setShowLegend(false);
        // 设置数据点的大小，一般和wxyseriesrenderer的setpointstrokewidth结合使用.
        mXYMultipleSeriesRenderer.setPointSize(0f);
        // 是否改变背景色
        mXYMultipleSeriesRenderer.setApplyBackgroundColor(true);
        // 背景色
        mXYMultipleSeriesRenderer.setBackgroundColor(Color.WHITE);
        // 上、左、下、右轴边距
        mXYMultipleSeriesRenderer.setMargins(new int[]{10, 20, -10, 20});
        // 边框背景色
        mXYMultipleSeriesRenderer.setMarginsColor(Color.WHITE);
        // 坐标轴颜色
        mXYMultipleSeriesRenderer.setAxesColor(Color.BLACK);
        // X 坐标刻度颜色
        mXYMultipleSeriesRenderer.setXLabelsColor(Color.BLACK);
        // Y 坐标刻度颜色
        mXYMultipleSeriesRenderer.setYLabelsColor(0, LINE_COLOR);
        // 坐标轴显示
        mXYMultipleSeriesRenderer.setShowAxes(true);
        // 显示网格
        mXYMultipleSeriesRenderer.setShowGridX(true);
        mXYMultipleSeriesRenderer.setShowGridY(true);
        // 网格颜色
        mXYMultipleSeriesRenderer.setGridColor(GRID_COLOR);
    }

    /**
     * 初始化视图
     */
    private void initView()
    {
        // The one series renderer is added here and the one series below; AChartEngine pairs them
        // by index, so each must stay at index 0.
        mXYMultipleSeriesRenderer = new XYMultipleSeriesRenderer();
        mXYSeriesRenderer = getSeriesRenderer();
        mXYMultipleSeriesRenderer.addSeriesRenderer(mXYSeriesRenderer);
        initRenderer();

        mXYMultipleSeriesDataset = new XYMultipleSeriesDataset();

        mXYSeries = new XYSeries(yTitle);
        mXYMultipleSeriesDataset.addSeries(mXYSeries);

        // The view keeps references to this dataset and renderer, so later changes to either show
        // up after a repaint without recreating the view.
        mGraphicalView = ChartFactory.getLineChartView(mContext, mXYMultipleSeriesDataset, mXYMultipleSeriesRenderer);

    }

    /**
     * 刷新
     */
    private void refresh()
    {
        // Order matters: axis ranges come from the held lists, then the series is rebuilt, and
        // only then does the view repaint.
        setRenderer();
        setXYSeriesData();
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
     * 设置渲染
     */
    private void setRenderer()
    {
        // The X axis always starts at 0 and ends at the largest X. Old text labels are cleared
        // first so that titles from earlier calls do not pile up, and xTitle is drawn at the right
        // end of the axis.
        double xMinValue = 0;
        mXYMultipleSeriesRenderer.setXAxisMin(xMinValue);
        float xMaxValue = getXMaxValue();
        mXYMultipleSeriesRenderer.setXAxisMax(xMaxValue);
        mXYMultipleSeriesRenderer.clearXTextLabels();
        mXYMultipleSeriesRenderer.clearYTextLabels();
        mXYMultipleSeriesRenderer.addXTextLabel(xMaxValue, xTitle);

        double yMaxValue = getYMaxValue();
        double yMinValue = getYMinValue();

        // Both ends are padded by the spread, with the bottom clamped at 0. For values 20..50 the
        // spread is 30, so the axis runs 0..80 after -10 is clamped. If every value is 40, the
        // spread becomes 40, giving 0..80. If every value is 0, the spread becomes 1, giving 0..1.
        double difValue = yMaxValue - yMinValue;
        if (difValue == 0) difValue = yMinValue != 0 ? yMinValue : 1;

        yMinValue = yMinValue - difValue;
        if (yMinValue < 0) yMinValue = 0;
        yMaxValue = yMaxValue + difValue;

        mXYMultipleSeriesRenderer.setYAxisMin(yMinValue);
        mXYMultipleSeriesRenderer.setYAxisMax(yMaxValue);
        // yTitle is placed as a text label at the top of the padded Y range.
        mXYMultipleSeriesRenderer.addYTextLabel(yMaxValue, yTitle);
    }

    /**
     * 设置数据
     */
    private void setXYSeriesData()
    {
        // The series is cleared so no old points remain. The loop runs over the Y count, so
        // mXValues needs at least as many entries as mYValues; extra X values are ignored.
        mXYSeries.clear();
        for (int i = 0; i < mYValues.size(); i++)
        {
            float xValue = mXValues.get(i);
            double yValue = mYValues.get(i);
            mXYSeries.add(xValue, yValue);
        }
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
    public void setData(ArrayList<Float> xValues, ArrayList<Double> yValues)
    {
        // The caller's elements are copied into this helper's own lists, so later edits to the
        // caller's lists do not reach the chart until the next setData.
        mXValues.clear();
        mXValues.addAll(xValues);
        mYValues.clear();
        mYValues.addAll(yValues);
        refresh();
    }
}
