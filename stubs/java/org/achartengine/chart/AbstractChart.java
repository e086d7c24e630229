// Stand-in for the achartengine chart library: a chart that draws itself into a rectangle.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.model.SeriesSelection;

import java.io.Serializable;

public abstract class AbstractChart implements Serializable {
    public abstract void draw(Canvas canvas, int x, int y, int width, int height, Paint paint);

    /** The data point at a screen position of the last drawing, or null. */
    public SeriesSelection getSeriesAndPointForScreenCoordinate(float x, float y) {
        return null;
    }
}
