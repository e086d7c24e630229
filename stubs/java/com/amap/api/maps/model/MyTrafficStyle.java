// Stand-in for the AMap map SDK: the colours of the live-traffic layer.
package com.amap.api.maps.model;

public final class MyTrafficStyle {
    private int smoothColor = 0xff00a209;
    private int slowColor = 0xffff7508;
    private int congestedColor = 0xffea0312;
    private int seriousCongestedColor = 0xff92000a;

    public int getSmoothColor() {
        return smoothColor;
    }

    public void setSmoothColor(int color) {
        smoothColor = color;
    }

    public int getSlowColor() {
        return slowColor;
    }

    public void setSlowColor(int color) {
        slowColor = color;
    }

    public int getCongestedColor() {
        return congestedColor;
    }

    public void setCongestedColor(int color) {
        congestedColor = color;
    }

    public int getSeriousCongestedColor() {
        return seriousCongestedColor;
    }

    public void setSeriousCongestedColor(int color) {
        seriousCongestedColor = color;
    }
}
