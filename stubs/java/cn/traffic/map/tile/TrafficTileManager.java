// Stand-in for the traffic tile SDK: puts a traffic tile layer on a sydedex map view and refreshes it on a timer (no network).
package cn.traffic.map.tile;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.sydedex.mapapi.map.MapView;

import java.util.HashMap;

public class TrafficTileManager {
    /** How often startAutoUpdate refreshes the layer. */
    static final long UPDATE_INTERVAL_MS = 2 * 60 * 1000L;

    private final MapView mapView;
    private final TrafficLayer layer;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean autoUpdating;
    private boolean released;

    private final Runnable updateTick = new Runnable() {
        @Override
        public void run() {
            if (!autoUpdating || released) return;
            layer.refresh();
            handler.postDelayed(this, UPDATE_INTERVAL_MS);
        }
    };

    /**
     * @param params the request settings (TRAFFIC_TILE_URL, TRAFFIC_TILE_PARAMS, TRAFFIC_UPDATE_TIME_URL,
     *               TRAFFIC_UPDATE_TIME_PARAM); kept, but no request is made here
     * @param updateTimeView where the tiles' update time would be shown; left as it is, since no update time is fetched
     */
    public TrafficTileManager(Context context, MapView mapView, HashMap<String, String> params, TextView updateTimeView) {
        this.mapView = mapView;
        HashMap<String, String> settings = params != null ? new HashMap<String, String>(params) : new HashMap<String, String>();
        this.layer = new TrafficLayer(mapView, new TrafficTileLoader(settings));
        this.layer.setZoomLevel(mapView.getZoomLevel());
    }

    public TrafficLayer getTrafficLayer() {
        return layer;
    }

    /** Puts the layer on the map, beneath the other overlays. */
    public void show() {
        if (released) return;
        if (!mapView.getOverlays().contains(layer)) {
            mapView.getOverlays().add(0, layer);
        }
        layer.setVisible(true);
        mapView.invalidate();
    }

    /** Takes the layer off the map. */
    public void hide() {
        mapView.getOverlays().remove(layer);
        layer.setVisible(false);
        mapView.invalidate();
    }

    public boolean isShown() {
        return layer.isVisible();
    }

    /** Refreshes the layer now and then every UPDATE_INTERVAL_MS until release. */
    public void startAutoUpdate() {
        if (released || autoUpdating) return;
        autoUpdating = true;
        handler.post(updateTick);
    }

    public void stopAutoUpdate() {
        autoUpdating = false;
        handler.removeCallbacks(updateTick);
    }

    /** Stops the updates and takes the layer off the map; the manager is not used again. */
    public void release() {
        stopAutoUpdate();
        hide();
        released = true;
    }
}
