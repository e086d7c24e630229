// Stand-in for the achartengine chart library: the look of one line series.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XYSeriesRenderer extends SimpleSeriesRenderer {
    private PointStyle pointStyle = PointStyle.POINT;
    private boolean fillPoints;
    private float pointStrokeWidth = 1;
    private float lineWidth = 1;
    private final List<FillOutsideLine> fillBelowLine = new ArrayList<>();

    public PointStyle getPointStyle() {
        return pointStyle;
    }

    public void setPointStyle(PointStyle style) {
        pointStyle = style;
    }

    public boolean isFillPoints() {
        return fillPoints;
    }

    public void setFillPoints(boolean fill) {
        fillPoints = fill;
    }

    public float getPointStrokeWidth() {
        return pointStrokeWidth;
    }

    public void setPointStrokeWidth(float width) {
        pointStrokeWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public void addFillOutsideLine(FillOutsideLine fill) {
        fillBelowLine.add(fill);
    }

    public FillOutsideLine[] getFillOutsideLine() {
        return fillBelowLine.toArray(new FillOutsideLine[0]);
    }

    public static class FillOutsideLine implements Serializable {
        public enum Type {
            NONE, BOUNDS_ALL, BOUNDS_BELOW, BOUNDS_ABOVE, BELOW, ABOVE
        }

        private final Type type;
        private int color = android.graphics.Color.argb(125, 0, 0, 200);
        private int[] fillRange;

        public FillOutsideLine(Type type) {
            this.type = type;
        }

        public Type getType() {
            return type;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public int[] getFillRange() {
            return fillRange;
        }

        public void setFillRange(int[] range) {
            fillRange = range;
        }
    }
}
