package cn.prirevan.rtt.tmap.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import cn.prirevan.rtt.tmap.bean.BaseRoadEvent;

import com.sydedex.mapapi.core.GeoPoint;
import com.sydedex.mapapi.core.OverlayItem;
import com.sydedex.mapapi.map.MapView;
import com.sydedex.mapapi.map.Overlay;
import com.sydedex.mapapi.map.Projection;

import java.util.ArrayList;
import java.util.List;

/**
 * Road events drawn over the traffic map: a dot per event and, for line events, the road stretch.
 * Item i belongs to event i. Nothing is drawn or tapped while the selected mode is off.
 */
public abstract class BaseRoadOverlay extends Overlay {

    public interface OverlayListener {
        void onEventClicked(BaseRoadEvent event);

        void onMapTapped();
    }

    /** Tap tolerance around an event dot, in pixels. */
    private static final int TAP_RADIUS = 30;

    protected final MapView mapView;
    private OverlayListener listener = null;
    private boolean selectedMode = false;
    private List<BaseRoadEvent> events = new ArrayList<>();
    private List<OverlayItem> items = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius;

    protected BaseRoadOverlay(MapView mapView, int color, float dotRadius, float lineWidth) {
        this.mapView = mapView;
        this.dotRadius = dotRadius;
        dotPaint.setColor(color);
        dotPaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(color);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setListener(OverlayListener listener) {
        this.listener = listener;
    }

    protected OverlayListener getListener() {
        return listener;
    }

    public void setSelectedMode(boolean selected) {
        selectedMode = selected;
        mapView.postInvalidate();
    }

    public boolean isSelectedMode() {
        return selectedMode;
    }

    /** Replaces the shown events; a null list shows none. */
    public synchronized void setEvents(List<BaseRoadEvent> events, List<OverlayItem> items) {
        this.events = events != null ? events : new ArrayList<BaseRoadEvent>();
        this.items = items != null ? items : new ArrayList<OverlayItem>();
        mapView.postInvalidate();
    }

    protected synchronized List<BaseRoadEvent> getEvents() {
        return events;
    }

    @Override
    public synchronized void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (shadow || !selectedMode) {
            return;
        }
        Projection projection = mapView.getProjection();
        Point point = new Point();
        int count = Math.min(events.size(), items.size());
        for (int i = 0; i < count; i++) {
            List<GeoPoint> line = events.get(i).getmGeoPoints();
            if (line != null && line.size() > 1) {
                Path path = new Path();
                for (int j = 0; j < line.size(); j++) {
                    projection.toPixels(line.get(j), point);
                    if (j == 0) {
                        path.moveTo(point.x, point.y);
                    } else {
                        path.lineTo(point.x, point.y);
                    }
                }
                canvas.drawPath(path, linePaint);
            }
            projection.toPixels(items.get(i).getPoint(), point);
            canvas.drawCircle(point.x, point.y, dotRadius, dotPaint);
        }
    }

    /** The event whose dot lies nearest to the tap, within the tap tolerance; null if none. */
    protected synchronized BaseRoadEvent findEventAt(GeoPoint tap, MapView mapView) {
        Projection projection = mapView.getProjection();
        Point tapPoint = projection.toPixels(tap, null);
        Point point = new Point();
        BaseRoadEvent nearest = null;
        long best = (long) TAP_RADIUS * TAP_RADIUS;
        int count = Math.min(events.size(), items.size());
        for (int i = 0; i < count; i++) {
            projection.toPixels(items.get(i).getPoint(), point);
            long dx = point.x - tapPoint.x;
            long dy = point.y - tapPoint.y;
            long d = dx * dx + dy * dy;
            if (d <= best) {
                best = d;
                nearest = events.get(i);
            }
        }
        return nearest;
    }

    @Override
    public boolean onTap(GeoPoint point, MapView mapView) {
        if (!selectedMode) {
            return false;
        }
        BaseRoadEvent event = findEventAt(point, mapView);
        if (event == null) {
            return false;
        }
        if (listener != null) {
            listener.onEventClicked(event);
        }
        return true;
    }
}
