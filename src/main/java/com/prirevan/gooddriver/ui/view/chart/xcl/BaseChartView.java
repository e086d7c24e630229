/*
 * Base for the chart views: it holds the unset-bound marker, the default 0 to 100 Y range and the
 * Y step count.
 */
package com.prirevan.gooddriver.ui.view.chart.xcl;

import android.content.Context;
import android.util.AttributeSet;

import org.xclcharts.view.ChartView;

public abstract class BaseChartView extends ChartView
{
    /**
     * Float.MIN_VALUE is the smallest positive float, not the most negative one; it is compared
     * only with == as an "unset" marker.
     */
    public static final float NONE_VALUE = Float.MIN_VALUE;

    public static final float MIN_VALUE = 0;
    public static final float MAX_VALUE = 100;

    public static final int MAX_Y_POINT = 5;

    public BaseChartView(Context context)
    {
        super(context);
    }

    public BaseChartView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public BaseChartView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
}
