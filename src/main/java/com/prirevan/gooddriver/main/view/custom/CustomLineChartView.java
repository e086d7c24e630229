/*
 * A plain View subclass that holds axis titles, label lists and value lists as fields and leaves
 * all drawing to the base View's onDraw.
 */
package com.prirevan.gooddriver.main.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class CustomLineChartView extends View {

    private String xTitle = null, yTitle = null;

    private ArrayList<String> xLabels = null, yLabels = null;

    private ArrayList<Double> xValues = null, yValues = null;

    public CustomLineChartView(Context context) {
        super(context);
    }

    public CustomLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

}
