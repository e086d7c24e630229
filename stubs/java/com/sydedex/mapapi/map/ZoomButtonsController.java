// Stand-in for the sydedex map SDK: the zoom buttons of a map view; it reports zoom steps to its listener.
package com.sydedex.mapapi.map;

public class ZoomButtonsController {
    public interface OnZoomListener {
        void onVisibilityChanged(boolean visible);

        void onZoom(boolean zoomIn);

        void onZoomAnimationStart(boolean zoomIn);

        void onZoomAnimationStop();
    }

    private final MapView mapView;
    private OnZoomListener listener;
    private boolean visible;

    ZoomButtonsController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setOnZoomListener(OnZoomListener listener) {
        this.listener = listener;
    }

    public OnZoomListener getOnZoomListener() {
        return listener;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (listener != null) listener.onVisibilityChanged(visible);
    }

    public boolean isVisible() {
        return visible;
    }

    /** A press of the zoom-in or zoom-out button: the map zooms one level, then the listener hears of it. */
    public void zoom(boolean zoomIn) {
        if (zoomIn) {
            mapView.getController().zoomIn();
        } else {
            mapView.getController().zoomOut();
        }
        if (listener != null) listener.onZoom(zoomIn);
    }
}
