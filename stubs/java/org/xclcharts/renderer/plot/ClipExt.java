// Stand-in for the XCL-Charts library: how far drawing may pass the plot area.
package org.xclcharts.renderer.plot;

public class ClipExt {
    private float extLeft, extTop, extRight, extBottom;

    public void setExtLeft(float v) {
        extLeft = v;
    }

    public void setExtTop(float v) {
        extTop = v;
    }

    public void setExtRight(float v) {
        extRight = v;
    }

    public void setExtBottom(float v) {
        extBottom = v;
    }

    public float getExtLeft() {
        return extLeft;
    }

    public float getExtTop() {
        return extTop;
    }

    public float getExtRight() {
        return extRight;
    }

    public float getExtBottom() {
        return extBottom;
    }
}
