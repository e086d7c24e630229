// Stand-in for the XCL-Charts library: one line series.
package org.xclcharts.chart;

import android.graphics.Paint;

import org.xclcharts.renderer.XEnum;

import java.util.ArrayList;
import java.util.List;

public class LnData {
    private String key;
    private int color;
    private List<Double> dataSet;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private XEnum.DotStyle dotStyle = XEnum.DotStyle.DOT;
    private float dotRadius = 5;
    private boolean labelVisible;

    public LnData() {
        this("", new ArrayList<Double>(), 0xff000000);
    }

    public LnData(String key, List<Double> dataSet, int color) {
        this.key = key;
        this.dataSet = dataSet;
        this.color = color;
        linePaint.setColor(color);
        linePaint.setStrokeWidth(3);
        dotPaint.setColor(color);
    }

    public String getLineKey() {
        return key;
    }

    public int getLineColor() {
        return color;
    }

    public List<Double> getDataSet() {
        return dataSet;
    }

    public void setDataSet(List<Double> dataSet) {
        this.dataSet = dataSet;
    }

    public Paint getLinePaint() {
        return linePaint;
    }

    public Paint getDotPaint() {
        return dotPaint;
    }

    public void setDotStyle(XEnum.DotStyle style) {
        dotStyle = style;
    }

    public XEnum.DotStyle getDotStyle() {
        return dotStyle;
    }

    public void setDotRadius(float radius) {
        dotRadius = radius;
    }

    public float getDotRadius() {
        return dotRadius;
    }

    public void setLabelVisible(boolean visible) {
        labelVisible = visible;
    }

    public boolean getLabelVisible() {
        return labelVisible;
    }
}
