// Stand-in for the XCL-Charts library: style constants.
package org.xclcharts.renderer;

public final class XEnum {
    private XEnum() {
    }

    public enum AnchorStyle {
        RECT, CAPRECT, CAPROUNDRECT, ROUNDRECT, CIRCLE, VLINE, HLINE, TOBOTTOM, TOTOP, TOLEFT, TORIGHT
    }

    public enum DotStyle {
        HIDE, DOT, RING, TRIANGLE, PRISMATIC, RECT, X, CROSS, RINGDOT
    }

    public enum DataAreaStyle {
        STROKE, FILL
    }

    public enum AxisLineStyle {
        NONE, CAP, FILLCAP
    }

    public enum AxisLocation {
        LEFT, RIGHT, TOP, BOTTOM, HORIZONTAL_CENTER, VERTICAL_CENTER
    }

    public enum BarStyle {
        GRADIENT, FILL, STROKE, OUTLINE, TRIANGLE
    }

    public enum BarCenterStyle {
        SPACE, TICKMARKS
    }
}
