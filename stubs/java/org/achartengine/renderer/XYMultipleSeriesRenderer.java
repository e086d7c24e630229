// Stand-in for the achartengine chart library: the look of an x/y chart with one or more y scales.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class XYMultipleSeriesRenderer extends DefaultRenderer {
    private final int scales;
    private String xTitle = "";
    private final String[] yTitle;
    private float axisTitleTextSize = 12;
    private final double[] xMin;
    private final double[] xMax;
    private final double[] yMin;
    private final double[] yMax;
    private int xLabels = 5;
    private int yLabels = 5;
    private Paint.Align xLabelsAlign = Paint.Align.CENTER;
    private final Paint.Align[] yLabelsAlign;
    private final Paint.Align[] yAxisAlign;
    private int xLabelsColor = Color.LTGRAY;
    private final int[] yLabelsColor;
    private boolean zoomXEnabled = true, zoomYEnabled = true;
    private boolean panXEnabled = true, panYEnabled = true;
    private float pointSize = 3;
    private int marginsColor = Color.TRANSPARENT;
    private final Map<Double, String> xTextLabels = new LinkedHashMap<>();
    private final List<Map<Double, String>> yTextLabels = new ArrayList<>();

    public XYMultipleSeriesRenderer() {
        this(1);
    }

    public XYMultipleSeriesRenderer(int scaleNumber) {
        scales = Math.max(1, scaleNumber);
        xMin = new double[scales];
        xMax = new double[scales];
        yTitle = new String[scales];
        yMin = new double[scales];
        yMax = new double[scales];
        yLabelsAlign = new Paint.Align[scales];
        yAxisAlign = new Paint.Align[scales];
        yLabelsColor = new int[scales];
        for (int i = 0; i < scales; i++) {
            xMin[i] = Double.MAX_VALUE;
            xMax[i] = -Double.MAX_VALUE;
            yTitle[i] = "";
            yMin[i] = Double.MAX_VALUE;
            yMax[i] = -Double.MAX_VALUE;
            yLabelsAlign[i] = Paint.Align.CENTER;
            yAxisAlign[i] = Paint.Align.LEFT;
            yLabelsColor[i] = Color.LTGRAY;
            yTextLabels.add(new LinkedHashMap<Double, String>());
        }
    }

    public int getScalesCount() {
        return scales;
    }

    public String getXTitle() {
        return xTitle;
    }

    public void setXTitle(String title) {
        xTitle = title;
    }

    public String getYTitle(int scale) {
        return yTitle[scale];
    }

    public void setYTitle(String title) {
        setYTitle(title, 0);
    }

    public void setYTitle(String title, int scale) {
        yTitle[scale] = title;
    }

    public float getAxisTitleTextSize() {
        return axisTitleTextSize;
    }

    public void setAxisTitleTextSize(float size) {
        axisTitleTextSize = size;
    }

    public double getXAxisMin() {
        return xMin[0];
    }

    public double getXAxisMin(int scale) {
        return xMin[scale];
    }

    public void setXAxisMin(double min) {
        setXAxisMin(min, 0);
    }

    public void setXAxisMin(double min, int scale) {
        xMin[scale] = min;
    }

    public boolean isMinXSet() {
        return isMinXSet(0);
    }

    public boolean isMinXSet(int scale) {
        return xMin[scale] != Double.MAX_VALUE;
    }

    public double getXAxisMax() {
        return xMax[0];
    }

    public double getXAxisMax(int scale) {
        return xMax[scale];
    }

    public void setXAxisMax(double max) {
        setXAxisMax(max, 0);
    }

    public void setXAxisMax(double max, int scale) {
        xMax[scale] = max;
    }

    public boolean isMaxXSet() {
        return isMaxXSet(0);
    }

    public boolean isMaxXSet(int scale) {
        return xMax[scale] != -Double.MAX_VALUE;
    }

    public double getYAxisMin(int scale) {
        return yMin[scale];
    }

    public void setYAxisMin(double min) {
        setYAxisMin(min, 0);
    }

    public void setYAxisMin(double min, int scale) {
        yMin[scale] = min;
    }

    public boolean isMinYSet(int scale) {
        return yMin[scale] != Double.MAX_VALUE;
    }

    public double getYAxisMax(int scale) {
        return yMax[scale];
    }

    public void setYAxisMax(double max) {
        setYAxisMax(max, 0);
    }

    public void setYAxisMax(double max, int scale) {
        yMax[scale] = max;
    }

    public boolean isMaxYSet(int scale) {
        return yMax[scale] != -Double.MAX_VALUE;
    }

    public int getXLabels() {
        return xLabels;
    }

    public void setXLabels(int labels) {
        xLabels = labels;
    }

    public int getYLabels() {
        return yLabels;
    }

    public void setYLabels(int labels) {
        yLabels = labels;
    }

    public Paint.Align getXLabelsAlign() {
        return xLabelsAlign;
    }

    public void setXLabelsAlign(Paint.Align align) {
        xLabelsAlign = align;
    }

    public Paint.Align getYLabelsAlign(int scale) {
        return yLabelsAlign[scale];
    }

    public void setYLabelsAlign(Paint.Align align) {
        setYLabelsAlign(align, 0);
    }

    public void setYLabelsAlign(Paint.Align align, int scale) {
        yLabelsAlign[scale] = align;
    }

    public Paint.Align getYAxisAlign(int scale) {
        return yAxisAlign[scale];
    }

    public void setYAxisAlign(Paint.Align align, int scale) {
        yAxisAlign[scale] = align;
    }

    public int getXLabelsColor() {
        return xLabelsColor;
    }

    public void setXLabelsColor(int color) {
        xLabelsColor = color;
    }

    public int getYLabelsColor(int scale) {
        return yLabelsColor[scale];
    }

    public void setYLabelsColor(int scale, int color) {
        yLabelsColor[scale] = color;
    }

    public void setZoomEnabled(boolean x, boolean y) {
        zoomXEnabled = x;
        zoomYEnabled = y;
    }

    public boolean isZoomXEnabled() {
        return zoomXEnabled;
    }

    public boolean isZoomYEnabled() {
        return zoomYEnabled;
    }

    public void setPanEnabled(boolean x, boolean y) {
        panXEnabled = x;
        panYEnabled = y;
    }

    public boolean isPanXEnabled() {
        return panXEnabled;
    }

    public boolean isPanYEnabled() {
        return panYEnabled;
    }

    public float getPointSize() {
        return pointSize;
    }

    public void setPointSize(float size) {
        pointSize = size;
    }

    public int getMarginsColor() {
        return marginsColor;
    }

    public void setMarginsColor(int color) {
        marginsColor = color;
    }

    public void addXTextLabel(double x, String text) {
        xTextLabels.put(x, text);
    }

    public void clearXTextLabels() {
        xTextLabels.clear();
    }

    public Map<Double, String> getXTextLabels() {
        return xTextLabels;
    }

    public void addYTextLabel(double y, String text) {
        addYTextLabel(y, text, 0);
    }

    public void addYTextLabel(double y, String text, int scale) {
        yTextLabels.get(scale).put(y, text);
    }

    public void clearYTextLabels() {
        for (Map<Double, String> m : yTextLabels) m.clear();
    }

    public Map<Double, String> getYTextLabels(int scale) {
        return yTextLabels.get(scale);
    }
}
