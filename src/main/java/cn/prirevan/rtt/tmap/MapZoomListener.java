/*
 * Keeps the map between zoom levels 7 and 12. After each zoom-button press it also keeps the
 * traffic tile layer and its tile loader on the map's zoom level.
 */
package cn.prirevan.rtt.tmap;

import com.sydedex.mapapi.map.ZoomButtonsController;

final class MapZoomListener implements ZoomButtonsController.OnZoomListener {

	final TrafficMapActivity activity;

	MapZoomListener(TrafficMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onVisibilityChanged(boolean visible) {
	}

	@Override
	public final void onZoom(boolean zoomIn) {
		final int currentZoom = activity.mapView.getZoomLevel();
		if (zoomIn) {
			// Zooming in from 13 or above snaps back to 12 and returns without touching the
			// traffic layer. Zooming out below 7 snaps up to 7 the same way.
			if (currentZoom > 12) {
				activity.mapView.getController().setZoom(12);
				return;
			}
		} else {
			if (currentZoom < 7) {
				activity.mapView.getController().setZoom(7);
				return;
			}
		}

		// The tile manager is null until the layer init task has run, so zooms before then skip
		// the sync.
		if (activity.trafficTileManager != null) {
			activity.trafficTileManager.getTrafficLayer().getTileLoader().setZoomLevel(0 + activity.mapView.getZoomLevel());
			activity.trafficTileManager.getTrafficLayer().setZoomLevel(activity.mapView.getZoomLevel());
		}
	}

	@Override
	public final void onZoomAnimationStart(boolean zoomIn) {
	}

	@Override
	public final void onZoomAnimationStop() {
	}

}
