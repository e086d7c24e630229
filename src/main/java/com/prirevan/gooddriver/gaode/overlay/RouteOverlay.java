/*
 * Draws a planned route on the map as polylines plus start, end and waypoint markers, and keeps
 * handles to everything it adds so it can be recognised, redrawn or removed. draw clears earlier
 * overlays, then either splits the route into runs of equal traffic state, each with its own
 * texture, or joins every step's points into one textured line. A bit mask holds which markers to
 * show and whether night textures apply. Textures are made lazily for day or night and cached
 * until destroy recycles them and drops the map, after which draw does nothing.
 */
package com.prirevan.gooddriver.gaode.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.prirevan.gooddriver.gaode.map.MapIcons;
import com.prirevan.gooddriver.gaode.navigation.RoutePlan;
import com.prirevan.gooddriver.gaode.navigation.RouteStep;
import com.prirevan.gooddriver.gaode.navigation.TrafficSegment;
import com.prirevan.gooddriver.gps.BasePoint;
import com.prirevan.gooddriver.gps.ShiftedPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteOverlay {

    /**
     * Each flag is its own bit, so they combine with | and are tested independently; FLAG_DEFAULT
     * is 15, so start, end and waypoint markers and the night-mode bit are all on unless changed.
     */
    private static final int FLAG_START = 1;
    private static final int FLAG_END = 2;
    private static final int FLAG_POINT = 4;
    private static final int FLAG_SIMPLE = 8;
    private static final int FLAG_DEFAULT = FLAG_START | FLAG_END | FLAG_POINT | FLAG_SIMPLE;

    private AMap map = null;
    private int flags = FLAG_DEFAULT;
    /**
     * Styling applied by styleOptions to every polyline; changes take effect only on the next
     * draw.
     */
    private float width = 40f;
    private float zIndex = 0f;
    private float transparency = 1f;
    // when set, the route is drawn per traffic segment
    private boolean simpleRoute = true;

    private RoutePlan routeData;
    private BitmapDescriptor startIcon;
    private BitmapDescriptor endIcon;
    private BitmapDescriptor pointIcon;

    private Marker startMarker;
    private Marker endMarker;
    /**
     * Null until draw adds the first waypoint marker, and set back to null by clearOverlays.
     */
    private List<Marker> pointMarkers;

    private Polyline routePolyline; // 绘图
    private BitmapDescriptor routeTexture = null;

    /**
     * Dark and light textures are cached separately, so switching mode fetches the other set once
     * and both are kept until destroy.
     */
    private BitmapDescriptor darkDefaultTexture = null; // 夜晚
    private BitmapDescriptor darkTexture1 = null; // 夜晚
    private BitmapDescriptor darkTexture2 = null; // 夜晚
    private BitmapDescriptor darkTexture3 = null; // 夜晚
    private BitmapDescriptor darkTexture4 = null; // 夜晚
    private BitmapDescriptor lightDefaultTexture = null; // 白天
    private BitmapDescriptor lightTexture1 = null; // 白天
    private BitmapDescriptor lightTexture2 = null; // 白天
    private BitmapDescriptor lightTexture3 = null; // 白天
    private BitmapDescriptor lightTexture4 = null; // 白天
    /**
     * Lines added by addSegment; drawRoute creates the list and clearOverlays sets it to null, so
     * addSegment relies on being called from drawRoute.
     */
    private List<Polyline> segmentPolylines = null;

    public RouteOverlay(AMap map, RoutePlan route) {
        this.map = map;
        this.routeData = route;
    }

    /**
     * Texture for traffic states outside 1 to 4, choosing and caching the dark or light variant
     * from the current night-mode bit.
     */
    private BitmapDescriptor getDefaultTexture() {
        if (isNightMode()) {
            if (darkDefaultTexture == null) {
                darkDefaultTexture = MapIcons.getNoTexture(true);
            }
            return darkDefaultTexture;
        } else {
            if (lightDefaultTexture == null) {
                lightDefaultTexture = MapIcons.getNoTexture(false);
            }
            return lightDefaultTexture;
        }
    }

    /**
     * Texture for the single-line route; day and night share it.
     */
    private BitmapDescriptor getRouteTexture() {
        if (routeTexture == null) {
            routeTexture = MapIcons.getTexture();
        }
        return routeTexture;
    }

    private BitmapDescriptor getPointIcon() {
        return pointIcon;
    }

    private float getWidth() {
        return width;
    }

    private boolean isPointsEnabled() {
        return hasFlag(FLAG_POINT);
    }

    private float getTransparency() {
        return transparency;
    }

    private float getZIndex() {
        return zIndex;
    }

    private boolean isSimpleRoute() {
        return simpleRoute;
    }

    /**
     * Textures for traffic states 1 to 4 follow the same lazy per-mode caching as
     * getDefaultTexture, so changing night mode only changes what the next draw picks.
     */
    private BitmapDescriptor getSegmentTexture1() {
        if (isNightMode()) {
            if (darkTexture1 == null) {
                darkTexture1 = MapIcons.getGreenTexture(true);
            }
            return darkTexture1;
        } else {
            if (lightTexture1 == null) {
                lightTexture1 = MapIcons.getGreenTexture(false);
            }
            return lightTexture1;
        }
    }

    private BitmapDescriptor getSegmentTexture2() {
        if (isNightMode()) {
            if (darkTexture2 == null) {
                darkTexture2 = MapIcons.getSlowTexture(true);
            }
            return darkTexture2;
        } else {
            if (lightTexture2 == null) {
                lightTexture2 = MapIcons.getSlowTexture(false);
            }
            return lightTexture2;
        }
    }

    private BitmapDescriptor getSegmentTexture3() {
        if (isNightMode()) {
            if (darkTexture3 == null) {
                darkTexture3 = MapIcons.getBadTexture(true);
            }
            return darkTexture3;
        } else {
            if (lightTexture3 == null) {
                lightTexture3 = MapIcons.getBadTexture(false);
            }
            return lightTexture3;
        }
    }

    private BitmapDescriptor getSegmentTexture4() {
        if (isNightMode()) {
            if (darkTexture4 == null) {
                darkTexture4 = MapIcons.getGrayRedTexture(true);
            }
            return darkTexture4;
        } else {
            if (lightTexture4 == null) {
                lightTexture4 = MapIcons.getGrayRedTexture(false);
            }
            return lightTexture4;
        }
    }

    private boolean isStartEnabled() {
        return hasFlag(FLAG_START);
    }

    /**
     * Start and end icons are fetched on first use and recycled in destroy.
     */
    private BitmapDescriptor getStartIcon() {
        if (startIcon == null) {
            startIcon = MapIcons.getStartPointIcon();
        }
        return startIcon;
    }

    private boolean isEndEnabled() {
        return hasFlag(FLAG_END);
    }

    private BitmapDescriptor getEndIcon() {
        if (endIcon == null) {
            endIcon = MapIcons.getEndPointIcon();
        }
        return endIcon;
    }

    /**
     * Applies the shared width, z-index, geodesic drawing and transparency; every polyline this
     * class adds passes through here.
     */
    private PolylineOptions styleOptions(PolylineOptions options) {
        return options.width(getWidth()).zIndex(getZIndex()).geodesic(true).transparency(getTransparency());
    }

    private void addFlag(int flag) {
        flags |= flag;
    }

    /**
     * Walks every step's traffic segments and merges consecutive segments with the same state into
     * one polyline. Example: states 1, 1, 3 with points [p1,p2], [p3], [p4,p5] give a state-1 line
     * p1-p2-p3 and a state-3 line p3-p4-p5. startPoint seeds the first run and endPoint adds a
     * closing line from the last point; draw passes null for both.
     */
    private void drawRoute(ShiftedPoint startPoint, ShiftedPoint endPoint, List<RouteStep> routeSteps) {
        // clearOverlays nulls the list, so it is rebuilt on each draw.
        if (segmentPolylines == null) {
            segmentPolylines = new ArrayList<>();
        }
        BasePoint lastPoint = startPoint;
        // Starts at 0; because latLngs is still empty, the first segment never flushes a run
        // whatever its state.
        int lastState = 0;
        List<LatLng> latLngs = new ArrayList<>();
        for (RouteStep step : routeSteps) {
            List<TrafficSegment> segments = step.getTmcs();
            if (segments == null) {
                continue;
            }

            for (int j = 0; j < segments.size(); j++) {
                TrafficSegment ts = segments.get(j);
                List<ShiftedPoint> pts = ts.getPoints();
                // Segments without points are skipped and change neither lastState nor lastPoint.
                if (pts == null || pts.isEmpty()) {
                    continue;
                }
                int ns = ts.getState();
                // A state change closes the current run before the new one starts.
                if (ns != lastState && !latLngs.isEmpty()) {
                    // 之前的段
                    addSegment(lastState, latLngs);
                    latLngs.clear();
                }
                // Seeds a new run with the previous run's last point, or with startPoint for the
                // first run, so adjacent lines share an endpoint and show no gap.
                if (latLngs.isEmpty() && lastPoint != null) {
                    latLngs.add(new LatLng(lastPoint.getLatitude(), lastPoint.getLongitude(), false));
                }
                for (ShiftedPoint point : pts) {
                    lastPoint = point;
                    latLngs.add(new LatLng(lastPoint.getLatitude(), lastPoint.getLongitude(), false));
                }

                lastState = ns;
            }
        }
        // The loop only flushes on a state change, so the final run is drawn here.
        if (!latLngs.isEmpty()) {
            addSegment(lastState, latLngs);
            latLngs.clear();
        }
        // 终点
        if (endPoint != null && lastPoint != null && lastPoint != startPoint) {
            // Reached only when endPoint is given and at least one segment point was added, since
            // lastPoint otherwise still equals startPoint; the two-point line uses the last run's
            // state.
            latLngs.add(new LatLng(lastPoint.getLatitude(), lastPoint.getLongitude(), false));
            latLngs.add(new LatLng(endPoint.getLatitude(), endPoint.getLongitude(), false));
            addSegment(lastState, latLngs);
        }
    }

    private void setFlag(boolean isEnabled, int flag) {
        if (isEnabled) {
            addFlag(flag);
        } else {
            clearFlag(flag);
        }
    }

    private void clearFlag(int flag) {
        flags &= ~flag;
    }

    /**
     * Requires every bit of flag to be set; with the single-bit flags here that equals testing the
     * one bit.
     */
    private boolean hasFlag(int flag) {
        return (flags & flag) == flag;
    }

    /**
     * States 1 to 4 choose the matching segment texture and any other value the default one; the
     * styled line is added to the map and recorded for removal and lookup.
     */
    private void addSegment(int state, List<LatLng> points) {
        PolylineOptions polylineOptions;
        switch (state) {
            case 1: {
                polylineOptions = new PolylineOptions().setCustomTexture(getSegmentTexture1());
                break;
            }

            case 2: {
                polylineOptions = new PolylineOptions().setCustomTexture(getSegmentTexture2());
                break;
            }

            case 3: {
                polylineOptions = new PolylineOptions().setCustomTexture(getSegmentTexture3());
                break;
            }

            case 4: {
                polylineOptions = new PolylineOptions().setCustomTexture(getSegmentTexture4());
                break;
            }

            default: {
                polylineOptions = new PolylineOptions().setCustomTexture(getDefaultTexture());
                break;
            }
        }
        segmentPolylines.add(map.addPolyline(styleOptions(polylineOptions.addAll(points))));
    }

    public void draw() {
        // Returns early after destroy, which clears both map and routeData.
        if (map == null) return;
        RoutePlan route = routeData;
        if (route == null) return;

        // Removes whatever an earlier draw added, so redrawing never leaves duplicate lines or
        // markers.
        clearOverlays();
        if (route.getSteps() != null) {
            if (isSimpleRoute()) {
                // No extra start or end point is passed, so the lines cover only the traffic
                // segments' own points.
                drawRoute(null, null, route.getSteps());
            } else {
                // Single-line path: all step points in order with the shared route texture;
                // nothing is added if no step has points.
                List<LatLng> latLngs = new ArrayList<>();
                for (RouteStep step : route.getSteps()) {
                    List<ShiftedPoint> points = step.getPoints();
                    if (points == null) {
                        continue;
                    }
                    for (ShiftedPoint point : points) {
                        latLngs.add(new LatLng(point.getLatitude(), point.getLongitude(), false));
                    }
                }
                if (!latLngs.isEmpty()) {
                    routePolyline = map.addPolyline(styleOptions(new PolylineOptions().addAll(latLngs).setCustomTexture(getRouteTexture())));
                }
            }
        }
        // Markers use z-index 3, above route lines at the default z-index 0; the start marker is
        // placed at getLastPathPoint and the end marker at getOrigin.
        if (isStartEnabled()) {
            BasePoint point = route.getLastPathPoint();
            if (point != null) {
                startMarker = map.addMarker(new MarkerOptions().zIndex(3).position(new LatLng(point.getLatitude(), point.getLongitude())).icon(getStartIcon()));
            }
        }
        if (isEndEnabled()) {
            BasePoint point = route.getOrigin();
            if (point != null) {
                endMarker = map.addMarker(new MarkerOptions().zIndex(3).position(new LatLng(point.getLatitude(), point.getLongitude())).icon(getEndIcon()));
            }
        }
        if (isPointsEnabled()) {
            List<ShiftedPoint> points = route.getWayPoints();
            if (points != null) {
                for (ShiftedPoint point : points) {
                    // Created only when there is at least one waypoint, so an empty list leaves
                    // pointMarkers null.
                    if (pointMarkers == null) {
                        pointMarkers = new ArrayList<>(points.size());
                    }
                    pointMarkers.add(map.addMarker(new MarkerOptions().zIndex(3).position(new LatLng(point.getLatitude(), point.getLongitude())).icon(getPointIcon())));
                }
            }
        }
    }

    public void setWidth(float width) {
        // Zero or negative widths are ignored; a new width applies from the next draw.
        if (width > 0) this.width = width;
    }

    /**
     * Night mode is stored in the FLAG_SIMPLE bit; it picks textures on the next draw and does not
     * restyle lines already on the map.
     */
    public void setNightMode(boolean isNight) {
        setFlag(isNight, FLAG_SIMPLE);
    }

    /**
     * True when the marker equals the start, end or any waypoint marker from the latest draw.
     */
    public boolean containsMarker(Marker marker) {
        if (startMarker != null && startMarker.equals(marker)) return true;
        if (endMarker != null && endMarker.equals(marker)) return true;
        if (pointMarkers != null) {
            for (Marker pointMarker : pointMarkers) {
                if (pointMarker.equals(marker)) return true;
            }
        }
        return false;
    }

    /**
     * Same check for polylines, covering the single route line and every segment line.
     */
    public boolean containsPolyline(Polyline polyline) {
        if (routePolyline != null && routePolyline.equals(polyline)) return true;
        if (segmentPolylines != null) {
            for (Polyline segmentPolyline : segmentPolylines) {
                if (segmentPolyline.equals(polyline)) return true;
            }
        }
        return false;
    }

    /**
     * Removes all overlays, recycles every cached icon and texture, then drops the map and route
     * so later draw calls return at once.
     */
    public void destroy() {
        clearOverlays();
        if (startIcon != null) {
            startIcon.recycle();
            startIcon = null;
        }
        if (endIcon != null) {
            endIcon.recycle();
            endIcon = null;
        }
        if (pointIcon != null) {
            pointIcon.recycle();
            pointIcon = null;
        }
        if (routeTexture != null) {
            routeTexture.recycle();
            routeTexture = null;
        }
        if (darkDefaultTexture != null) {
            darkDefaultTexture.recycle();
            darkDefaultTexture = null;
        }
        if (darkTexture1 != null) {
            darkTexture1.recycle();
            darkTexture1 = null;
        }
        if (darkTexture2 != null) {
            darkTexture2.recycle();
            darkTexture2 = null;
        }
        if (darkTexture3 != null) {
            darkTexture3.recycle();
            darkTexture3 = null;
        }
        if (darkTexture4 != null) {
            darkTexture4.recycle();
            darkTexture4 = null;
        }
        if (lightDefaultTexture != null) {
            lightDefaultTexture.recycle();
            lightDefaultTexture = null;
        }
        if (lightTexture1 != null) {
            lightTexture1.recycle();
            lightTexture1 = null;
        }
        if (lightTexture2 != null) {
            lightTexture2.recycle();
            lightTexture2 = null;
        }
        if (lightTexture3 != null) {
            lightTexture3.recycle();
            lightTexture3 = null;
        }
        if (lightTexture4 != null) {
            lightTexture4.recycle();
            lightTexture4 = null;
        }
        routeData = null;
        map = null;
    }

    public void setEndVisible(boolean isVisible) {
        setFlag(isVisible, FLAG_END);
    }

    public RoutePlan getRouteData() {
        return routeData;
    }

    public void setStartVisible(boolean isVisible) {
        setFlag(isVisible, FLAG_START);
    }

    public void setPointsVisible(boolean isVisible) {
        setFlag(isVisible, FLAG_POINT);
    }

    /**
     * Reads the FLAG_SIMPLE bit, which is on by default.
     */
    public boolean isNightMode() {
        return hasFlag(FLAG_SIMPLE);
    }

    /**
     * Removes each marker and line from the map and nulls the handles, so containsMarker and
     * containsPolyline report false until the next draw.
     */
    public void clearOverlays() {
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
        if (pointMarkers != null) {
            for (Marker pointMarker : pointMarkers) {
                pointMarker.remove();
            }
            pointMarkers.clear();
            pointMarkers = null;
        }
        if (routePolyline != null) {
            routePolyline.remove();
            routePolyline = null;
        }
        if (segmentPolylines != null) {
            for (Polyline segmentPolyline : segmentPolylines) {
                segmentPolyline.remove();
            }
            segmentPolylines.clear();
            segmentPolylines = null;
        }
    }
}
