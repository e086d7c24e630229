/*
 * Draws two single-series line charts on top of each other in one view. The left chart puts its
 * value axis on the left and the right chart puts it on the right, so two quantities can share one
 * category axis. The constructors read optional anchor captions, fixed Y bounds and line colours
 * from XML, then initView configures both charts and gives them a starting Y range. setData fills
 * each chart's categories, series and min/max anchors, derives a padded Y range from the data, and
 * invalidates the view. onSizeChanged hands both charts the full view size, and render paints the
 * left chart first and the right chart second. The dot style and line colours are read only inside
 * setData, so changes to them show on the next setData call.
 */
package com.prirevan.gooddriver.ui.view.chart.xcl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xclcharts.chart.LineChart;
import org.xclcharts.chart.LineData;
import org.xclcharts.chart.LnData;
import org.xclcharts.common.DensityUtil;
import org.xclcharts.common.IFormatterTextCallBack;
import org.xclcharts.renderer.XChart;
import org.xclcharts.renderer.XEnum;
import org.xclcharts.renderer.info.AnchorDataPoint;

public class DoubleLineChartView extends BaseChartView
{
    /**
     * Log tag for exceptions that initRender and render catch and swallow.
     */
    private static final String TAG = "DoubleLineChartView";
    private static final boolean DEBUG = false;
    // <色彩 - 标签>
    private static final int COLOR_LABEL = Color.parseColor("#DDDDDD");
    /**
     * Background of the right chart's anchor boxes; the left chart's anchors use white instead.
     */
    private static final int COLOR_YELLOW = Color.parseColor("#FDFF2F");

    /**
     * Null means setLeftData and setRightData fall back to XEnum.DotStyle.HIDE.
     */
    private XEnum.DotStyle mDotStyle = null; // 曲线标点样式

    /**
     * Both charts are sized to the whole view and share the same padding, so their plot areas
     * coincide and one grid lies over the other.
     */
    private LineChart mLeftLineChart = new LineChart();
    private LineChart mRightLineChart = new LineChart();
    /**
     * Caption shown above the value in an anchor box; a null caption drops that anchor, and when
     * both captions on a side are null that side gets no anchors.
     */
    private String mLeftMinAnchor = null;
    private String mLeftMaxAnchor = null;
    private String mRightMinAnchor = null;
    private String mRightMaxAnchor = null;
    // 自定义最值
    private float leftMinY = NONE_VALUE;
    /**
     * A side's fixed bounds count only when both its min and max are set; if either is NONE_VALUE,
     * both are ignored.
     */
    private float leftMaxY = NONE_VALUE;
    private float rightMinY = NONE_VALUE;
    private float rightMaxY = NONE_VALUE;

    // <色彩>
    private int leftLineColor = 0;
    /**
     * 0, the default when the attribute is absent, is a fully transparent ARGB value, so the line
     * stays invisible until a colour comes from XML or a setter.
     */
    private int rightLineColor = 0;

    /**
     * Built from code: anchors stay null, bounds stay NONE_VALUE and colours stay 0 until changed.
     */
    public DoubleLineChartView(Context context)
    {
        super(context);
        initView();
    }

    public DoubleLineChartView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChartView);
        mLeftMinAnchor = typedArray.getString(R.styleable.ChartView_left_min_anchor);
        mLeftMaxAnchor = typedArray.getString(R.styleable.ChartView_left_max_anchor);
        mRightMinAnchor = typedArray.getString(R.styleable.ChartView_right_min_anchor);
        mRightMaxAnchor = typedArray.getString(R.styleable.ChartView_right_max_anchor);

        // A missing attribute yields NONE_VALUE, which isNoneValue reads as "not set".
        leftMinY = typedArray.getFloat(R.styleable.ChartView_left_min_y, NONE_VALUE);
        leftMaxY = typedArray.getFloat(R.styleable.ChartView_left_max_y, NONE_VALUE);
        rightMinY = typedArray.getFloat(R.styleable.ChartView_right_min_y, NONE_VALUE);
        rightMaxY = typedArray.getFloat(R.styleable.ChartView_right_max_y, NONE_VALUE);

        leftLineColor = typedArray.getColor(R.styleable.ChartView_left_line_color, 0);
        rightLineColor = typedArray.getColor(R.styleable.ChartView_right_line_color, 0);

        // The TypedArray goes back to the system after recycle and must not be read after this
        // point.
        typedArray.recycle();

        // Runs after the attributes are loaded because it picks each chart's starting Y range from
        // the fixed bounds just read.
        initView();
    }

    /**
     * Reads the same attributes as the two-argument constructor.
     */
    public DoubleLineChartView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChartView);
        mLeftMinAnchor = typedArray.getString(R.styleable.ChartView_left_min_anchor);
        mLeftMaxAnchor = typedArray.getString(R.styleable.ChartView_left_max_anchor);
        mRightMinAnchor = typedArray.getString(R.styleable.ChartView_right_min_anchor);
        mRightMaxAnchor = typedArray.getString(R.styleable.ChartView_right_max_anchor);

        leftMinY = typedArray.getFloat(R.styleable.ChartView_left_min_y, NONE_VALUE);
        leftMaxY = typedArray.getFloat(R.styleable.ChartView_left_max_y, NONE_VALUE);
        rightMinY = typedArray.getFloat(R.styleable.ChartView_right_min_y, NONE_VALUE);
        rightMaxY = typedArray.getFloat(R.styleable.ChartView_right_max_y, NONE_VALUE);

        leftLineColor = typedArray.getColor(R.styleable.ChartView_left_line_color, 0);
        rightLineColor = typedArray.getColor(R.styleable.ChartView_right_line_color, 0);

        typedArray.recycle();

        initView();
    }

    /**
     * 初始化渲染对象
     */
    private void initRender()
    {
        // An exception at any step is logged and every step after it is skipped, leaving the
        // charts partly configured.
        try
        {
            // dp values are converted to pixels so the margins scale with screen density.
            float leftPadding = DensityUtil.dip2px(getContext(), 36);
            float topPadding = DensityUtil.dip2px(getContext(), 20);
            float rightPadding = DensityUtil.dip2px(getContext(), 30);
            float bottomPadding = DensityUtil.dip2px(getContext(), 36);

            // #########################
            // 左
            // #########################
            mLeftLineChart.setDataAxisLocation(XEnum.AxisLocation.LEFT);
            // 禁止轴标签拖动
            mLeftLineChart.disablePanMode();
            // 禁止轴标签缩放
            mLeftLineChart.disableScale();

            // The right chart gets the same padding, which keeps the two plot rectangles aligned.
            mLeftLineChart.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);

            // *************************
            // YAxis:
            // *************************
            mLeftLineChart.getDataAxis().setDetailModeSteps(0D);
            // 隐藏Y轴线
            mLeftLineChart.getDataAxis().setAxisLineStyle(XEnum.AxisLineStyle.NONE);
            // 隐藏Y轴轴线及刻度线
            mLeftLineChart.getDataAxis().hideAxisLine();
            mLeftLineChart.getDataAxis().hideTickMarks();
            mLeftLineChart.getDataAxis().showAxisLabels();
            // Right-aligned labels end next to the plot on the left side; the right chart mirrors
            // this with left alignment.
            mLeftLineChart.getDataAxis().getTickLabelPaint().setTextAlign(Paint.Align.RIGHT);
            mLeftLineChart.getDataAxis().setHorizontalTickAlign(Paint.Align.LEFT);
            mLeftLineChart.getDataAxis().getTickLabelPaint().setTextSize(DensityUtil.dip2px(getContext(), 11));
            mLeftLineChart.getDataAxis().getTickLabelPaint().setColor(COLOR_LABEL);

            mLeftLineChart.getDataAxis().setLabelFormatter(new IFormatterTextCallBack()
            {

                @Override
                public String textFormatter(String value)
                {
                    // Tick values arrive as strings and are reparsed and printed with no decimals,
                    // so "37.6" is shown as "38".
                    return new DecimalFormat("#0").format(Double.parseDouble(value));
                }
            });
            // *************************
            // CategoryAxis:
            // *************************
            // 隐藏X轴轴线
            mLeftLineChart.getCategoryAxis().hideAxisLine();
            // 隐藏X轴轴线刻度
            mLeftLineChart.getCategoryAxis().hideTickMarks();
            // 隐藏X轴标签
            mLeftLineChart.getCategoryAxis().hideAxisLabels();
            // The category labels are hidden, but their size, colour and margin are still set, so
            // showing them again needs only showAxisLabels.
            mLeftLineChart.getCategoryAxis().setAxisSteps(100D);
            mLeftLineChart.getCategoryAxis().getTickLabelPaint().setTextSize(DensityUtil.dip2px(getContext(), 11));
            mLeftLineChart.getCategoryAxis().getTickLabelPaint().setColor(COLOR_LABEL);
            mLeftLineChart.getCategoryAxis().setTickLabelMargin(DensityUtil.dip2px(getContext(), 16));

            // 方格网设置
            // 获取并设置横线画笔
            mLeftLineChart.getPlotGrid().getHorizontalLinePaint().setColor(COLOR_LABEL);
            // A 0.1 dp stroke makes the horizontal grid lines hairline thin.
            mLeftLineChart.getPlotGrid().getHorizontalLinePaint().setStrokeWidth(DensityUtil.dip2px(getContext(), 0.1f));
            // 显示横线
            mLeftLineChart.getPlotGrid().showHorizontalLines();
            // 隐藏竖线
            mLeftLineChart.getPlotGrid().hideVerticalLines();

            // 设置背景隔行的奇数行颜色
            mLeftLineChart.getPlotGrid().getOddRowsBgColorPaint().setColor(Color.RED);
            // 设置背景隔行的偶数行颜色
            mLeftLineChart.getPlotGrid().getEvenRowsBgColorPaint().setColor(Color.RED);

            // 隐藏图例
            mLeftLineChart.getPlotLegend().hide();

            mLeftLineChart.setLineAxisIntersectVisible(true);

            // 隐藏动态线
            mLeftLineChart.hideDyLine();

            // 不封闭坐标轴
            mLeftLineChart.setAxesClosed(false);

            // 外边距
            mLeftLineChart.getClipExt().setExtRight(150);

            // #########################
            // 右
            // #########################
            mRightLineChart.setDataAxisLocation(XEnum.AxisLocation.RIGHT);
            // 禁止轴标签拖动
            mRightLineChart.disablePanMode();
            // 禁止轴标签缩放
            mRightLineChart.disableScale();

            // Mirrors the left chart's setup; the differences are the axis side, the label
            // alignment and the clip extension side.
            mRightLineChart.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);

            // *************************
            // YAxis:
            // *************************
            mRightLineChart.getDataAxis().setDetailModeSteps(0D);
            // 隐藏Y轴线
            mRightLineChart.getDataAxis().setAxisLineStyle(XEnum.AxisLineStyle.NONE);
            // 隐藏Y轴轴线及刻度线
            mRightLineChart.getDataAxis().hideAxisLine();
            mRightLineChart.getDataAxis().hideTickMarks();
            mRightLineChart.getDataAxis().showAxisLabels();
            mRightLineChart.getDataAxis().getTickLabelPaint().setTextSize(DensityUtil.dip2px(getContext(), 11));
            mRightLineChart.getDataAxis().getTickLabelPaint().setColor(COLOR_LABEL);
            // Left-aligned labels begin right beside the plot, on the right edge.
            mRightLineChart.getDataAxis().getTickLabelPaint().setTextAlign(Paint.Align.LEFT);
            mRightLineChart.getDataAxis().setHorizontalTickAlign(Paint.Align.RIGHT);

            mRightLineChart.getDataAxis().setLabelFormatter(new IFormatterTextCallBack()
            {

                @Override
                public String textFormatter(String value)
                {
                    // Same whole-number formatting as the left axis.
                    return new DecimalFormat("#0").format(Double.parseDouble(value));
                }
            });
            // *************************
            // CategoryAxis:
            // *************************
            // 隐藏X轴轴线
            mRightLineChart.getCategoryAxis().hideAxisLine();
            // 隐藏X轴轴线刻度
            mRightLineChart.getCategoryAxis().hideTickMarks();
            // 隐藏X轴标签
            mRightLineChart.getCategoryAxis().hideAxisLabels();
            mRightLineChart.getCategoryAxis().setAxisSteps(100D);
            mRightLineChart.getCategoryAxis().getTickLabelPaint().setTextSize(DensityUtil.dip2px(getContext(), 11));
            mRightLineChart.getCategoryAxis().getTickLabelPaint().setColor(COLOR_LABEL);
            mRightLineChart.getCategoryAxis().setTickLabelMargin(DensityUtil.dip2px(getContext(), 16));

            // 方格网设置
            // 获取并设置横线画笔
            mRightLineChart.getPlotGrid().getHorizontalLinePaint().setColor(COLOR_LABEL);
            mRightLineChart.getPlotGrid().getHorizontalLinePaint().setStrokeWidth(DensityUtil.dip2px(getContext(), 0.1f));
            // 显示横线
            mRightLineChart.getPlotGrid().showHorizontalLines();
            // 隐藏竖线
            mRightLineChart.getPlotGrid().hideVerticalLines();

            // 设置背景隔行的奇数行颜色
            mRightLineChart.getPlotGrid().getOddRowsBgColorPaint().setColor(Color.RED);
            // 设置背景隔行的偶数行颜色
            mRightLineChart.getPlotGrid().getEvenRowsBgColorPaint().setColor(Color.RED);

            // 隐藏图例
            mRightLineChart.getPlotLegend().hide();

            mRightLineChart.setLineAxisIntersectVisible(true);

            // 隐藏动态线
            mRightLineChart.hideDyLine();

            // 不封闭坐标轴
            mRightLineChart.setAxesClosed(false);

            // 外边距
            mRightLineChart.getClipExt().setExtLeft(150);
        } catch (Exception e)
        {
            // Logged only; construction carries on with whatever configuration was applied before
            // the failure.
            Log.e(TAG, e.toString());
        }
    }

    /**
     * 初始化视图
     */
    private void initView()
    {
        // Styling comes first, then a Y range is set so the axes have a defined scale before any
        // setData call.
        initRender();

        // 有未知最值
        if (isNoneValue(leftMinY, leftMaxY))
        {
            // With the defaults the range is 0 to 100, which setYAxis splits into steps of 20.
            setYAxis(mLeftLineChart, MIN_VALUE, MAX_VALUE);
        } else
        {
            setYAxis(mLeftLineChart, leftMinY, leftMaxY);
        }
        // 有未知最值
        if (isNoneValue(rightMinY, rightMaxY))
        {
            setYAxis(mRightLineChart, MIN_VALUE, MAX_VALUE);
        } else
        {
            setYAxis(mRightLineChart, rightMinY, rightMaxY);
        }
    }

    /**
     * 是否未知最值
     */
    private static boolean isNoneValue(float minY, float maxY)
    {
        // Returns true when either bound is missing, so a side with only a minimum set is treated
        // as fully unset.
        return minY == NONE_VALUE || maxY == NONE_VALUE;
    }

    /**
     * 设置图表数据
     */
    private void setLeftData(int[] xValue, float[] yValue)
    {
        // Null arrays, empty arrays or arrays of different lengths clear only the series. The
        // previous categories, axis range and anchors stay on the chart.
        if (xValue == null || yValue == null || xValue.length == 0 || xValue.length != yValue.length)
        {
            mLeftLineChart.setDataSource(null);
            return;
        }

        List<String> categories = new ArrayList<>(); // X轴分类轴标签数据

        List<Double> dataSeriesA = new ArrayList<>();
        // Both indices start at the first sample; the strict comparisons keep the earliest index
        // when values tie.
        int minIndex = 0;
        int maxIndex = 0;
        for (int i = 0; i < xValue.length; i++)
        {
            // x is divided by 1000F, which is float division, so 2500 becomes 2.5 rather than 2
            // before it is formatted as the label.
            categories.add(NumberFormatter.format1Decimal(xValue[i] / 1000F));

            dataSeriesA.add((double) yValue[i]);

            if (yValue[minIndex] > yValue[i])
            {
                minIndex = i;
            }
            if (yValue[maxIndex] < yValue[i])
            {
                maxIndex = i;
            }
        }

        // The Y range comes from the extreme sample values found in the loop, before the series is
        // attached.
        setLeftYAxis(yValue[minIndex], yValue[maxIndex]);

        // X轴分类轴标签数据
        mLeftLineChart.setCategories(categories);

        // White is only the colour passed to the constructor; the line paint colour is replaced by
        // leftLineColor just below. The title is empty because the legend is hidden.
        LnData lineData = new LineData("", dataSeriesA, Color.WHITE);
        lineData.getLinePaint().setStrokeWidth(DensityUtil.dip2px(getContext(), 2));
        lineData.getLinePaint().setColor(leftLineColor);

        // Dots stay hidden unless setDotStyle supplied a style.
        lineData.setDotStyle(mDotStyle == null ? XEnum.DotStyle.HIDE : mDotStyle);
        lineData.setDotRadius(DensityUtil.dip2px(getContext(), 3.2f));
        // Dot标签
        lineData.setLabelVisible(false);

        lineData.getDotPaint().setColor(Color.WHITE);
        lineData.getDotPaint().setStyle(Paint.Style.FILL);
        lineData.getDotPaint().setStrokeWidth(DensityUtil.dip2px(getContext(), 2));

        // There is exactly one series, which is why the anchors below refer to series index 0.
        List<LnData> chartData = new ArrayList<LnData>();
        chartData.add(lineData);
        // 数据源
        mLeftLineChart.setDataSource(chartData);

        // 锚
        if (mLeftMinAnchor == null && mLeftMaxAnchor == null)
        {
            // Clears anchors left from an earlier call so they do not point at stale indices.
            mLeftLineChart.setAnchorDataPoint(null);
            return;
        }

        List<AnchorDataPoint> anchorDataPoints = new ArrayList<AnchorDataPoint>();

        if (mLeftMinAnchor != null)
        {
            // Anchors the lowest sample of series 0. The text is the caption, a line break, then
            // the value. If all values are equal, minIndex and maxIndex are both 0 and the two
            // anchors land on the same point.
            AnchorDataPoint anchor0 = new AnchorDataPoint(0, minIndex, XEnum.AnchorStyle.CAPROUNDRECT);
            anchor0.setAlpha(100);
            anchor0.setAnchor(mLeftMinAnchor + "\r\n" + NumberFormatter.formatShortest1(yValue[minIndex]));
            anchor0.setAnchorStyle(XEnum.AnchorStyle.CAPROUNDRECT);
            anchor0.setAreaStyle(XEnum.DataAreaStyle.STROKE);
            anchor0.setBgColor(Color.WHITE);
            anchor0.setCapRectAngleWH(DensityUtil.dip2px(getContext(), 5), DensityUtil.dip2px(getContext(), 5));
            anchor0.setCapRectHeight(DensityUtil.dip2px(getContext(), 8));
            anchor0.setRoundRadius(DensityUtil.dip2px(getContext(), 2));
            anchor0.setTextColor(Color.parseColor("#188DFB"));
            anchor0.setTextSize(DensityUtil.dip2px(getContext(), 8));
            anchor0.setPadding(DensityUtil.dip2px(getContext(), 2));

            anchorDataPoints.add(anchor0);
        }

        if (mLeftMaxAnchor != null)
        {
            // Anchors the highest sample in the same boxed style as the minimum anchor.
            AnchorDataPoint anchor1 = new AnchorDataPoint(0, maxIndex, XEnum.AnchorStyle.CAPROUNDRECT);
            anchor1.setAlpha(100);
            anchor1.setAnchor(mLeftMaxAnchor + "\r\n" + NumberFormatter.formatShortest1(yValue[maxIndex]));
            anchor1.setAnchorStyle(XEnum.AnchorStyle.CAPROUNDRECT);
            anchor1.setAreaStyle(XEnum.DataAreaStyle.STROKE);
            anchor1.setBgColor(Color.WHITE);
            anchor1.setCapRectAngleWH(DensityUtil.dip2px(getContext(), 5), DensityUtil.dip2px(getContext(), 5));
            anchor1.setCapRectHeight(DensityUtil.dip2px(getContext(), 8));
            anchor1.setRoundRadius(DensityUtil.dip2px(getContext(), 2));
            anchor1.setTextColor(Color.parseColor("#188DFB"));
            anchor1.setTextSize(DensityUtil.dip2px(getContext(), 8));
            anchor1.setPadding(DensityUtil.dip2px(getContext(), 2));

            anchorDataPoints.add(anchor1);
        }
        mLeftLineChart.setAnchorDataPoint(anchorDataPoints);
    }

    /**
     * 设置Y轴最值
     */
    private void setLeftYAxis(float minY, float maxY)
    {
        // setLeftData always passes its scanned minimum and maximum, so min is not greater than
        // max on that path.
        if (minY > maxY)
        {
            throw new IllegalArgumentException("minY =" + minY + " and maxY =" + maxY);
        }

        float minAxis = 0;
        float maxAxis;

        // Pads the data by a tenth of its spread on each side. For data from 12 to 52 the step is
        // 4, giving 8 and 56.
        float step = (maxY - minY) / 10;
        // A zero step only happens when every sample is equal; the fixed 2.5 still gives the flat
        // line some room above and below.
        if (step == 0)
        {
            step = 2.5f;
        }

        // Negative data may extend further down, but non-negative data is never pushed below 0.
        // For 1 to 41 the padded min of -3 becomes 0.
        if (minY < 0)
        {
            minAxis = minY - step;
        } else
        {
            minAxis = minY - step;
            if (minAxis < 0)
            {
                minAxis = 0;
            }
        }
        maxAxis = maxY + step;

        // Fixed bounds only widen the range. With bounds 0 to 100 and data from 12 to 52, the
        // padded 8 to 56 becomes 0 to 100.
        if (!isNoneValue(leftMinY, leftMaxY))
        {
            if (minAxis > leftMinY)
            {
                minAxis = leftMinY;
            }
            if (maxAxis < leftMaxY)
            {
                maxAxis = leftMaxY;
            }
        }

        // The minimum is rounded down and the maximum rounded up to whole numbers, so every sample
        // stays inside the axis.
        int minI = (int) Math.floor(minAxis);
        // Rounded-up maximum used to measure the span that is stretched below.
        int maxI = (int) Math.ceil(maxAxis);

        // 最大值取整到MAX_Y_POINT的倍数区间
        maxAxis = minI + (int) Math.ceil((maxI - minI) / (float) MAX_Y_POINT) * MAX_Y_POINT;

        // The span becomes a multiple of MAX_Y_POINT so setYAxis gets whole-number steps. Example:
        // 8 to 56 has a span of 48, 48/5 = 9.6 rounds up to 10, times 5 is 50, so the axis is 8 to
        // 58 with ticks every 10.
        setYAxis(mLeftLineChart, minI, maxAxis);
    }

    /**
     * 设置图表数据
     */
    private void setRightData(int[] xValue, float[] yValue)
    {
        // Mirrors setLeftData for the right chart; the only differences are rightLineColor and
        // yellow anchor boxes.
        if (xValue == null || yValue == null || xValue.length == 0 || xValue.length != yValue.length)
        {
            mRightLineChart.setDataSource(null);
            return;
        }

        List<String> categories = new ArrayList<>(); // X轴分类轴标签数据

        List<Double> dataSeriesA = new ArrayList<>();
        int minIndex = 0;
        int maxIndex = 0;
        for (int i = 0; i < xValue.length; i++)
        {
            categories.add(NumberFormatter.format1Decimal(xValue[i] / 1000F));

            dataSeriesA.add((double) yValue[i]);

            if (yValue[minIndex] > yValue[i])
            {
                minIndex = i;
            }
            if (yValue[maxIndex] < yValue[i])
            {
                maxIndex = i;
            }
        }

        // Range computed from the right series' extremes with the right side's fixed bounds.
        setRightYAxis(yValue[minIndex], yValue[maxIndex]);

        // X轴分类轴标签数据
        mRightLineChart.setCategories(categories);

        LnData lineData = new LineData("", dataSeriesA, Color.WHITE);
        lineData.getLinePaint().setStrokeWidth(DensityUtil.dip2px(getContext(), 2));
        // Overrides the white colour passed to the constructor.
        lineData.getLinePaint().setColor(rightLineColor);

        lineData.setDotStyle(mDotStyle == null ? XEnum.DotStyle.HIDE : mDotStyle);
        lineData.setDotRadius(DensityUtil.dip2px(getContext(), 3.2f));
        // Dot标签
        lineData.setLabelVisible(false);

        lineData.getDotPaint().setColor(Color.WHITE);
        lineData.getDotPaint().setStyle(Paint.Style.FILL);
        lineData.getDotPaint().setStrokeWidth(DensityUtil.dip2px(getContext(), 2));

        List<LnData> chartData = new ArrayList<LnData>();
        chartData.add(lineData);
        // 数据源
        mRightLineChart.setDataSource(chartData);

        // 锚
        if (mRightMinAnchor == null && mRightMaxAnchor == null)
        {
            // Removes anchors from an earlier call.
            mRightLineChart.setAnchorDataPoint(null);
            return;
        }

        List<AnchorDataPoint> anchorDataPoints = new ArrayList<AnchorDataPoint>();

        if (mRightMinAnchor != null)
        {
            AnchorDataPoint anchor0 = new AnchorDataPoint(0, minIndex, XEnum.AnchorStyle.CAPROUNDRECT);
            anchor0.setAlpha(100);
            anchor0.setAnchor(mRightMinAnchor + "\r\n" + NumberFormatter.formatShortest1(yValue[minIndex]));
            anchor0.setAnchorStyle(XEnum.AnchorStyle.CAPROUNDRECT);
            anchor0.setAreaStyle(XEnum.DataAreaStyle.STROKE);
            // Yellow background distinguishes the right side's anchors from the left side's white
            // ones.
            anchor0.setBgColor(COLOR_YELLOW);
            anchor0.setCapRectAngleWH(DensityUtil.dip2px(getContext(), 5), DensityUtil.dip2px(getContext(), 5));
            anchor0.setCapRectHeight(DensityUtil.dip2px(getContext(), 8));
            anchor0.setRoundRadius(DensityUtil.dip2px(getContext(), 2));
            anchor0.setTextColor(Color.parseColor("#188DFB"));
            anchor0.setTextSize(DensityUtil.dip2px(getContext(), 8));
            anchor0.setPadding(DensityUtil.dip2px(getContext(), 2));

            anchorDataPoints.add(anchor0);
        }

        if (mRightMaxAnchor != null)
        {
            AnchorDataPoint anchor1 = new AnchorDataPoint(0, maxIndex, XEnum.AnchorStyle.CAPROUNDRECT);
            anchor1.setAlpha(100);
            anchor1.setAnchor(mRightMaxAnchor + "\r\n" + NumberFormatter.formatShortest1(yValue[maxIndex]));
            anchor1.setAnchorStyle(XEnum.AnchorStyle.CAPROUNDRECT);
            anchor1.setAreaStyle(XEnum.DataAreaStyle.STROKE);
            // Same yellow style as the minimum anchor.
            anchor1.setBgColor(COLOR_YELLOW);
            anchor1.setCapRectAngleWH(DensityUtil.dip2px(getContext(), 5), DensityUtil.dip2px(getContext(), 5));
            anchor1.setCapRectHeight(DensityUtil.dip2px(getContext(), 8));
            anchor1.setRoundRadius(DensityUtil.dip2px(getContext(), 2));
            anchor1.setTextColor(Color.parseColor("#188DFB"));
            anchor1.setTextSize(DensityUtil.dip2px(getContext(), 8));
            anchor1.setPadding(DensityUtil.dip2px(getContext(), 2));

            anchorDataPoints.add(anchor1);
        }
        mRightLineChart.setAnchorDataPoint(anchorDataPoints);
    }

    /**
     * 设置Y轴最值
     */
    private void setRightYAxis(float minY, float maxY)
    {
        // Same padding and rounding as setLeftYAxis, using the right chart's bounds. For data from
        // -3 to 7: the step is 1, giving -4 to 8; the span of 12 stretches to 15, so the axis is
        // -4 to 11 with steps of 3.
        if (minY > maxY)
        {
            throw new IllegalArgumentException("minY =" + minY + " and maxY =" + maxY);
        }

        float minAxis = 0;
        float maxAxis;

        float step = (maxY - minY) / 10;
        if (step == 0)
        {
            // Flat data from 30 to 30 becomes 27.5 to 32.5, then 27 to 33, stretched to 27 to 37
            // with steps of 2.
            step = 2.5f;
        }

        if (minY < 0)
        {
            minAxis = minY - step;
        } else
        {
            minAxis = minY - step;
            if (minAxis < 0)
            {
                minAxis = 0;
            }
        }
        maxAxis = maxY + step;

        // Only widens the range, never shrinks it.
        if (!isNoneValue(rightMinY, rightMaxY))
        {
            if (minAxis > rightMinY)
            {
                minAxis = rightMinY;
            }
            if (maxAxis < rightMaxY)
            {
                maxAxis = rightMaxY;
            }
        }

        int minI = (int) Math.floor(minAxis);
        int maxI = (int) Math.ceil(maxAxis);

        // 最大值取整到MAX_Y_POINT的倍数区间
        maxAxis = minI + (int) Math.ceil((maxI - minI) / (float) MAX_Y_POINT) * MAX_Y_POINT;

        // minI is already whole and maxAxis is minI plus a multiple of five.
        setYAxis(mRightLineChart, minI, maxAxis);
    }

    /**
     * 设置Y轴最值
     */
    private static void setYAxis(LineChart chart, float minY, float maxY)
    {
        // Sets both limits and a step that divides the range into MAX_Y_POINT equal intervals,
        // which gives six tick values.
        chart.getDataAxis().setAxisMin(minY);
        chart.getDataAxis().setAxisMax(maxY);

        float y = maxY - minY;

        float step;
        {
            // For 0 to 100 the step is 100 / 5 = 20.
            step = y / MAX_Y_POINT;
        }
        chart.getDataAxis().setAxisSteps(step);
    }

    @Override
    public List<XChart> bindChart()
    {
        // Returns nothing because render draws both charts itself.
        return null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        // Both charts get the full view size so they overlap exactly, with their value axes on
        // opposite edges.
        mLeftLineChart.setChartRange(w, h);
        mRightLineChart.setChartRange(w, h);
    }

    @Override
    public void render(Canvas canvas)
    {
        try
        {
            // The right chart is drawn after the left one, so its line lies on top where they
            // cross. If the left chart throws, the right chart is not drawn in that frame.
            mLeftLineChart.render(canvas);
            mRightLineChart.render(canvas);
        } catch (Exception e)
        {
            Log.e(TAG, e.toString());
        }
    }

    public void setData(int[] xValue, float[] leftValue, float[] rightValue)
    {
        // Both series share one array of x values and therefore one set of category labels.
        setData(xValue, leftValue, xValue, rightValue);
    }

    public void setData(int[] xLeftValue, float[] leftValue, int[] xRightValue, float[] rightValue)
    {
        // Passing null or mismatched arrays for one side clears only that side's series; the other
        // side is still updated.
        setLeftData(xLeftValue, leftValue);
        setRightData(xRightValue, rightValue);

        // Requests a redraw so the new series appear.
        invalidate();
    }

    public void setDotStyle(XEnum.DotStyle dotStyle)
    {
        // Applied only by the next setData call, not to the series already shown.
        this.mDotStyle = dotStyle;
    }

    public void setLeftLineColor(int leftLineColor)
    {
        // Takes effect on the next setData call.
        this.leftLineColor = leftLineColor;
    }

    public void setRightLineColor(int rightLineColor)
    {
        // Takes effect on the next setData call.
        this.rightLineColor = rightLineColor;
    }
}
