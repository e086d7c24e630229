// Stand-in for the traffic tile SDK: the traffic tile layer over a sydedex map view; it keeps its zoom and refresh state and draws nothing.
package cn.traffic.map.tile;

import com.sydedex.mapapi.map.MapView;
import com.sydedex.mapapi.map.Overlay;

public class TrafficLayer extends Overlay {
    private final MapView mapView;
    private final TrafficTileLoader tileLoader;
    private int zoomLevel;
    private boolean visible;
    private int refreshCount;
    private long lastRefreshTime;

    TrafficLayer(MapView mapView, TrafficTileLoader tileLoader) {
        this.mapView = mapView;
        this.tileLoader = tileLoader;
    }

    public TrafficTileLoader getTileLoader() {
        return tileLoader;
    }

    public void setZoomLevel(int zoomLevel) {
        if (this.zoomLevel != zoomLevel) {
            this.zoomLevel = zoomLevel;
            mapView.postInvalidate();
        }
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    /** Marks the tiles as stale so they are asked for again, and redraws the map. */
    public void refresh() {
        refreshCount++;
        lastRefreshTime = System.currentTimeMillis();
        mapView.postInvalidate();
    }

    public int getRefreshCount() {
        return refreshCount;
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
