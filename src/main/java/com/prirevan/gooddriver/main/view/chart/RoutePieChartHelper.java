/*
 * Draws a six-slice pie chart of how a route's driving splits across speed bands, from idle up to
 * over-speed, and exposes each band's title, color, value and share for display elsewhere. The
 * constructor builds the chart view, then seeds one zero-valued slice and one renderer per band;
 * setValues later overwrites those slices in place and repaints. The GraphicalView shares the
 * series and renderer objects with this helper, so value and highlight changes show after repaint.
 * A click on the view is turned into a band index and forwarded to the registered
 * OnPieItemClickListener.
 */
package com.prirevan.gooddriver.main.view.chart;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.prirevan.gooddriver.R;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

/**
 * 驾驶行程详情_饼状图
 *
 */
public class RoutePieChartHelper implements View.OnClickListener {
    /**
     * 怠速
     */
    public static final int INDEX_SPEED0 = 0;

    /**
     * [0-30)
     */
    public static final int INDEX_SPEED030 = 1;

    /**
     * [30-60)
     */
    public static final int INDEX_SPEED3060 = 2;

    /**
     * [60-90)
     */
    public static final int INDEX_SPEED6090 = 3;

    /**
     * [90-120)
     */
    public static final int INDEX_SPEED90120 = 4;

    /**
     * [120-正无穷)
     */
    public static final int INDEX_SPEED120 = 5;

    /**
     * Number of speed bands; TITLE, COLOE and mValues are all indexed by the INDEX_ constants, so
     * each must hold exactly this many entries.
     */
    private final int LENGTH = 6;

    /**
     * Total of the values from the last setValues call, used as the divisor in getPercent; it
     * stays 0 until setValues runs.
     */
    private float sum = 0;

    private CategorySeries mCategorySeries = null;
    private DefaultRenderer mDefaultRenderer = null;
    private GraphicalView mGraphicalView = null;

    private OnPieItemClickListener mOnPieItemClickListener = null;

    public interface OnPieItemClickListener {
        void onPieItemClick(RoutePieChartHelper helper, int index);
    }

    /**
     * Order must match the INDEX_ constants, because slice i of the series takes TITLE[i].
     */
    private final String[] TITLE = new String[]{"怠速", "低速", "中速", "经济速度", "高速", "超速"};
    private final int[] COLOE;

    private float[] mValues = new float[LENGTH];

    public RoutePieChartHelper(Context context) {
        super();

        Resources res = context.getResources();
        // Colors are paired with TITLE and the INDEX_ constants by position, so reordering one
        // array without the other mislabels slices.
        COLOE = new int[]{res.getColor(R.color.speed_yellow),
                res.getColor(R.color.speed_cyan),
                res.getColor(R.color.speed_green),

                res.getColor(R.color.speed_blue),
                res.getColor(R.color.speed_purple),
                res.getColor(R.color.speed_red)};

        // initView must run first, because initData adds entries to the series and renderer that
        // initView creates.
        this.initView(context);
        this.initData();
    }

    private void drawView() {
        // set(i, ...) replaces an existing entry, so it relies on initData having already added
        // all LENGTH entries.
        for (int i = 0; i < LENGTH; i++)
            this.mCategorySeries.set(i, TITLE[i], mValues[i]);
        this.repaint();
    }

    private void initData() {
        for (int i = 0; i < LENGTH; i++) {
            // mValues is still all zeros here, so the chart starts with six empty slices until
            // setValues is called.
            this.mCategorySeries.add(TITLE[i], mValues[i]);
            SimpleSeriesRenderer renderer = new SimpleSeriesRenderer();
            renderer.setColor(COLOE[i]);

            renderer.setDisplayChartValuesDistance(10);
            renderer.setChartValuesSpacing(10);
            this.mDefaultRenderer.addSeriesRenderer(renderer);
        }
        this.repaint();
    }

    private void initView(Context context) {
        this.mCategorySeries = new CategorySeries("");
        this.mDefaultRenderer = new DefaultRenderer();
        this.mGraphicalView = ChartFactory.getPieChartView(context, this.mCategorySeries, this.mDefaultRenderer);
        this.mGraphicalView.setOnClickListener(this);

        this.mDefaultRenderer.setClickEnabled(false);
        this.mDefaultRenderer.setShowLegend(false);
        this.mDefaultRenderer.setShowLabels(false);
        this.mDefaultRenderer.setZoomButtonsVisible(false);
        this.mDefaultRenderer.setStartAngle(180);
        this.mDefaultRenderer.setDisplayValues(false);

        this.mDefaultRenderer.setZoomEnabled(false);
        this.mDefaultRenderer.setInScroll(true);
        this.mDefaultRenderer.setScale(1.2f);
        this.mDefaultRenderer.setPanEnabled(false);
    }

    private void repaint() {
        this.mGraphicalView.repaint();
    }

    public int getColor(int index) {
        return COLOE[index];
    }

    /**
     * 获取用于显示的百分比<br>
     * 若可用，为0-1<br>
     * 若不可用 ，为-1
     */
    public float getPercent(int index) {
        // For example, values {0, 10, 20, 10, 0, 0} give sum 40, so index 2 returns 20 / 40 = 0.5;
        // with sum 0 it returns -1 instead of dividing by zero.
        return (this.sum == 0) ? -1 : mValues[index] / this.sum;
    }

    public float getSum() {
        return this.sum;
    }

    public String getTitle(int index) {
        return TITLE[index];
    }

    public float getValue(int index) {
        return mValues[index];
    }

    public GraphicalView getView() {
        return this.mGraphicalView;
    }

    @Override
    public void onClick(View v) {
        // The selection is null when no slice lies under the last touch; its point index equals
        // the band index because slices were added in INDEX_ order.
        SeriesSelection seles = this.mGraphicalView.getCurrentSeriesAndPoint();
        if (seles != null && this.mOnPieItemClickListener != null) {
            this.mOnPieItemClickListener.onPieItemClick(this, seles.getPointIndex());
        }
    }

    public void setHighlighted(int index) {
        for (int i = 0; i < this.mCategorySeries.getItemCount(); i++) {
            // Only the renderer at the given index is highlighted; an index outside 0 to 5, such
            // as -1, clears every highlight.
            mDefaultRenderer.getSeriesRendererAt(i).setHighlighted(i == index);
        }
        this.repaint();
    }

    public void setOnPieItemClickListener(OnPieItemClickListener listener) {
        this.mOnPieItemClickListener = listener;
    }

    /**
     * values must hold at least LENGTH entries, and only the first six are read; sum is rebuilt
     * from zero on each call, so earlier values never add to it.
     */
    public void setValues(float[] values) {
        this.sum = 0;
        for (int i = 0; i < LENGTH; i++) {
            mValues[i] = values[i];
            this.sum += mValues[i];
        }
        this.drawView();
    }
}
