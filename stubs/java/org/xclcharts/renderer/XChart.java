// Stand-in for the XCL-Charts library: the base of charts: its rectangle, paddings and legend.
package org.xclcharts.renderer;

import android.graphics.Canvas;

import org.xclcharts.renderer.plot.PlotLegend;

public abstract class XChart {
    protected float width, height;
    protected float paddingLeft, paddingTop, paddingRight, paddingBottom;
    private final PlotLegend plotLegend = new PlotLegend();
    private boolean panMode = true;
    private boolean scale = true;

    public void setChartRange(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public void setPadding(float left, float top, float right, float bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public PlotLegend getPlotLegend() {
        return plotLegend;
    }

    public void disablePanMode() {
        panMode = false;
    }

    public void disableScale() {
        scale = false;
    }

    protected float plotLeft() {
        return paddingLeft;
    }

    protected float plotTop() {
        return paddingTop;
    }

    protected float plotRight() {
        return width - paddingRight;
    }

    protected float plotBottom() {
        return height - paddingBottom;
    }

    /** Draws the chart; false when there was nothing to draw on. */
    public boolean render(Canvas canvas) {
        if (canvas == null || width <= 0 || height <= 0) return false;
        postRender(canvas);
        return true;
    }

    protected abstract void postRender(Canvas canvas);
}
