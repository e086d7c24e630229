// Stand-in for the achartengine chart library: a pie chart.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.renderer.DefaultRenderer;

public class PieChart extends AbstractChart {
    private final CategorySeries dataset;
    private final DefaultRenderer renderer;
    private float cx, cy, radius;

    public PieChart(CategorySeries dataset, DefaultRenderer renderer) {
        this.dataset = dataset;
        this.renderer = renderer;
    }

    private double total() {
        double t = 0;
        for (int i = 0; i < dataset.getItemCount(); i++) t += dataset.getValue(i);
        return t;
    }

    @Override
    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        if (renderer.isApplyBackgroundColor()) {
            paint.setColor(renderer.getBackgroundColor());
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(x, y, x + width, y + height, paint);
        }
        cx = x + width / 2f;
        cy = y + height / 2f;
        radius = Math.min(width, height) * 0.35f * renderer.getScale();
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        double total = total();
        if (total <= 0) return;
        float angle = renderer.getStartAngle();
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < dataset.getItemCount(); i++) {
            float sweep = (float) (dataset.getValue(i) / total * 360);
            paint.setColor(i < renderer.getSeriesRendererCount() ? renderer.getSeriesRendererAt(i).getColor() : 0xff888888);
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }
    }

    @Override
    public SeriesSelection getSeriesAndPointForScreenCoordinate(float x, float y) {
        double dx = x - cx, dy = y - cy;
        if (radius <= 0 || dx * dx + dy * dy > radius * radius) return null;
        double total = total();
        if (total <= 0) return null;
        double a = Math.toDegrees(Math.atan2(dy, dx)) - renderer.getStartAngle();
        a = ((a % 360) + 360) % 360;
        double acc = 0;
        for (int i = 0; i < dataset.getItemCount(); i++) {
            acc += dataset.getValue(i) / total * 360;
            if (a <= acc) return new SeriesSelection(0, i, i, dataset.getValue(i));
        }
        return null;
    }
}
