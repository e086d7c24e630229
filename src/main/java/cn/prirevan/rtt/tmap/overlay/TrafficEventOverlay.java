package cn.prirevan.rtt.tmap.overlay;

import android.graphics.Color;

import com.sydedex.mapapi.map.MapView;

/**
 * Traffic events (TYPE 1), drawn in red.
 */
public class TrafficEventOverlay extends BaseRoadOverlay {

    public TrafficEventOverlay(MapView mapView) {
        super(mapView, Color.rgb(0xE5, 0x39, 0x35), 10f, 8f);
    }
}
