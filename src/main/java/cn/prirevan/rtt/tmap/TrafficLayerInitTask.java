/*
 * Creates and starts the traffic tile layer once the map view has a width. Posted on a handler, it
 * reposts itself every 100 ms until layout gives the map a positive width. It then builds the tile
 * and update-time request parameters, stores the new manager on the activity, shows it, starts
 * auto-update and sets the layer to the map's zoom.
 */
package cn.prirevan.rtt.tmap;

import android.os.Handler;

import cn.traffic.map.tile.TrafficTileManager;

import java.util.HashMap;

final class TrafficLayerInitTask implements Runnable {

	final TrafficMapActivity activity;
	private final Handler handler;

	TrafficLayerInitTask(TrafficMapActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public final void run() {
		// A finishing activity ends the retry loop without creating the manager.
		if (activity.isFinishing()) {
			handler.removeCallbacks(this);
			return;
		}

		// Wait until the map view has been laid out
		if (activity.mapView.getWidth() <= 0) {
			handler.postDelayed(this, 100);
			return;
		}

		final HashMap<String, String> PARAMS = new HashMap<>();
		// The rtt.traffic.url system property, when set, replaces the default address for both the
		// tile and the update-time requests.
		PARAMS.put("TRAFFIC_TILE_URL", System.getProperty("rtt.traffic.url", "http://203.0.113.10:10001/TrafficflowCommon/RealTimeHandler.ashx?"));
		PARAMS.put("TRAFFIC_TILE_PARAMS", "&status=0&dow=1&time=");
		PARAMS.put("TRAFFIC_UPDATE_TIME_URL", System.getProperty("rtt.traffic.url", "http://203.0.113.10:10001/TrafficflowCommon/RealTimeHandler.ashx?"));
		PARAMS.put("TRAFFIC_UPDATE_TIME_PARAM", "&t=d");
		activity.trafficTileManager = new TrafficTileManager(activity, activity.mapView, PARAMS, activity.updateTimeView);
		activity.trafficTileManager.show();
		activity.trafficTileManager.startAutoUpdate();
		activity.trafficTileManager.getTrafficLayer().setZoomLevel(activity.mapView.getZoomLevel());

		// Drops any copy of this task still queued so it cannot run again.
		handler.removeCallbacks(this);
	}

}
