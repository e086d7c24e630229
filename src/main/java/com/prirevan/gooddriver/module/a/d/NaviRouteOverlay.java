package com.prirevan.gooddriver.module.a.d;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapTrafficStatus;
import com.prirevan.gooddriver.gaode.overlay.NaviPathOverlay;

import java.util.List;

/**
 * A calculated route drawn on the map (see {@link NaviPathOverlay}).
 */
public class NaviRouteOverlay extends NaviPathOverlay
{
    public NaviRouteOverlay(AMap map, AMapNaviPath path, List<AMapTrafficStatus> trafficStatuses)
    {
        super(map, path, trafficStatuses);
    }

    /** The route's path. */
    public AMapNaviPath getRoutePath()
    {
        return getPath();
    }

    /** The icon of the end point. */
    public void setEndPointIcon(BitmapDescriptor icon)
    {
        setEndIcon(icon);
    }

    /** Draws the route in traffic segments (on the next draw). */
    public void setTrafficShown(boolean traffic)
    {
        setVisible(traffic);
    }

    /** The line width in pixels. */
    public void setRouteWidth(float width)
    {
        setLineWidth(width);
    }

    /** Draws the route. */
    public void drawRoute()
    {
        draw();
    }

    public void setWayPointsShown(boolean visible)
    {
        setWayPointsVisible(visible);
    }

    /** Removes the markers and lines from the map. */
    public void clearRoute()
    {
        clearOverlays();
    }

    public void setStartMarkerShown(boolean visible)
    {
        setStartMarkerVisible(visible);
    }

    /** Removes everything and frees the icons. */
    public void destroyRoute()
    {
        destroy();
    }

    public void setEndMarkerShown(boolean visible)
    {
        setEndMarkerVisible(visible);
    }

    public void setNightMode(boolean night)
    {
        setNightStyle(night);
    }
}
