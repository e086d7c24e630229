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
public class b extends NaviPathOverlay
{
    public b(AMap map, AMapNaviPath path, List<AMapTrafficStatus> trafficStatuses)
    {
        super(map, path, trafficStatuses);
    }

    /** The route's path. */
    public AMapNaviPath a()
    {
        return getPath();
    }

    /** The icon of the end point. */
    public void a(BitmapDescriptor icon)
    {
        setEndIcon(icon);
    }

    /** Draws the route in traffic segments (on the next draw). */
    public void a(boolean traffic)
    {
        setVisible(traffic);
    }

    /** The line width in pixels. */
    public void a(float width)
    {
        setLineWidth(width);
    }

    /** Draws the route. */
    public void b()
    {
        draw();
    }

    public void b(boolean visible)
    {
        setWayPointsVisible(visible);
    }

    /** Removes the markers and lines from the map. */
    public void c()
    {
        clearOverlays();
    }

    public void c(boolean visible)
    {
        setStartMarkerVisible(visible);
    }

    /** Removes everything and frees the icons. */
    public void d()
    {
        destroy();
    }

    public void d(boolean visible)
    {
        setEndMarkerVisible(visible);
    }

    public void e(boolean night)
    {
        setNightStyle(night);
    }
}
