// Stand-in for the traffic tile SDK: the loader of the traffic layer's tiles; it keeps the zoom level and request settings (no network).
package cn.traffic.map.tile;

import java.util.Map;

public class TrafficTileLoader {
    private final Map<String, String> params;
    private int zoomLevel;

    TrafficTileLoader(Map<String, String> params) {
        this.params = params;
    }

    /** The zoom level tiles are asked for at. */
    public synchronized void setZoomLevel(int zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    public synchronized int getZoomLevel() {
        return zoomLevel;
    }

    public String getParam(String key) {
        return params.get(key);
    }
}
