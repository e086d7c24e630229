// Stand-in for the achartengine chart library: a bar chart.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class BarChart extends XYChart {
    public enum Type {
        DEFAULT, STACKED, HEAPED
    }

    private final Type type;

    public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
        super(dataset, renderer);
        this.type = type;
    }

    @Override
    protected void drawSeries(Canvas canvas, Paint paint, XYSeries s, int index, int count, double[] rg) {
        paint.setStyle(Paint.Style.FILL);
        float unit = s.getItemCount() > 1 ? Math.abs(sx(s.getX(1), rg) - sx(s.getX(0), rg)) : 20;
        float w = type == Type.DEFAULT ? unit / (2f * Math.max(1, count)) : unit / 2f;
        for (int k = 0; k < s.getItemCount(); k++) {
            float cx = sx(s.getX(k), rg) + (type == Type.DEFAULT ? (index - count / 2f) * w : -w / 2);
            canvas.drawRect(cx, sy(s.getY(k), rg), cx + w, sy(rg[2], rg), paint);
        }
        paint.setStyle(Paint.Style.STROKE);
    }
}
