// Stand-in for the XCL-Charts library: an axis of a chart.
package org.xclcharts.renderer.axis;

import android.graphics.Color;
import android.graphics.Paint;

import org.xclcharts.common.IFormatterTextCallBack;
import org.xclcharts.renderer.XEnum;

public class Axis {
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tickLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean axisLineVisible = true;
    private boolean tickMarksVisible = true;
    private boolean axisLabelsVisible = true;
    private XEnum.AxisLineStyle axisLineStyle = XEnum.AxisLineStyle.NONE;
    private IFormatterTextCallBack labelFormatter;
    private Paint.Align horizontalTickAlign = Paint.Align.CENTER;
    private float tickLabelMargin;

    public Axis() {
        axisPaint.setColor(Color.BLACK);
        tickLabelPaint.setColor(Color.BLACK);
    }

    public Paint getAxisPaint() {
        return axisPaint;
    }

    public Paint getTickLabelPaint() {
        return tickLabelPaint;
    }

    public void showAxisLine() {
        axisLineVisible = true;
    }

    public void hideAxisLine() {
        axisLineVisible = false;
    }

    public boolean isShowAxisLine() {
        return axisLineVisible;
    }

    public void showTickMarks() {
        tickMarksVisible = true;
    }

    public void hideTickMarks() {
        tickMarksVisible = false;
    }

    public void showAxisLabels() {
        axisLabelsVisible = true;
    }

    public void hideAxisLabels() {
        axisLabelsVisible = false;
    }

    public boolean isShowAxisLabels() {
        return axisLabelsVisible;
    }

    public void setAxisLineStyle(XEnum.AxisLineStyle style) {
        axisLineStyle = style;
    }

    public void setLabelFormatter(IFormatterTextCallBack formatter) {
        labelFormatter = formatter;
    }

    public String getFormatterLabel(String text) {
        return labelFormatter == null ? text : labelFormatter.textFormatter(text);
    }

    public void setHorizontalTickAlign(Paint.Align align) {
        horizontalTickAlign = align;
    }

    public Paint.Align getHorizontalTickAlign() {
        return horizontalTickAlign;
    }

    public void setTickLabelMargin(float margin) {
        tickLabelMargin = margin;
    }

    public float getTickLabelMargin() {
        return tickLabelMargin;
    }
}
