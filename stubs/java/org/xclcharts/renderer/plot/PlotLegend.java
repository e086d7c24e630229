// Stand-in for the XCL-Charts library: the legend of a chart.
package org.xclcharts.renderer.plot;

public class PlotLegend {
    private boolean visible = true;

    public void show() {
        visible = true;
    }

    public void hide() {
        visible = false;
    }

    public boolean isShow() {
        return visible;
    }
}
