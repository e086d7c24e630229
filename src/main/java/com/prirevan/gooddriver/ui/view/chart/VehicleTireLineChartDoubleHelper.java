/*
 * Draws two value series against shared time slots in one AChartEngine line chart, each series on
 * its own Y axis, the left one on the left edge and the right one on the right edge. The
 * constructor builds the renderer, the dataset and the view once, then draws the empty state. Each
 * call to setData replaces the three lists and runs refresh. refresh copies at most seven values
 * per list into the series, then works out each axis range and its custom tick labels from the
 * whole lists, then repaints. Dates are used only for X labels, and they are matched to values by
 * list index.
 */
package com.prirevan.gooddriver.ui.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.util.DateUtils;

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
import org.xclcharts.common.DensityUtil;

/**
 * 线性图表封装Helper
 */
public class VehicleTireLineChartDoubleHelper {

    /**
     * Number of X slots: only the first seven values of each list are plotted, and the X range
     * from -0.2 to 6.2 set in setRenderer frames slots 0 to 6.
     */
    private static final int MAX_SIZE = 7;
    private final float LINE_WIDTH = 2;// 线宽
    private final float POINT_STROKE_WIDTH = 4;// 点的线宽
    private static final float MAX_VALUE = Float.MAX_VALUE;
    /**
     * Negated Float.MAX_VALUE, the most negative finite float, not Float.MIN_VALUE; it and
     * MAX_VALUE seed the max and min searches and mark "nothing found".
     */
    private static final float MIN_VALUE = Float.MAX_VALUE * -1;

    /**
     * Each of these is used both as a series scale number and as a renderer Y axis index, which
     * binds each series to its own Y axis.
     */
    private static final int LINE_LEFT = 0;
    private static final int LINE_RIGHT = 1;
    private Context mContext = null;

    private GraphicalView mGraphicalView = null;
    private XYMultipleSeriesRenderer mXYMultipleSeriesRenderer = null;
    private XYMultipleSeriesDataset mXYMultipleSeriesDataset = null;
    private XYSeries mLeftXYSeries = null;
    private XYSeries mRightXYSeries = null;
    private ArrayList<Date> mXDates = null;
    private ArrayList<Float> mLeftYValues = null;
    private ArrayList<Float> mRightYValues = null;

    private String xTitle = null;// 横轴坐标说明文本
    private String yTitle1 = null;// 纵轴坐标左说明文本
    private String yTitle2 = null;// 纵轴坐标右说明文本
    /**
     * 坐标系刻度点的数量
     */
    private final static int Y_POINT_NUM = 4;
    private static final int LINE_COLOR_LEFT = Color.parseColor("#1c7dfb");
    private static final int LINE_COLOR_RIGHT = Color.parseColor("#67B700");
    private static final int BELOW_COLOR_LEFT = Color.parseColor("#441c7dfb");
    private static final int GRID_COLOR = Color.parseColor("#22000000");
    private static final int AXES_COLOR = Color.parseColor("#606060");
    private static final int XLABEL_COLOR = Color.parseColor("#606060");
    private static final int YLABEL_COLOR_LEFT = XLABEL_COLOR;
    private static final int YLABEL_COLOR_RIGHT = YLABEL_COLOR_LEFT;
    /**
     * Chooses the left axis label formatter in setRenderer: 1 rounded, 2 precise, anything else
     * significant.
     */
    private int P_UNIT = 0;

    public VehicleTireLineChartDoubleHelper(Context context, String xTitle, String yTitle1, String yTitle2) {
        mContext = context;

        mXDates = new ArrayList<>();
        mLeftYValues = new ArrayList<>();
        mRightYValues = new ArrayList<>();

        this.xTitle = xTitle;
        this.yTitle1 = yTitle1;
        this.yTitle2 = yTitle2;

        // initView must run first, because refresh writes into the series, renderer and view it
        // creates. With empty lists, the first refresh shows placeholder points and blank labels.
        initView();
        refresh();
    }

    private float dp2Px(float dpValues) {
        return DensityUtil.dip2px(mContext, dpValues);
    }

    // 更新
    private void refresh() {
        // The series are filled from the current lists before the axes are sized, and repaint then
        // redraws the view with both.
        setXYSeriesData();
        setRenderer();

        repaint();
    }

    // 刷新
    private void repaint() {
        mGraphicalView.repaint();
    }

    /**
     * Scans the whole list, including values past the seventh that are not plotted. If no element
     * beats MIN_VALUE, as with an empty list, it returns 3.1 for the left line and 60 for the
     * right one.
     */
    private float getYMaxValue(int index) {
        float value = MIN_VALUE;
        if (index == LINE_LEFT) {
            for (float v : mLeftYValues) {
                if (v > value) value = v;
            }
            if (value == MIN_VALUE) {
                value = 3.1f;
            }
        } else {
            for (float v : mRightYValues) {
                if (v > value) value = v;
            }
            if (value == MIN_VALUE) {
                value = 60;
            }
        }
        return value;
    }

    /**
     * Mirror of getYMaxValue: the lowest value of the chosen list, or 0 when nothing is below
     * MAX_VALUE.
     */
    private float getYMinValue(int index) {
        float value = MAX_VALUE;
        if (index == LINE_LEFT) {
            for (float v : mLeftYValues) {
                if (v < value) value = v;
            }
            if (value == MAX_VALUE) {
                value = 0;
            }
        } else {
            for (float v : mRightYValues) {
                if (v < value) value = v;
            }
            if (value == MAX_VALUE) {
                value = 0;
            }
        }
        return value;
    }

    private void setRenderer() {
        mXYMultipleSeriesRenderer.clearXTextLabels();
        mXYMultipleSeriesRenderer.clearYTextLabels();
        // Both scales share X bounds of -0.2 to 6.2, which leaves a margin of 0.2 around slots 0
        // and 6.
        mXYMultipleSeriesRenderer.setXAxisMin(-0.2, LINE_LEFT);
        mXYMultipleSeriesRenderer.setXAxisMin(-0.2, LINE_RIGHT);
        mXYMultipleSeriesRenderer.setXAxisMax((MAX_SIZE - 0.8), LINE_LEFT);
        mXYMultipleSeriesRenderer.setXAxisMax((MAX_SIZE - 0.8), LINE_RIGHT);

        for (int i = 0; i < MAX_SIZE; i++) {
            // All seven slots get a label, but only even slots that have a date show text, at 0,
            // 2, 4 and 6. The others get "", so crowded two-line dates do not overlap.
            mXYMultipleSeriesRenderer.addXTextLabel(i, i < mXDates.size() && i % 2 == 0 ? getDateString(mXDates.get(i)) : "");
        }

        String[] strings = {yTitle1, yTitle2};

        for (int number = 0; number < strings.length; number++) {
            float minValue;
            float maxValue;
            // If either list is empty, both axes get the fixed range -5 to -1, and all their tick
            // labels end up blank.
            if (mLeftYValues.isEmpty() || mRightYValues.isEmpty()) {
                minValue = -1 * 5;
                maxValue = -1;
            } else {

                // number 0 is the left axis and number 1 is the right one, matching LINE_LEFT and
                // LINE_RIGHT.
                maxValue = getYMaxValue(number);
                minValue = getYMinValue(number);
                float between = (maxValue - minValue);
                if (between == 0) {
                    // When all values are equal, pad by a third of the value's size, e.g. a constant 2.4
                    // gives a span of 0.8 and a range of 1.6 to 3.2. A constant 0 gives a span of
                    // 0 and falls through to the 0 to 2 range below.
                    between = Math.abs(maxValue) / 3;
                } else if (number == 0) {
                    // Left values spanning less than 0.2 are padded as if they spanned 0.2, so 2.5
                    // to 2.55 becomes a range of 2.3 to 2.75.
                    if (between < 0.2f) between = 0.2f; // 差值过小时给个默认值
                }

                float lowValue = (minValue - between);
                // The right axis drops twice as far below its data. For example, right values 30
                // to 40 give a span of 10 and a floor of 10, while left values 2.0 to 2.6 give a
                // floor of 1.4.
                if (number == 1) lowValue = (minValue - between * 2);

                // 下限为负时，数据本身非负则从0开始，否则保留数据最小值
                if (lowValue < 0) {
                    minValue = (0 > minValue ? minValue : 0);
                } else {
                    minValue = lowValue;
                }

                // Pad above by one span: right values 10 to 40 give a floor of 10 - 60 < 0, so the
                // range becomes 0 to 70.
                maxValue = (maxValue + between);
                // Only reachable when the value is constant 0, since the padding was then 0 too.
                if (maxValue == minValue) {
                    maxValue = 2;
                    minValue = 0;
                }
            }

            mXYMultipleSeriesRenderer.setYAxisMin(minValue, number);// 设置坐标系Y轴最小值
            mXYMultipleSeriesRenderer.setYAxisMax(maxValue, number);// 设置坐标系Y轴最大值

            // Five evenly spaced ticks: a left range of 1.4 to 3.2 gives a step of 0.45 and ticks
            // at 1.4, 1.85, 2.3, 2.75 and 3.2.
            float valueSize = (maxValue - minValue) / Y_POINT_NUM;

            if (number == 0)
                for (int i = 0; i <= Y_POINT_NUM; i++) {
                    double value = (i * valueSize + minValue);
                    // The bottom and top ticks stay unlabelled, so only the three inner ticks
                    // carry text.
                    if (i == 0 || i == Y_POINT_NUM || mLeftYValues.isEmpty()) {
                        mXYMultipleSeriesRenderer.addYTextLabel(value, "", number);
                    } else {
                        // P_UNIT is read here at refresh time, so a setUnit call shows only after
                        // the next setData.
                        switch (P_UNIT) {
                            case 1:
                                mXYMultipleSeriesRenderer.addYTextLabel(value, DisplayFormatter.formatRounded((float) value), number);
                                break;
                            case 2:
                                mXYMultipleSeriesRenderer.addYTextLabel(value, DisplayFormatter.formatPrecise((float) value), number);
                                break;
                            default:
                                mXYMultipleSeriesRenderer.addYTextLabel(value, DisplayFormatter.formatSignificant((float) value), number);
                                break;
                        }
                    }
                }
            else
                for (int i = 0; i <= Y_POINT_NUM; i++) {
                    double value = (i * valueSize + minValue);
                    if (i == 0 || i == Y_POINT_NUM || mRightYValues.isEmpty()) {
                        mXYMultipleSeriesRenderer.addYTextLabel(value, "", number);
                    } else {
                        // The right axis always uses the precise formatter and ignores P_UNIT.
                        mXYMultipleSeriesRenderer.addYTextLabel(value, DisplayFormatter.formatPrecise((float) value), number);
                    }
                }
        }

    }

    /**
     * X positions are list indexes, not times. An empty list gets a single point at (-1, -1), left
     * of the -0.2 X bound.
     */
    private void setXYSeriesData() {
        mLeftXYSeries.clear();
        if (!mLeftYValues.isEmpty())
            for (int i = 0; i < mLeftYValues.size() && i < MAX_SIZE; i++) {
                mLeftXYSeries.add(i, mLeftYValues.get(i));
            }
        else mLeftXYSeries.add(-1, -1);

        mRightXYSeries.clear();
        if (!mRightYValues.isEmpty())
            for (int i = 0; i < mRightYValues.size() && i < MAX_SIZE; i++) {
                mRightXYSeries.add(i, mRightYValues.get(i));
            }
        else mRightXYSeries.add(-1, -1);
    }

    private void initView() {
        // Two scales give two independent Y axes. The renderers are added in the same order as the
        // series below, so the first renderer styles the left series.
        mXYMultipleSeriesRenderer = new XYMultipleSeriesRenderer(2);
        mXYMultipleSeriesRenderer.addSeriesRenderer(getLeftSeriesRenderer());
        mXYMultipleSeriesRenderer.addSeriesRenderer(getRightXYSeriesRenderer());
        initRenderer();

        mXYMultipleSeriesDataset = new XYMultipleSeriesDataset();

        // The scale argument places this series on the left Y axis and the right series on scale
        // 1.
        mLeftXYSeries = new XYSeries(yTitle1, LINE_LEFT);
        mXYMultipleSeriesDataset.addSeries(mLeftXYSeries);

        mRightXYSeries = new XYSeries(yTitle2, LINE_RIGHT);
        mXYMultipleSeriesDataset.addSeries(mRightXYSeries);

        // The view keeps using this dataset and renderer, so later changes to them show on
        // repaint.
        mGraphicalView = ChartFactory.getLineChartView(mContext, mXYMultipleSeriesDataset, mXYMultipleSeriesRenderer);// 生成图表
    }

    // 左边的线
    private XYSeriesRenderer getLeftSeriesRenderer() {
        XYSeriesRenderer renderer = new XYSeriesRenderer();

        renderer.setDisplayBoundingPoints(true);
        renderer.setColor(LINE_COLOR_LEFT);// 设置颜色
        renderer.setLineWidth(dp2Px(LINE_WIDTH));// 设置线宽
        renderer.setPointStyle(PointStyle.CIRCLE); // 点的类型 PointStyle
        renderer.setFillPoints(true);// 使点成为实心
        renderer.setPointStrokeWidth(dp2Px(POINT_STROKE_WIDTH));
        renderer.setStroke(BasicStroke.SOLID);// 线条样式

        // Only the left line gets a translucent fill below it; the right line is drawn as a bare
        // line.
        XYSeriesRenderer.FillOutsideLine fillOutsideLine = new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BELOW);
        fillOutsideLine.setColor(BELOW_COLOR_LEFT);// 线下方的填充颜色（ARGB）
        renderer.addFillOutsideLine(fillOutsideLine);

        return renderer;
    }

    // 右边的线
    private XYSeriesRenderer getRightXYSeriesRenderer() {
        XYSeriesRenderer renderer = new XYSeriesRenderer();

        renderer.setDisplayBoundingPoints(true);
        renderer.setColor(LINE_COLOR_RIGHT);// 设置颜色
        renderer.setLineWidth(dp2Px(LINE_WIDTH));// 设置线宽
        renderer.setPointStyle(PointStyle.CIRCLE); // 点的类型 PointStyle
        renderer.setFillPoints(true);// 使点成为实心
        renderer.setPointStrokeWidth(dp2Px(POINT_STROKE_WIDTH));
        renderer.setStroke(BasicStroke.SOLID);// 线条样式

        return renderer;
    }

    private void initRenderer() {
        // Zero automatic labels on both axes, so only the custom text labels added in setRenderer
        // are shown.
        mXYMultipleSeriesRenderer.setXLabels(0);// 设置X轴显示（端点）坐标值的个数（自己设置了）
        mXYMultipleSeriesRenderer.setYLabels(0);// 设置Y轴显示（端点）坐标值的个数（自己设置了）
        mXYMultipleSeriesRenderer.setLabelsTextSize(dp2Px(10));
        mXYMultipleSeriesRenderer.setXLabelsAlign(Paint.Align.CENTER);
        mXYMultipleSeriesRenderer.setYLabelsAlign(Paint.Align.RIGHT, LINE_LEFT);
        mXYMultipleSeriesRenderer.setYLabelsAlign(Paint.Align.LEFT, LINE_RIGHT);
        mXYMultipleSeriesRenderer.setZoomButtonsVisible(false); // 隐藏放大缩小按钮
        mXYMultipleSeriesRenderer.setZoomEnabled(false, false);
        mXYMultipleSeriesRenderer.setPanEnabled(false, false);
        mXYMultipleSeriesRenderer.setClickEnabled(false);// 禁用点击
        mXYMultipleSeriesRenderer.setInScroll(true);// 用于控制图表是否允许控件内点击(包括滑动)
        mXYMultipleSeriesRenderer.setShowLegend(false);// 不显示图例
        mXYMultipleSeriesRenderer.setPointSize(dp2Px(4));// 点大小

        mXYMultipleSeriesRenderer.setApplyBackgroundColor(true);// 启用背景色
        mXYMultipleSeriesRenderer.setBackgroundColor(Color.WHITE);// 设置背景色
        // AChartEngine orders margins as top, left, bottom, right. The 32dp sides hold the label
        // columns of the two Y axes.
        mXYMultipleSeriesRenderer.setMargins(new int[]{(int) dp2Px(4), (int) dp2Px(32), (int) dp2Px(16), (int) dp2Px(32)});// 边距
        mXYMultipleSeriesRenderer.setMarginsColor(Color.WHITE);// 设置边距颜色
        mXYMultipleSeriesRenderer.setAxesColor(AXES_COLOR);// 设置坐标系颜色
        mXYMultipleSeriesRenderer.setXLabelsColor(XLABEL_COLOR);// 设置X轴刻度值颜色
        mXYMultipleSeriesRenderer.setYLabelsColor(LINE_LEFT, YLABEL_COLOR_LEFT);// 设置Y轴刻度值颜色
        mXYMultipleSeriesRenderer.setYLabelsColor(LINE_RIGHT, YLABEL_COLOR_RIGHT);
        mXYMultipleSeriesRenderer.setShowAxes(false);
        // Grid lines come only from the custom labels, since the regular X and Y grids are turned
        // off.
        mXYMultipleSeriesRenderer.setShowCustomTextGrid(true);
        mXYMultipleSeriesRenderer.setShowGridX(false);
        mXYMultipleSeriesRenderer.setShowGridY(false);
        mXYMultipleSeriesRenderer.setGridColor(GRID_COLOR);
        // Puts the left axis on the left edge and the right axis on the right edge. Its labels are
        // aligned right and left above, so they sit outside the plot.
        mXYMultipleSeriesRenderer.setYAxisAlign(Paint.Align.LEFT, LINE_LEFT);
        mXYMultipleSeriesRenderer.setYAxisAlign(Paint.Align.RIGHT, LINE_RIGHT);
    }

    private String getDateString(Date date) {
        if (date == null) return "";

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.MONTH counts from 0, hence the +1. The result is a two-line label: month and
        // day, then hour and minute.
        return (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DATE) + "日" + '\n' + DateUtils.formatDate(date, "HH:mm");
    }

    /**
     * @param xValues  X
     * @param yValues1 左线
     * @param yValues2 右线
     */
    public void setData(List<Date> xValues, List<Float> yValues1, List<Float> yValues2) {
        // Copies into the helper's own lists, so later edits to the caller's lists do not change
        // the chart. Lists of different lengths are allowed, and a null list makes addAll throw.
        mXDates.clear();
        mXDates.addAll(xValues);

        mLeftYValues.clear();
        mLeftYValues.addAll(yValues1);

        mRightYValues.clear();
        mRightYValues.addAll(yValues2);

        refresh();
    }

    public GraphicalView getView() {
        return mGraphicalView;
    }

    public void setUnit(int unit) {
        // Only stores the mode and does not redraw. It takes effect on the next refresh, which
        // setData triggers.
        this.P_UNIT = unit;
    }
}
