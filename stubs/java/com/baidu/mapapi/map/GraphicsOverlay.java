// Stand-in for the Baidu map SDK (old API): an overlay of shapes.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class GraphicsOverlay extends Overlay {
    private final MapView mapView;
    private final List<Graphic> graphics = new ArrayList<>();
    private long nextId = 1;

    public GraphicsOverlay(MapView mapView) {
        this.mapView = mapView;
    }

    /** Adds a shape; returns its id. */
    public long setData(Graphic graphic) {
        if (graphic == null) return 0;
        graphic.id = nextId++;
        graphics.add(graphic);
        return graphic.id;
    }

    public List<Graphic> getAllGraphics() {
        return new ArrayList<>(graphics);
    }

    public void removeGraphics(long id) {
        for (int i = graphics.size() - 1; i >= 0; i--) {
            if (graphics.get(i).id == id) graphics.remove(i);
        }
    }

    public void removeAll() {
        graphics.clear();
    }

    void draw(MapView view, Canvas canvas, Paint paint) {
        for (Graphic g : graphics) {
            Geometry geo = g.getGeometry();
            Symbol s = g.getSymbol();
            if (geo == null || s == null || s.color == null) continue;
            paint.setColor(s.color.argb());
            paint.setStrokeWidth(Math.max(1, s.lineWidth));
            for (int i = 0; i + 1 < geo.points.length; i++) {
                PointF a = view.toScreen(geo.points[i].getLatitudeE6() / 1E6, geo.points[i].getLongitudeE6() / 1E6);
                PointF b = view.toScreen(geo.points[i + 1].getLatitudeE6() / 1E6, geo.points[i + 1].getLongitudeE6() / 1E6);
                canvas.drawLine(a.x, a.y, b.x, b.y, paint);
            }
        }
    }
}
