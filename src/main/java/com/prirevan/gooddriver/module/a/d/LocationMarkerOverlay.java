package com.prirevan.gooddriver.module.a.d;

import com.amap.api.maps.AMap;
import com.prirevan.gooddriver.gaode.overlay.LocationOverlay;

/**
 * A location marker on the map (see {@link LocationOverlay}); callers give its icon.
 */
public class LocationMarkerOverlay extends LocationOverlay
{
    public LocationMarkerOverlay(AMap map)
    {
        super(map);
    }
}
