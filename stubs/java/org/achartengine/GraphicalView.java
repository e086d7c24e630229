// Stand-in for the achartengine chart library: a view that shows a chart.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.chart.AbstractChart;
import org.achartengine.model.SeriesSelection;

public class GraphicalView extends View {
    private final AbstractChart chart;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX = -1, lastY = -1;

    public GraphicalView(Context context, AbstractChart chart) {
        super(context);
        this.chart = chart;
    }

    public AbstractChart getChart() {
        return chart;
    }

    public void repaint() {
        postInvalidate();
    }

    /** The data point under the last touch, or null. */
    public SeriesSelection getCurrentSeriesAndPoint() {
        if (lastX < 0) return null;
        return chart.getSeriesAndPointForScreenCoordinate(lastX, lastY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.STROKE);
        chart.draw(canvas, 0, 0, getWidth(), getHeight(), paint);
    }
}
