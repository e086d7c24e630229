/*
 * Builds an AChartEngine bar chart view filled with demo data: two series of ten random bars,
 * drawn in blue and green on fixed axes. The constructor does all the work through initView: it
 * configures the renderer, adds the axis settings, creates the view from a fresh random dataset,
 * sets a white background and attaches an empty click handler. After that, callers only fetch the
 * view with getView. BarChartData is a plain holder for a color, a title and a value.
 */
package com.prirevan.gooddriver.main.view.chart;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.prirevan.gooddriver.R;

import java.util.Random;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class BarChartHelper implements View.OnClickListener
{

    /**
     * Assigned once in initView and returned unchanged by getView.
     */
    private GraphicalView mGraphicalView = null;

    public BarChartHelper(Context context)
    {
        initView(context);
    }

    /**
     * Only forces a repaint; the data is fixed when the view is created.
     */
    private void drawView()
    {
        repaint();
    }

    /**
     * Builds a demo bar multiple series dataset with random values.
     *
     * @return the XY multiple bar dataset
     */
    private XYMultipleSeriesDataset getBarChartDataset()
    {
        XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
        // Two series, matching the two series renderers added in getBarChartRenderer. Series i is
        // drawn with renderer i, so series 1 is blue and series 2 is green.
        final int nr = 2;
        Random r = new Random();
        for (int i = 0; i < nr; i++)
        {
            CategorySeries series = new CategorySeries("Demo series " + (i + 1));
            for (int k = 0; k < 10; k++)
            {
                // Java's remainder keeps the sign, so r.nextInt() % 100 lies in -99..99 and each
                // bar value in 1..199. For example, nextInt -250 gives -50 and a bar of 50.
                series.add(100 + r.nextInt() % 100);
            }
            // toXYSeries places the ten values at x = 1..10.
            dataset.addSeries(series.toXYSeries());
        }
        return dataset;
    }

    /**
     * Builds a bar multiple series renderer with a blue and a green series.
     *
     * @return the bar multiple series renderer
     */
    private XYMultipleSeriesRenderer getBarChartRenderer()
    {
        XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
        renderer.setAxisTitleTextSize(16);
        renderer.setChartTitleTextSize(20);
        renderer.setLabelsTextSize(15);
        renderer.setLegendTextSize(15);
        // Margins are given as top, left, bottom, right.
        int[] colors =
                {20, 30, 15, 0};
        renderer.setMargins(colors);

        SimpleSeriesRenderer r = new SimpleSeriesRenderer();
        r.setColor(Color.BLUE);
        renderer.addSeriesRenderer(r);

        r = new SimpleSeriesRenderer();
        r.setColor(Color.GREEN);
        renderer.addSeriesRenderer(r);

        return renderer;
    }

    private void initView(Context context)
    {
        // The renderer is fully configured before the view is created from it and the dataset.
        XYMultipleSeriesRenderer p = getBarChartRenderer();
        setChartSettings(p);
        mGraphicalView = ChartFactory.getBarChartView(context, getBarChartDataset(), p, BarChart.Type.DEFAULT);
        mGraphicalView.setBackgroundColor(context.getResources().getColor(R.color.common_white));
        // onClick is empty, so clicks on the chart have no effect.
        mGraphicalView.setOnClickListener(this);

        drawView();
    }

    /**
     * The chart click listener.
     */
    @Override
    public void onClick(View v)
    {
    }

    /**
     * 重绘.
     */
    private void repaint()
    {
        mGraphicalView.repaint();
    }

    /**
     * Sets a few of the series renderer settings.
     *
     * @param renderer the renderer to set the properties to
     */
    private void setChartSettings(XYMultipleSeriesRenderer renderer)
    {
        renderer.setChartTitle("Chart demo");
        renderer.setXTitle("x values");
        renderer.setYTitle("y values");
        // An x range of 0.5 to 10.5 frames the ten bars at x = 1..10 with half a step of space on
        // each side.
        renderer.setXAxisMin(0.5);
        renderer.setXAxisMax(10.5);
        renderer.setYAxisMin(0);
        // 210 leaves room above the largest possible bar value of 199.
        renderer.setYAxisMax(210);
    }

    public GraphicalView getView()
    {
        return mGraphicalView;
    }

    /**
     * Inner non-static class, so each instance needs an enclosing BarChartHelper. The fields start
     * as 0, null and 0 until they are set.
     */
    public class BarChartData
    {
        private int color = 0;
        private String title = null;
        private double value = 0;

        public int getColor()
        {
            return color;
        }

        public String getTitle()
        {
            return title;
        }

        public double getValue()
        {
            return value;
        }

        public void setColor(int color)
        {
            this.color = color;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }

        public void setValue(double value)
        {
            this.value = value;
        }
    }
}
