/*
 * Wraps an AChartEngine line chart that plots two point sets, normal and abnormal. Each set is
 * drawn as a line with filled circle points and a shaded area below it, in its own color. The
 * constructor creates the value lists, the renderers, two empty series and the view once. setData
 * then copies four lists in, and refresh recomputes the axis ranges, reloads both series, adjusts
 * the normal fill and repaints. Series and renderers are added in the same order, so the first
 * renderer styles the normal series and the second the abnormal one. getView returns the same view
 * for the helper's whole life.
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

public class LineChart4DetectVoltageHelper
{

    // 点的线宽
    private final float LINE_WIDTH = 4;
    // 点的大小
    private final float POINT_STROKE_WIDTH = 4;

    // 正常线条颜色
    private final int LINE_COLOR_NORMAL = Color.parseColor("#CC0082E7");
    // 不正常线条颜色
    private final int LINE_COLOR_UNNORMAL = Color.parseColor("#CCFFA001");
    // 正常下方填充色
    private final int BELOW_COLOR_NORMAL = Color.parseColor("#440082E7");
    // 不正常下方填充色
    private final int BELOW_COLOR_UNNORMAL = Color.parseColor("#44FFA001");

    // 网格颜色
    private final int GRID_COLOR = Color.parseColor("#22000000");
    // 线条颜色
    private final int LINE_COLOR = Color.parseColor("#CC000000");

    // context
    private Context mContext = null;

    private GraphicalView mGraphicalView = null;

    /**
     * Created once in initView and reused by every refresh, so the view built from them never has
     * to be recreated.
     */
    private XYMultipleSeriesRenderer mXYMultipleSeriesRenderer = null;
    private XYMultipleSeriesDataset mXYMultipleSeriesDataset = null;

    private XYSeriesRenderer mNormalXYSeriesRenderer = null;
    private XYSeriesRenderer mUnnormalXYSeriesRenderer = null;

    private XYSeries mNormalXYSeries = null;
    private XYSeries mUnnormalXYSeries = null;

    /**
     * Private copies filled by setData. The X and Y lists of each set pair up by index.
     */
    private ArrayList<Float> mNormalXValues = null;
    private ArrayList<Float> mUnnormalXValues = null;

    private ArrayList<Double> mNormalYValues = null;
    private ArrayList<Double> mUnnormalYValues = null;

    public LineChart4DetectVoltageHelper(Context context)
    {
        this.mContext = context;

        mNormalXValues = new ArrayList<Float>();
        mUnnormalXValues = new ArrayList<Float>();

        mNormalYValues = new ArrayList<Double>();
        mUnnormalYValues = new ArrayList<Double>();

        initView();
    }

    /**
     * 正常数据的 renderer
     */
    private XYSeriesRenderer getNormalSeriesRenderer()
    {
        XYSeriesRenderer xYSeriesRenderer = new XYSeriesRenderer();
        // Both renderers are built with identical settings except for their two colors.
        xYSeriesRenderer.setDisplayBoundingPoints(true);
        xYSeriesRenderer.setColor(LINE_COLOR_NORMAL);
        xYSeriesRenderer.setLineWidth(LINE_WIDTH);
        // 点的样式
        xYSeriesRenderer.setPointStyle(PointStyle.CIRCLE);
        // 填充点
        xYSeriesRenderer.setFillPoints(true);
        xYSeriesRenderer.setPointStrokeWidth(POINT_STROKE_WIDTH);
        // 线的样式
        xYSeriesRenderer.setStroke(BasicStroke.SOLID);

        // This is the only fill added, so it becomes element [0], which setFillOutSideLine
        // recolors on each refresh.
        XYSeriesRenderer.FillOutsideLine fillOutsideLine =
                new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BELOW);
        fillOutsideLine.setColor(BELOW_COLOR_NORMAL);
        xYSeriesRenderer.addFillOutsideLine(fillOutsideLine);

        return xYSeriesRenderer;
    }

    /**
     * 不正常数据的 renderer
     */
    private XYSeriesRenderer getUnnormalXYSeriesRenderer()
    {
        XYSeriesRenderer xYSeriesRenderer = new XYSeriesRenderer();
        xYSeriesRenderer.setDisplayBoundingPoints(true);
        xYSeriesRenderer.setColor(LINE_COLOR_UNNORMAL);
        xYSeriesRenderer.setLineWidth(LINE_WIDTH);
        // 点的样式
        xYSeriesRenderer.setPointStyle(PointStyle.CIRCLE);
        // 填充点
        xYSeriesRenderer.setFillPoints(true);
        xYSeriesRenderer.setPointStrokeWidth(POINT_STROKE_WIDTH);
        // 线的样式
        xYSeriesRenderer.setStroke(BasicStroke.SOLID);

        XYSeriesRenderer.FillOutsideLine fillOutsideLine =
                new XYSeriesRenderer.FillOutsideLine(XYSeriesRenderer.FillOutsideLine.Type.BELOW);
        fillOutsideLine.setColor(BELOW_COLOR_UNNORMAL);
        xYSeriesRenderer.addFillOutsideLine(fillOutsideLine);
        return xYSeriesRenderer;
    }

    /**
     * Scans both X lists for the largest value, starting from Float.MIN_VALUE, the smallest
     * positive float. For example, normal X values 0, 5, 3 and abnormal X value 4 give 5. With no
     * X values, the result stays Float.MIN_VALUE.
     */
    private float getXMaxValue()
    {
        float actionInt = Float.MIN_VALUE;
        for (float temp : mNormalXValues)
        {
            if (temp > actionInt)
            {
                actionInt = temp;
            }
        }
        for (float temp : mUnnormalXValues)
        {
            if (temp > actionInt)
            {
                actionInt = temp;
            }
        }
        return actionInt;
    }

    private double getYMaxValue()
    {
        // Double.MIN_VALUE is the smallest positive double, not the most negative one.
        double actionInt = Double.MIN_VALUE;
        for (double temp : mNormalYValues)
        {
            if (temp > actionInt)
            {
                actionInt = temp;
            }
        }
        for (double temp : mUnnormalYValues)
        {
            if (temp > actionInt)
            {
                actionInt = temp;
            }
        }
        return actionInt;
    }

    private double getYMinValue()
    {
        // Starting from Double.MAX_VALUE, any real value replaces it. For example, normal 12, 13
        // and abnormal 14 give 12.
        double actionInt = Double.MAX_VALUE;
        for (double temp : mNormalYValues)
        {
            if (temp < actionInt)
            {
                actionInt = temp;
            }
        }
        for (double temp : mUnnormalYValues)
        {
            if (temp < actionInt)
            {
                actionInt = temp;
            }
        }
        return actionInt;
    }

    /**
     * 图表默认设置
     */
    private void initRenderer()
    {
        // 设置Y轴显示10个刻度
        mXYMultipleSeriesRenderer.setYLabels(10);

        // x 轴 y 轴 标签大小
        mXYMultipleSeriesRenderer.setAxisTitleTextSize(0);
        // 标题 大小
        mXYMultipleSeriesRenderer.setChartTitleTextSize(0);
        // x 轴 y 轴 标注文字大小
        mXYMultipleSeriesRenderer.setLabelsTextSize(16);
        // x 轴 y 轴 文字对齐方式
        mXYMultipleSeriesRenderer.setXLabelsAlign(Paint.Align.CENTER);
        mXYMultipleSeriesRenderer.setYLabelsAlign(Paint.Align.CENTER);

        // 不显示放大缩小
        mXYMultipleSeriesRenderer.setZoomButtonsVisible(false);
        // 禁止缩放
        mXYMultipleSeriesRenderer.setZoomEnabled(false, false);
        // 禁止拖动
        mXYMultipleSeriesRenderer.setPanEnabled(false, false);
        // 禁止点击事件
        mXYMultipleSeriesRenderer.setClickEnabled(false);

        // 设置滚动
        mXYMultipleSeriesRenderer.setInScroll(true);

        // 不显示图例
        mXYMultipleSeriesRenderer.setShowLegend(false);

        // 图表点大小
        mXYMultipleSeriesRenderer.setPointSize(0);

        // Without this flag, the background color set below is not applied.
        mXYMultipleSeriesRenderer.setApplyBackgroundColor(true);

        // 背景色
        mXYMultipleSeriesRenderer.setBackgroundColor(Color.WHITE);

        // 上左下右的边距
        int[] colors =
                {20, 30, 10, 50};
        mXYMultipleSeriesRenderer.setMargins(colors);
        // 设置边距背景色
        mXYMultipleSeriesRenderer.setMarginsColor(Color.WHITE);
        // 设置轴颜色
        mXYMultipleSeriesRenderer.setAxesColor(LINE_COLOR);
        // 设置label颜色
        mXYMultipleSeriesRenderer.setXLabelsColor(LINE_COLOR);
        // 设置左侧label颜色
        mXYMultipleSeriesRenderer.setYLabelsColor(0, LINE_COLOR_NORMAL);

        // 显示轴线
        mXYMultipleSeriesRenderer.setShowAxes(true);
        // 显示网格
        mXYMultipleSeriesRenderer.setShowGridX(true);
        // 显示网格
        mXYMultipleSeriesRenderer.setShowGridY(true);
        // 网格颜色
        mXYMultipleSeriesRenderer.setGridColor(GRID_COLOR);
    }

    private void initView()
    {

        // The series renderers are added in the same order as the series in the dataset, and the
        // view is created last, from both.
        mXYMultipleSeriesRenderer = new XYMultipleSeriesRenderer();
        initRenderer();

        mNormalXYSeriesRenderer = getNormalSeriesRenderer();
        mXYMultipleSeriesRenderer.addSeriesRenderer(mNormalXYSeriesRenderer);

        mUnnormalXYSeriesRenderer = getUnnormalXYSeriesRenderer();
        mXYMultipleSeriesRenderer.addSeriesRenderer(mUnnormalXYSeriesRenderer);

        mXYMultipleSeriesDataset = new XYMultipleSeriesDataset();
        // Empty titles are enough because the legend is hidden.
        mNormalXYSeries = new XYSeries("");
        mXYMultipleSeriesDataset.addSeries(mNormalXYSeries);
        mUnnormalXYSeries = new XYSeries("");
        mXYMultipleSeriesDataset.addSeries(mUnnormalXYSeries);

        mGraphicalView = ChartFactory.getLineChartView(mContext, mXYMultipleSeriesDataset, mXYMultipleSeriesRenderer);
    }

    /**
     * 重绘图形.
     */
    private void refresh()
    {
        // setRenderer derives its ranges from the value lists, not from the series, so its place
        // before setXYSeriesData does not matter. repaint must come last so the view draws the new
        // state.
        setRenderer();
        setXYSeriesData();
        setFillOutSideLine();

        repaint();
    }

    /**
     * 强制图表重绘(update the chart).
     */
    private void repaint()
    {
        mGraphicalView.repaint();
    }

    private void setFillOutSideLine()
    {
        // When only one set has data, or neither does, the normal series keeps its shaded area.
        // When both have data, the normal fill becomes transparent, so only the abnormal fill
        // remains visible.
        if (mNormalYValues.isEmpty() || mUnnormalYValues.isEmpty())
        {
            mNormalXYSeriesRenderer.getFillOutsideLine()[0].setColor(BELOW_COLOR_NORMAL);
        }
        else
        {
            mNormalXYSeriesRenderer.getFillOutsideLine()[0].setColor(Color.TRANSPARENT);
        }
    }

    /**
     * 设置图表的每个参数
     */
    private void setRenderer()
    {
        mXYMultipleSeriesRenderer.setXLabels(10);
        mXYMultipleSeriesRenderer.setYLabels(10);

        // The X axis always starts at 0 and ends at the largest X value from either set.
        mXYMultipleSeriesRenderer.setXAxisMin(0);
        float xMaxValue = getXMaxValue();
        mXYMultipleSeriesRenderer.setXAxisMax(xMaxValue);

        double min, max;

        max = getYMaxValue();
        min = getYMinValue();

        // The Y range is padded by its own spread on each side and clamped at 0. For example,
        // values 12..14 give add 2 and an axis of 10..16. Values 1..14 give add 13, min -12
        // clamped to 0, and max 27. Equal values are padded by their own magnitude, or by 1 when 0.
        double add = max - min;
        if (add == 0)
        {
            add = max != 0 ? Math.abs(max) : 1;
        }

        min = min - add;
        if (min < 0)
        {
            min = 0;
        }
        max = max + add;

        mXYMultipleSeriesRenderer.setYAxisMin(min);
        mXYMultipleSeriesRenderer.setYAxisMax(max);
    }

    private void setXYSeriesData()
    {
        mNormalXYSeries.clear();
        // Points are counted by the Y list and paired with the X value at the same index, so each
        // X list must be at least as long as its Y list.
        for (int i = 0; i < mNormalYValues.size(); i++)
        {
            mNormalXYSeries.add(mNormalXValues.get(i), mNormalYValues.get(i));
        }
        mUnnormalXYSeries.clear();
        for (int i = 0; i < mUnnormalYValues.size(); i++)
        {
            mUnnormalXYSeries.add(mUnnormalXValues.get(i), mUnnormalYValues.get(i));
        }
    }

    /**
     * Returns the chart associated view.
     *
     * @return the view
     */
    public GraphicalView getView()
    {
        return mGraphicalView;
    }

    public void setData(ArrayList<Float> normalXValues, ArrayList<Float> unnormalXValues, ArrayList<Double>
            normalYValues, ArrayList<Double> unnormalYValues)
    {
        // The caller's lists are copied, not kept, so later changes to them do not affect the
        // chart until setData is called again.
        mNormalXValues.clear();
        mNormalXValues.addAll(normalXValues);

        mUnnormalXValues.clear();
        mUnnormalXValues.addAll(unnormalXValues);

        mNormalYValues.clear();
        mNormalYValues.addAll(normalYValues);

        mUnnormalYValues.clear();
        mUnnormalYValues.addAll(unnormalYValues);

        // Every call redraws the chart from the four new lists.
        refresh();
    }
}
