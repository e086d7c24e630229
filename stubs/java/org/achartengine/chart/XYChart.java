// Stand-in for the achartengine chart library: an x/y chart drawn as lines (or bars in BarChart).
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public abstract class XYChart extends AbstractChart {
    protected final XYMultipleSeriesDataset dataset;
    protected final XYMultipleSeriesRenderer renderer;
    private int left, top, right, bottom;

    protected XYChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        this.dataset = dataset;
        this.renderer = renderer;
    }

    public XYMultipleSeriesDataset getDataset() {
        return dataset;
    }

    public XYMultipleSeriesRenderer getRenderer() {
        return renderer;
    }

    private double[] range(int scale) {
        double minX = renderer.isMinXSet(scale) ? renderer.getXAxisMin(scale) : Double.MAX_VALUE;
        double maxX = renderer.isMaxXSet(scale) ? renderer.getXAxisMax(scale) : -Double.MAX_VALUE;
        double minY = renderer.isMinYSet(scale) ? renderer.getYAxisMin(scale) : Double.MAX_VALUE;
        double maxY = renderer.isMaxYSet(scale) ? renderer.getYAxisMax(scale) : -Double.MAX_VALUE;
        for (XYSeries s : dataset.getSeries()) {
            if (s.getItemCount() == 0 || Math.min(s.getScaleNumber(), renderer.getScalesCount() - 1) != scale) continue;
            if (!renderer.isMinXSet(scale)) minX = Math.min(minX, s.getMinX());
            if (!renderer.isMaxXSet(scale)) maxX = Math.max(maxX, s.getMaxX());
            if (!renderer.isMinYSet(scale)) minY = Math.min(minY, s.getMinY());
            if (!renderer.isMaxYSet(scale)) maxY = Math.max(maxY, s.getMaxY());
        }
        if (minX > maxX) { minX = 0; maxX = 1; }
        if (minY > maxY) { minY = 0; maxY = 1; }
        if (maxX == minX) maxX = minX + 1;
        if (maxY == minY) maxY = minY + 1;
        return new double[]{minX, maxX, minY, maxY};
    }

    @Override
    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        int[] m = renderer.getMargins();
        left = x + (m != null && m.length > 1 ? m[1] : 20);
        top = y + (m != null && m.length > 0 ? m[0] : 20);
        right = x + width - (m != null && m.length > 3 ? m[3] : 20);
        bottom = y + height - (m != null && m.length > 2 ? Math.max(0, m[2]) : 20);
        if (renderer.isApplyBackgroundColor()) {
            paint.setColor(renderer.getBackgroundColor());
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(x, y, x + width, y + height, paint);
        }
        if (renderer.isShowAxes()) {
            paint.setColor(renderer.getAxesColor());
            paint.setStrokeWidth(1);
            canvas.drawLine(left, bottom, right, bottom, paint);
            canvas.drawLine(left, top, left, bottom, paint);
        }
        XYSeries[] series = dataset.getSeries();
        for (int i = 0; i < series.length; i++) {
            XYSeries s = series[i];
            SimpleSeriesRenderer r = i < renderer.getSeriesRendererCount() ? renderer.getSeriesRendererAt(i) : null;
            double[] rg = range(Math.min(s.getScaleNumber(), renderer.getScalesCount() - 1));
            paint.setColor(r == null ? 0xff0000ff : r.getColor());
            paint.setStrokeWidth(r instanceof XYSeriesRenderer ? ((XYSeriesRenderer) r).getLineWidth() : 1);
            drawSeries(canvas, paint, s, i, series.length, rg);
        }
    }

    float sx(double v, double[] rg) {
        return (float) (left + (v - rg[0]) / (rg[1] - rg[0]) * (right - left));
    }

    float sy(double v, double[] rg) {
        return (float) (bottom - (v - rg[2]) / (rg[3] - rg[2]) * (bottom - top));
    }

    protected void drawSeries(Canvas canvas, Paint paint, XYSeries s, int index, int count, double[] rg) {
        for (int k = 0; k + 1 < s.getItemCount(); k++) {
            canvas.drawLine(sx(s.getX(k), rg), sy(s.getY(k), rg), sx(s.getX(k + 1), rg), sy(s.getY(k + 1), rg), paint);
        }
    }

    @Override
    public SeriesSelection getSeriesAndPointForScreenCoordinate(float x, float y) {
        SeriesSelection best = null;
        float bestD = 30;
        XYSeries[] series = dataset.getSeries();
        for (int i = 0; i < series.length; i++) {
            double[] rg = range(Math.min(series[i].getScaleNumber(), renderer.getScalesCount() - 1));
            for (int k = 0; k < series[i].getItemCount(); k++) {
                float d = Math.abs(sx(series[i].getX(k), rg) - x) + Math.abs(sy(series[i].getY(k), rg) - y);
                if (d < bestD) {
                    bestD = d;
                    best = new SeriesSelection(i, k, series[i].getX(k), series[i].getY(k));
                }
            }
        }
        return best;
    }
}
