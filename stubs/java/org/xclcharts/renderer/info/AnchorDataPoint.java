// Stand-in for the XCL-Charts library: a note pinned to a data point.
package org.xclcharts.renderer.info;

import android.graphics.Color;

import org.xclcharts.renderer.XEnum;

public class AnchorDataPoint {
    private int dataSeriesID;
    private int dataChildID;
    private XEnum.AnchorStyle anchorStyle;
    private XEnum.DataAreaStyle areaStyle = XEnum.DataAreaStyle.FILL;
    private String anchor = "";
    private int alpha = 255;
    private int bgColor = Color.BLACK;
    private int textColor = Color.BLACK;
    private float textSize = 18;
    private float capRectW, capRectH, capRectHeight, roundRadius, padding;

    public AnchorDataPoint() {
    }

    public AnchorDataPoint(int dataSeriesID, int dataChildID, XEnum.AnchorStyle style) {
        this.dataSeriesID = dataSeriesID;
        this.dataChildID = dataChildID;
        this.anchorStyle = style;
    }

    public int getDataSeriesID() {
        return dataSeriesID;
    }

    public int getDataChildID() {
        return dataChildID;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchorStyle(XEnum.AnchorStyle style) {
        anchorStyle = style;
    }

    public XEnum.AnchorStyle getAnchorStyle() {
        return anchorStyle;
    }

    public void setAreaStyle(XEnum.DataAreaStyle style) {
        areaStyle = style;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setBgColor(int color) {
        bgColor = color;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setCapRectAngleWH(float w, float h) {
        capRectW = w;
        capRectH = h;
    }

    public void setCapRectHeight(float h) {
        capRectHeight = h;
    }

    public void setRoundRadius(float r) {
        roundRadius = r;
    }

    public void setPadding(float padding) {
        this.padding = padding;
    }
}
