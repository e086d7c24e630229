// Stand-in for the achartengine chart library: the look of one series.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.io.Serializable;
import java.text.NumberFormat;

public class SimpleSeriesRenderer implements Serializable {
    private int color = Color.BLUE;
    private boolean highlighted;
    private boolean displayChartValues;
    private int displayChartValuesDistance = 100;
    private float chartValuesTextSize = 10;
    private Paint.Align chartValuesTextAlign = Paint.Align.CENTER;
    private float chartValuesSpacing = 5f;
    private NumberFormat chartValuesFormat;
    private BasicStroke stroke;
    private boolean displayBoundingPoints = true;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public boolean isDisplayChartValues() {
        return displayChartValues;
    }

    public void setDisplayChartValues(boolean display) {
        displayChartValues = display;
    }

    public int getDisplayChartValuesDistance() {
        return displayChartValuesDistance;
    }

    public void setDisplayChartValuesDistance(int distance) {
        displayChartValuesDistance = distance;
    }

    public float getChartValuesTextSize() {
        return chartValuesTextSize;
    }

    public void setChartValuesTextSize(float size) {
        chartValuesTextSize = size;
    }

    public Paint.Align getChartValuesTextAlign() {
        return chartValuesTextAlign;
    }

    public void setChartValuesTextAlign(Paint.Align align) {
        chartValuesTextAlign = align;
    }

    public float getChartValuesSpacing() {
        return chartValuesSpacing;
    }

    public void setChartValuesSpacing(float spacing) {
        chartValuesSpacing = spacing;
    }

    public NumberFormat getChartValuesFormat() {
        return chartValuesFormat;
    }

    public void setChartValuesFormat(NumberFormat format) {
        chartValuesFormat = format;
    }

    public BasicStroke getStroke() {
        return stroke;
    }

    public void setStroke(BasicStroke stroke) {
        this.stroke = stroke;
    }

    public boolean isDisplayBoundingPoints() {
        return displayBoundingPoints;
    }

    public void setDisplayBoundingPoints(boolean display) {
        displayBoundingPoints = display;
    }
}
