/*
 * Draws an AChartEngine line chart with two Y scales: one shared list of X values, a left series
 * on scale 0 with a filled area below it, and a right series on scale 1, each with its own Y axis
 * and label colour. The constructor builds the renderer, an empty two-series dataset and the view
 * once. Each setData call replaces the three value lists with copies of the caller's contents, and
 * refresh recomputes the axis ranges, refills both series and repaints. Lower bounds set through
 * setMinYLimit only take effect on the next setData.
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

/** 线形图 双坐标系显示 */
public class LineChartDoubleHelper {
    /** 左边一条线 */
    private static final int LINE_LEFT = 0;
    /** 右边一条线 */
    private static final int LINE_RIGHT = 1;

    /**
     * MIN_VALUE is the negated largest float rather than Float.MIN_VALUE, which is the smallest
     * positive float, so maximum searches start below every possible value.
     */
    private static final float MAX_VALUE = Float.MAX_VALUE;
    private static final float MIN_VALUE = Float.MAX_VALUE * -1;

    /** 线的宽度 */
    private final float LINE_WIDTH = 5f;
    /** 点宽度 */
    private final float POINT_STROKE_WIDTH = 4f;

    /** 左边线条颜色 */
    private final int LINE_COLOR_LEFT = Color.parseColor("#cc0082e7");
    /** 右边线条颜色 */
    private final int LINE_COLOR_RIGHT = Color.parseColor("#ccff6600");
    /** 左边线以下填充颜色 */
    private final int BELOW_COLOR_LEFT = Color.parseColor("#440082e7");
    /** 网格颜色 */
    private final int GRID_COLOR = Color.parseColor("#22000000");

    private Context mContext = null; // 上下文

    private GraphicalView mGraphicalView = null; // 线形图对象
    private XYMultipleSeriesRenderer mXYMultipleSeriesRenderer = null; // 线形图渲染器
    private XYMultipleSeriesDataset mXYMultipleSeriesDataset = null; // 线形图数据
    private XYSeries mLeftXYSeries = null; // 左边坐标系平面直角系
    private XYSeries mRightXYSeries = null; // 右边坐标系平面直角系

    private ArrayList<Float> mXValues = null; // X轴数值
    private ArrayList<Float> mLeftYValues = null; // 左边坐标系Y轴数值
    private ArrayList<Float> mRightYValues = null; // 右边坐标系Y轴数值

    /**
     * Indexed by LINE_LEFT and LINE_RIGHT; both start at MIN_VALUE, so no lower bound applies
     * until setMinYLimit is called.
     */
    private float[] minLimits; // 左右两边Y轴最小值
    private String xTitle = null;
    private String yTitle1 = null;
    private String yTitle2 = null;

    /** 左边线条渲染器 */
    private XYSeriesRenderer getLeftSeriesRenderer() {
        XYSeriesRenderer renderer = new XYSeriesRenderer();
        renderer.setDisplayBoundingPoints(true);
        renderer.setColor(LINE_COLOR_LEFT); // 设置颜色
        renderer.setLineWidth(LINE_WIDTH); // 线宽
        renderer.setPointStyle(PointStyle.POINT); // 设置点的样式
        renderer.setFillPoints(true); // 填充点（显示的点是空心还是实心）
        renderer.setPointStrokeWidth(POINT_STROKE_WIDTH); // 设置点的线宽
        renderer.setStroke(BasicStroke.SOLID);

        // Fills the area between the left line and the bottom of the plot with a translucent
        // version of the left line colour; the right line has no fill.
        XYSeriesRenderer.FillOutsideLine fill = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BELOW);
        fill.setColor(BELOW_COLOR_LEFT);
        renderer.addFillOutsideLine(fill);

        return renderer;
    }

    /** 右边线条渲染器 */
    private XYSeriesRenderer getRightXYSeriesRenderer() {
        XYSeriesRenderer renderer = new XYSeriesRenderer();
        renderer.setDisplayBoundingPoints(true);
        renderer.setColor(LINE_COLOR_RIGHT); // 设置颜色
        renderer.setLineWidth(LINE_WIDTH); // 线宽
        renderer.setPointStyle(PointStyle.POINT); // 设置点的样式
        renderer.setFillPoints(true); // 填充点（显示的点是空心还是实心）
        renderer.setPointStrokeWidth(POINT_STROKE_WIDTH); // 设置点的线宽
        renderer.setStroke(BasicStroke.SOLID);
        return renderer;
    }

    /** X轴最大值 */
    private float getXMaxValue() {
        // An empty X list returns MIN_VALUE, which then becomes the X axis maximum.
        float value = MIN_VALUE;
        for (float item : mXValues) {
            if (item > value) {
                value = item;
            }
        }
        return value;
    }

    /** 获得指定Y轴最大值 */
    private float getYMaxValue(int lineIndex) {
        // Any index other than LINE_LEFT reads the right values; an empty list returns MIN_VALUE.
        if (lineIndex == LINE_LEFT) {
            float value = MIN_VALUE;
            for (float item : mLeftYValues) {
                if (item > value) {
                    value = item;
                }
            }
            return value;
        } else {
            float value = MIN_VALUE;
            for (float item : mRightYValues) {
                if (item > value) {
                    value = item;
                }
            }
            return value;
        }
    }

    /** 获得指定Y轴最小值 */
    private float getYMinValue(int lineIndex) {
        // Mirrors getYMaxValue; an empty list returns MAX_VALUE.
        if (lineIndex == LINE_LEFT) {
            float value = MAX_VALUE;
            for (float item : mLeftYValues) {
                if (item < value) {
                    value = item;
                }
            }
            return value;
        } else {
            float value = MAX_VALUE;
            for (float item : mRightYValues) {
                if (item < value) {
                    value = item;
                }
            }
            return value;
        }
    }

    /** 设置线形图UI */
    private void initRenderer() {
        // X,Y轴上的标签个数
        mXYMultipleSeriesRenderer.setXLabels(10);
        mXYMultipleSeriesRenderer.setYLabels(10);
        // 设置字体文本大小
        mXYMultipleSeriesRenderer.setAxisTitleTextSize(20);
        mXYMultipleSeriesRenderer.setChartTitleTextSize(0);
        mXYMultipleSeriesRenderer.setLabelsTextSize(16);
        // 刻度数字和刻度文字(X和Y轴)的左右位置
        mXYMultipleSeriesRenderer.setXLabelsAlign(Paint.Align.CENTER);
        // In these scale-indexed setters the second argument picks the Y axis: 0 for the left line
        // and 1 for the right.
        mXYMultipleSeriesRenderer.setYLabelsAlign(Paint.Align.CENTER, LINE_LEFT);
        mXYMultipleSeriesRenderer.setYLabelsAlign(Paint.Align.CENTER, LINE_RIGHT);

        mXYMultipleSeriesRenderer.setZoomButtonsVisible(false); // 缩放按钮
        mXYMultipleSeriesRenderer.setZoomEnabled(false, false); // 缩放
        mXYMultipleSeriesRenderer.setPanEnabled(false, false); // 拖动
        mXYMultipleSeriesRenderer.setClickEnabled(false); // 不允许点击
        mXYMultipleSeriesRenderer.setInScroll(true); // 设置组件是否在 ScrollView之内
        mXYMultipleSeriesRenderer.setShowLegend(false); // 不显示图例
        mXYMultipleSeriesRenderer.setPointSize(0); // 显示点大小
        mXYMultipleSeriesRenderer.setApplyBackgroundColor(true); // 应用背景色
        mXYMultipleSeriesRenderer.setBackgroundColor(Color.WHITE); // 背景色
        // 边距
        mXYMultipleSeriesRenderer.setMargins(new int[] { 10, 20, -10, 20 });
        mXYMultipleSeriesRenderer.setMarginsColor(Color.WHITE); // 边距颜色
        // 坐标轴及刻度标签颜色
        mXYMultipleSeriesRenderer.setAxesColor(Color.BLACK);
        mXYMultipleSeriesRenderer.setXLabelsColor(Color.BLACK);
        mXYMultipleSeriesRenderer.setYLabelsColor(LINE_LEFT, LINE_COLOR_LEFT);
        mXYMultipleSeriesRenderer.setYLabelsColor(LINE_RIGHT, LINE_COLOR_RIGHT);
        // 显示坐标系
        mXYMultipleSeriesRenderer.setShowAxes(true);
        // 显示网格
        mXYMultipleSeriesRenderer.setShowGridX(true);
        mXYMultipleSeriesRenderer.setShowGridY(true);
        mXYMultipleSeriesRenderer.setGridColor(GRID_COLOR);

        // Puts the left scale's axis on the left edge and the right scale's axis on the right
        // edge, so each line reads against its own range.
        mXYMultipleSeriesRenderer.setYAxisAlign(Paint.Align.LEFT, LINE_LEFT);
        mXYMultipleSeriesRenderer.setYAxisAlign(Paint.Align.RIGHT, LINE_RIGHT);
    }

    /**
     * Titles are stored before initView because the series names come from the Y titles, and
     * setRenderer uses all three for the axis end labels.
     */
    public LineChartDoubleHelper(Context context, String xTitle, String yTitle1, String yTitle2) {
        mContext = context;

        mXValues = new ArrayList<Float>();
        mLeftYValues = new ArrayList<Float>();
        mRightYValues = new ArrayList<Float>();

        minLimits = new float[2];
        minLimits[LINE_LEFT] = MIN_VALUE;
        minLimits[LINE_RIGHT] = MIN_VALUE;

        this.xTitle = xTitle;
        this.yTitle1 = yTitle1;
        this.yTitle2 = yTitle2;

        initView();
    }

    /** 初始化线形图，以及数据set */
    private void initView() {
        // Created with two scales so each series can have its own Y range; the renderers are added
        // in the same order as the series below, since AChartEngine pairs them by index.
        mXYMultipleSeriesRenderer = new XYMultipleSeriesRenderer(2); // 用于控制视图中坐标轴和线的默认位置和样式
        mXYMultipleSeriesRenderer.addSeriesRenderer(getLeftSeriesRenderer());
        mXYMultipleSeriesRenderer.addSeriesRenderer(getRightXYSeriesRenderer());
        initRenderer();

        mXYMultipleSeriesDataset = new XYMultipleSeriesDataset(); // 创建数据集
        // The second constructor argument binds the series to a scale: the left series to 0 and
        // the right series to 1.
        mLeftXYSeries = new XYSeries(yTitle1, LINE_LEFT);
        mXYMultipleSeriesDataset.addSeries(mLeftXYSeries); // 添加数据set
        mRightXYSeries = new XYSeries(yTitle2, LINE_RIGHT);
        mXYMultipleSeriesDataset.addSeries(mRightXYSeries); // 添加数据set

        // 视图
        mGraphicalView = ChartFactory.getLineChartView(mContext, mXYMultipleSeriesDataset, mXYMultipleSeriesRenderer);
    }

    /** 数据渲染、重画 */
    private void refresh() {
        // Axis ranges are computed from the stored lists, and then the series are refilled from
        // the same lists before the redraw.
        setRenderer();

        setXYSeriesData();
        repaint();
    }

    /** 视图刷新 */
    private void repaint() {
        mGraphicalView.repaint();
    }

    /** 渲染设置 */
    private void setRenderer() {
        // X always starts at 0 whatever the data, and ends at the largest X value.
        mXYMultipleSeriesRenderer.setXAxisMin(0); // X轴最小值
        // X轴最大值
        float xAxisMax = getXMaxValue();
        mXYMultipleSeriesRenderer.setXAxisMax(xAxisMax);
        // 在X轴中添加刻度标签
        mXYMultipleSeriesRenderer.clearXTextLabels();
        // Clearing both label sets keeps labels from earlier setData calls from piling up.
        mXYMultipleSeriesRenderer.clearYTextLabels();
        // Shows the X title as a text label at the right end of the X axis.
        mXYMultipleSeriesRenderer.addXTextLabel(xAxisMax, xTitle);

        String[] yTitles = new String[] { yTitle1, yTitle2 };
        for (int i = 0; i < yTitles.length; i++) {
            double maxY = getYMaxValue(i);
            double minY = getYMinValue(i);
            // The padding r equals the data range and is added below and above, so the data fills
            // the middle third. Example: left values 10 to 40 give r = 30 and a range of -20 to
            // 70.
            double r = (maxY - minY);
            // Flat data would give an empty range, so r falls back to a third of the value's
            // magnitude, or to 1 when all values are zero: all 6 gives 4 to 8, and all 0 gives -1
            // to 1.
            if (r == 0) {
                r = maxY != 0 ? Math.abs(maxY) / 3 : 1;
            }
            double y1 = minY - r;
            // 不低于下限，但下限不超过数据最小值
            if (y1 < minLimits[i]) {
                // When the padded minimum drops below the limit it is raised to the limit, but
                // never above the data minimum. Example: minY 10 and r 30 give -20; a limit of 0
                // gives 0, while a limit of 15 is capped to 10.
                y1 = minLimits[i];
                if (y1 > minY) {
                    y1 = minY;
                }
            }

            double y2 = maxY + r;
            mXYMultipleSeriesRenderer.setYAxisMin(y1, i);
            mXYMultipleSeriesRenderer.setYAxisMax(y2, i);
            // The Y title is drawn as a text label at the top of its own scale.
            mXYMultipleSeriesRenderer.addYTextLabel(y2, yTitles[i], i);
        }
    }

    /** 添加数据 */
    private void setXYSeriesData() {
        // 添加坐标数据
        mLeftXYSeries.clear();
        // Each Y value pairs with the X value at the same index, so mXValues must be at least as
        // long as both Y lists or get throws IndexOutOfBoundsException.
        for (int i = 0; i < mLeftYValues.size(); i++) {
            mLeftXYSeries.add(mXValues.get(i), mLeftYValues.get(i));
        }
        // 添加坐标数据
        mRightXYSeries.clear();
        for (int i = 0; i < mRightYValues.size(); i++) {
            mRightXYSeries.add(mXValues.get(i), mRightYValues.get(i));
        }
    }

    /** 获得视图 */
    public GraphicalView getView() {
        return mGraphicalView;
    }

    /** 设置数据
     * @param xV X数据
     * @param leftYV 左边Y数据
     * @param rightYV 右边Y数据
     */
    public void setData(ArrayList<Float> xV, ArrayList<Float> leftYV, ArrayList<Float> rightYV) {
        // The caller's lists are copied into the fields, so later changes to them do not reach the
        // chart until setData is called again.
        mXValues.clear();
        mXValues.addAll(xV);
        mLeftYValues.clear();
        mLeftYValues.addAll(leftYV);
        mRightYValues.clear();
        mRightYValues.addAll(rightYV);

        refresh();
    }

    /** 设置左右Y轴最小值 */
    public void setMinYLimit(float min1, float min2) {
        // Only stores the limits; the chart keeps its current ranges until the next setData runs
        // setRenderer.
        minLimits[LINE_LEFT] = min1;
        minLimits[LINE_RIGHT] = min2;
    }
}
