// Stand-in for the XCL-Charts library: how bars look.
package org.xclcharts.renderer.bar;

import android.graphics.Paint;

import org.xclcharts.renderer.XEnum;

public class Bar {
    private boolean itemLabelVisible;
    private final Paint itemLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private XEnum.BarStyle barStyle = XEnum.BarStyle.GRADIENT;
    private float barMaxPxWidth;

    public void setItemLabelVisible(boolean visible) {
        itemLabelVisible = visible;
    }

    public boolean getItemLabelsVisible() {
        return itemLabelVisible;
    }

    public Paint getItemLabelPaint() {
        return itemLabelPaint;
    }

    public Paint getBarPaint() {
        return barPaint;
    }

    public void setBarStyle(XEnum.BarStyle style) {
        barStyle = style;
    }

    public XEnum.BarStyle getBarStyle() {
        return barStyle;
    }

    public void setBarMaxPxWidth(float width) {
        barMaxPxWidth = width;
    }

    public float getBarMaxPxWidth() {
        return barMaxPxWidth;
    }
}
