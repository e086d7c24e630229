package com.prirevan.gooddriver;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.prirevan.gooddriver.baidu.map.overlay.RouteTrackOverlay;
import com.prirevan.gooddriver.model.local.ROUTE_TRACK_LINE_RESULT;

import java.util.ArrayList;
import java.util.List;

/**
 * The tracks in the visible area (for the zoom level asked): their points are drawn as the
 * footprint squares of that level (each point counted once).
 */
public class RouteTrackLoadListener extends ScreenRequestListener {
    private final RouteTrackMapActivity activity;
    private final int level;

    public RouteTrackLoadListener(RouteTrackMapActivity activity, int level) {
        super(activity);
        this.activity = activity;
        this.level = level;
    }

    @Override
    public void onSucceed(Object object) {
        ArrayList<GeoPoint> points = new ArrayList<GeoPoint>();
        ArrayList<Integer> counts = new ArrayList<Integer>();
        if (object instanceof List) {
            for (Object o : (List<?>) object) {
                if (o instanceof ROUTE_TRACK_LINE_RESULT && ((ROUTE_TRACK_LINE_RESULT) o).getGEOPOINTs() != null) {
                    for (GeoPoint point : ((ROUTE_TRACK_LINE_RESULT) o).getGEOPOINTs()) {
                        points.add(point);
                        counts.add(1);
                    }
                } else if (o instanceof GeoPoint) {
                    points.add((GeoPoint) o);
                    counts.add(1);
                }
            }
        }
        if (activity.trackOverlay == null) {
            activity.trackOverlay = new RouteTrackOverlay(activity.mapView);
            activity.mapView.getOverlays().add(activity.trackOverlay);
        }
        activity.trackOverlay.refresh(points, counts, level);
        activity.mapView.refresh();
        RouteTrackMapActivity.setTracksLoaded(activity);
    }
}
