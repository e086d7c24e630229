// Stand-in for the XCL-Charts library: a horizontal line at a value.
package org.xclcharts.chart;

import android.graphics.Paint;

import org.xclcharts.renderer.XEnum;

public class CustomLineData {
    private final String label;
    private final Double value;
    private final int color;
    private final int lineStroke;
    private XEnum.DotStyle customLineCap = XEnum.DotStyle.HIDE;
    private Paint.Align labelHorizontalPosition = Paint.Align.LEFT;
    private final Paint lineLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomLineData(String label, Double value, int color, int lineStroke) {
        this.label = label;
        this.value = value;
        this.color = color;
        this.lineStroke = lineStroke;
        lineLabelPaint.setColor(color);
    }

    public String getLabel() {
        return label;
    }

    public Double getValue() {
        return value;
    }

    public int getColor() {
        return color;
    }

    public int getLineStroke() {
        return lineStroke;
    }

    public void setCustomLineCap(XEnum.DotStyle cap) {
        customLineCap = cap;
    }

    public void setLabelHorizontalPostion(Paint.Align align) {
        labelHorizontalPosition = align;
    }

    public Paint.Align getLabelHorizontalPostion() {
        return labelHorizontalPosition;
    }

    public Paint getLineLabelPaint() {
        return lineLabelPaint;
    }
}
