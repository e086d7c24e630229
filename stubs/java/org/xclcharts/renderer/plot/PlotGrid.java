// Stand-in for the XCL-Charts library: the grid behind a chart.
package org.xclcharts.renderer.plot;

import android.graphics.Color;
import android.graphics.Paint;

public class PlotGrid {
    private final Paint horizontalLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint verticalLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint oddRowsBgColorPaint = new Paint();
    private final Paint evenRowsBgColorPaint = new Paint();
    private boolean horizontalLines;
    private boolean verticalLines;

    public PlotGrid() {
        horizontalLinePaint.setColor(Color.LTGRAY);
        verticalLinePaint.setColor(Color.LTGRAY);
    }

    public Paint getHorizontalLinePaint() {
        return horizontalLinePaint;
    }

    public Paint getVerticalLinePaint() {
        return verticalLinePaint;
    }

    public Paint getOddRowsBgColorPaint() {
        return oddRowsBgColorPaint;
    }

    public Paint getEvenRowsBgColorPaint() {
        return evenRowsBgColorPaint;
    }

    public void showHorizontalLines() {
        horizontalLines = true;
    }

    public void hideHorizontalLines() {
        horizontalLines = false;
    }

    public boolean isShowHorizontalLines() {
        return horizontalLines;
    }

    public void showVerticalLines() {
        verticalLines = true;
    }

    public void hideVerticalLines() {
        verticalLines = false;
    }

    public boolean isShowVerticalLines() {
        return verticalLines;
    }
}
