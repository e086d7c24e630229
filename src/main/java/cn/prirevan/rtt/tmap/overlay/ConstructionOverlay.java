package cn.prirevan.rtt.tmap.overlay;

import android.graphics.Color;

import com.sydedex.mapapi.map.MapView;

/**
 * Construction events (TYPE 0), drawn in orange.
 */
public class ConstructionOverlay extends BaseRoadOverlay {

    public ConstructionOverlay(MapView mapView) {
        super(mapView, Color.rgb(0xFB, 0x8C, 0x00), 10f, 8f);
    }
}
