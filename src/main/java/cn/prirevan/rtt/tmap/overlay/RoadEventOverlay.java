package cn.prirevan.rtt.tmap.overlay;

import android.graphics.Color;

import cn.prirevan.rtt.tmap.bean.BaseRoadEvent;

import com.sydedex.mapapi.core.GeoPoint;
import com.sydedex.mapapi.core.OverlayItem;
import com.sydedex.mapapi.map.MapView;

import java.util.ArrayList;
import java.util.List;

/**
 * The event whose popup is open, drawn larger on top of the others. A tap away from it while it
 * is shown tells the listener that the map was tapped.
 */
public class RoadEventOverlay extends BaseRoadOverlay {

    public RoadEventOverlay(MapView mapView) {
        super(mapView, Color.rgb(0x1E, 0x88, 0xE5), 16f, 12f);
    }

    public void showEvent(BaseRoadEvent event) {
        List<BaseRoadEvent> events = new ArrayList<>();
        List<OverlayItem> items = new ArrayList<>();
        if (event != null) {
            events.add(event);
            items.add(new OverlayItem(new GeoPoint((int) (event.getEVENT_LAT() * 1E6), (int) (event.getEVENT_LNG() * 1E6)), "", ""));
        }
        setEvents(events, items);
        setSelectedMode(event != null);
    }

    @Override
    public boolean onTap(GeoPoint point, MapView mapView) {
        if (!isSelectedMode()) {
            return false;
        }
        if (findEventAt(point, mapView) != null) {
            return true;
        }
        if (getListener() != null) {
            getListener().onMapTapped();
        }
        return false;
    }
}
