// Stand-in for the sydedex map SDK: the map view, a plain FrameLayout that keeps its centre, zoom,
// modes and overlays (no map tiles are drawn; overlays draw themselves over it).
package com.sydedex.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.sydedex.mapapi.core.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    static final int MIN_ZOOM = 3;
    static final int MAX_ZOOM = 18;

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private MapController controller;
    private ZoomButtonsController zoomButtonsController;
    private GeoPoint center = new GeoPoint(39909230, 116397428);
    private int zoomLevel = 12;
    private boolean streetView;
    private boolean satellite;
    private boolean builtInZoomControls;
    private boolean gestureRotate = true;
    private float downX;
    private float downY;
    private boolean tapPending;

    public MapView(Context context) {
        super(context);
        init();
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        controller = new MapController(this);
        zoomButtonsController = new ZoomButtonsController(this);
        setWillNotDraw(false);
    }

    public MapController getController() {
        return controller;
    }

    public ZoomButtonsController getZoomButtonsController() {
        return zoomButtonsController;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    public int getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public Projection getProjection() {
        return new Projection(center, zoomLevel, getWidth(), getHeight());
    }

    void setCenterInternal(GeoPoint point) {
        if (point != null) {
            center = point;
            invalidate();
        }
    }

    int setZoomInternal(int level) {
        zoomLevel = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
        invalidate();
        return zoomLevel;
    }

    public void setStreetView(boolean on) {
        streetView = on;
    }

    public boolean isStreetView() {
        return streetView;
    }

    public void setSatellite(boolean on) {
        satellite = on;
    }

    public boolean isSatellite() {
        return satellite;
    }

    public void setBuiltInZoomControls(boolean on) {
        builtInZoomControls = on;
        zoomButtonsController.setVisible(on);
    }

    public boolean isBuiltInZoomControls() {
        return builtInZoomControls;
    }

    public void setMapGestureRotate(boolean on) {
        gestureRotate = on;
    }

    public boolean isMapGestureRotate() {
        return gestureRotate;
    }

    /**
     * A touch that goes down and up without moving beyond the touch slop is a tap: its point is
     * turned into a map point through the projection and handed to the overlays, topmost (last
     * added) first, until one of them takes it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                tapPending = true;
                return true;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) {
                    tapPending = false;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (tapPending) {
                    tapPending = false;
                    dispatchTap((int) event.getX(), (int) event.getY());
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                tapPending = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Hands a tap at the given view pixel to the overlays; true if one of them took it. */
    boolean dispatchTap(int x, int y) {
        GeoPoint point = getProjection().fromPixels(x, y);
        List<Overlay> snapshot = new ArrayList<Overlay>(overlays);
        for (int i = snapshot.size() - 1; i >= 0; i--) {
            if (snapshot.get(i).onTap(point, this)) {
                invalidate();
                return true;
            }
        }
        invalidate();
        return false;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            overlay.draw(canvas, this, false);
        }
    }
}
