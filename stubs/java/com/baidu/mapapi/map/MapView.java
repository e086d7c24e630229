// Stand-in for the Baidu map SDK: the map view. A plain view that keeps its map, camera and overlays and draws
// lines and markers on a blank ground.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.model.LatLng;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 21f;
    private static final int DEFAULT_WIDTH = 480;
    private static final int DEFAULT_HEIGHT = 800;

    private final BaiduMap map;
    private final MapController controller;
    private final List<Overlay> overlays = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View infoView;
    private boolean zoomControlsShown = true;
    private boolean scaleControlShown = true;
    private boolean builtInZoomControls;
    private boolean resumed;
    private MKMapViewListener mapViewListener;

    public MapView(Context context) {
        super(context);
        map = new BaiduMap(this);
        controller = new MapController(this);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        map = new BaiduMap(this);
        controller = new MapController(this);
        setWillNotDraw(false);
    }

    public final BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onDestroy() {
        map.clear();
        overlays.clear();
    }

    public void destroy() {
        onDestroy();
    }

    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    public void showScaleControl(boolean show) {
        scaleControlShown = show;
    }

    // ---- old API ----

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public void refresh() {
        invalidate();
    }

    public void setBuiltInZoomControls(boolean on) {
        builtInZoomControls = on;
    }

    public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
        mapViewListener = listener;
    }

    public GeoPoint getMapCenter() {
        LatLng t = map.status.target;
        return new GeoPoint((int) (t.latitude * 1E6), (int) (t.longitude * 1E6));
    }

    public float getZoomLevel() {
        return map.status.zoom;
    }

    /** Visible latitude span in microdegrees. */
    public int getLatitudeSpan() {
        return (int) (degreesPerPixel(map.status.zoom) * viewHeight() * 1E6);
    }

    /** Visible longitude span in microdegrees. */
    public int getLongitudeSpan() {
        return (int) (degreesPerPixel(map.status.zoom) * viewWidth() * 1E6);
    }

    // ---- drawing and geometry ----

    static double degreesPerPixel(float zoom) {
        return 360.0 / (256.0 * Math.pow(2, zoom));
    }

    static float zoomForSpan(double latSpan, double lonSpan, int width, int height) {
        double span = Math.max(Math.abs(latSpan) * width / (double) height, Math.abs(lonSpan));
        if (span <= 0) return MAX_ZOOM;
        float z = (float) (Math.log(360.0 * width / (256.0 * span)) / Math.log(2));
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, z));
    }

    int viewWidth() {
        return getWidth() > 0 ? getWidth() : DEFAULT_WIDTH;
    }

    int viewHeight() {
        return getHeight() > 0 ? getHeight() : DEFAULT_HEIGHT;
    }

    PointF toScreen(double latitude, double longitude) {
        double dpp = degreesPerPixel(map.status.zoom);
        LatLng c = map.status.target;
        return new PointF((float) (viewWidth() / 2.0 + (longitude - c.longitude) / dpp),
                (float) (viewHeight() / 2.0 - (latitude - c.latitude) / dpp));
    }

    void showInfoView(View view) {
        if (infoView != null) removeView(infoView);
        infoView = view;
        if (view != null) {
            if (view.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.rgb(0xF2, 0xEF, 0xE9));
        for (Overlay o : new ArrayList<>(map.overlays)) {
            if (!o.visible) continue;
            if (o instanceof Polyline) {
                Polyline p = (Polyline) o;
                paint.setColor(p.color);
                paint.setStrokeWidth(p.width);
                for (int i = 0; i + 1 < p.points.size(); i++) {
                    PointF a = toScreen(p.points.get(i).latitude, p.points.get(i).longitude);
                    PointF b = toScreen(p.points.get(i + 1).latitude, p.points.get(i + 1).longitude);
                    canvas.drawLine(a.x, a.y, b.x, b.y, paint);
                }
            } else if (o instanceof Marker) {
                Marker m = (Marker) o;
                Bitmap b = m.icon == null ? null : m.icon.getBitmap();
                if (b == null || b.isRecycled()) continue;
                PointF a = toScreen(m.position.latitude, m.position.longitude);
                canvas.drawBitmap(b, a.x - b.getWidth() * m.anchorX, a.y - b.getHeight() * m.anchorY, null);
            }
        }
        for (Overlay o : new ArrayList<>(overlays)) {
            if (o instanceof GraphicsOverlay) ((GraphicsOverlay) o).draw(this, canvas, paint);
            else if (o instanceof ItemizedOverlay) ((ItemizedOverlay<?>) o).draw(this, canvas);
        }
    }
}
