/*
 * Draws a three-slice pie chart that splits a route into speed-fluctuation, steady-speed and other
 * portions, and reports each part's title, value and share. The constructor creates the chart view
 * over a shared series and renderer, then seeds one zero-valued slice and one colored renderer per
 * title. setValues overwrites those slices in place, recomputes the total and repaints.
 * setHighlighted marks one slice by index.
 */
package com.prirevan.gooddriver.main.view.chart;

import android.content.Context;
import android.content.res.Resources;

import com.prirevan.gooddriver.R;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;

/**
 * 驾驶行程详情_饼状图
 *
 */
public class RouteSpeedPieChartHelper {
    private float sum = 0;

    private CategorySeries mCategorySeries = null;
    private DefaultRenderer mDefaultRenderer = null;
    private GraphicalView mGraphicalView = null;

    private final String[] TITLE = {"速度波动", "速度平稳", "其他"};
    /**
     * Derived from TITLE, so adding a title also sizes mValues; COLOE must then gain a matching
     * color, or initData reads past its end.
     */
    private final int LENGTH = TITLE.length;
    private final int[] COLOE;

    private float[] mValues = new float[LENGTH];

    public RouteSpeedPieChartHelper(Context context) {
        super();

        Resources res = context.getResources();
        // Colors pair with TITLE by position: fluctuation red, steady blue, other yellow.
        COLOE = new int[]{
                res.getColor(R.color.speed_red),
                res.getColor(R.color.speed_blue),
                res.getColor(R.color.speed_yellow)};

        // initView must run before initData, which adds entries to the series and renderer it
        // creates.
        this.initView(context);
        this.initData();
    }

    private void drawView() {
        for (int i = 0; i < LENGTH; i++)
            this.mCategorySeries.set(i, TITLE[i], mValues[i]);
        this.repaint();
    }

    private void initData() {
        for (int i = 0; i < LENGTH; i++) {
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

        this.mDefaultRenderer.setClickEnabled(false);
        this.mDefaultRenderer.setShowLegend(false);
        this.mDefaultRenderer.setShowLabels(false);
        this.mDefaultRenderer.setZoomButtonsVisible(false);
        this.mDefaultRenderer.setStartAngle(90);
        this.mDefaultRenderer.setDisplayValues(false);
        this.mDefaultRenderer.setZoomEnabled(false);
        this.mDefaultRenderer.setInScroll(true);
        this.mDefaultRenderer.setScale(1.2f);
        this.mDefaultRenderer.setPanEnabled(false);
    }

    private void repaint() {
        this.mGraphicalView.repaint();
    }

    /**
     * 获取用于显示的百分比<br>
     * 若可用，为0-1<br>
     * 若不可用 ，为-1
     */
    public float getPercent(int index) {
        // For example, values {3, 6, 1} give sum 10, so index 1 returns 0.6; with sum 0 it returns
        // -1 rather than dividing by zero.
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

    public void setHighlighted(int index) {
        for (int i = 0; i < this.mCategorySeries.getItemCount(); i++) {
            // An index outside the slice range, such as -1, leaves no slice highlighted.
            mDefaultRenderer.getSeriesRendererAt(i).setHighlighted(i == index);
        }
        this.repaint();
    }

    /**
     * values must hold at least LENGTH (three) entries; sum is reset first, so each call reflects
     * only the new values.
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
