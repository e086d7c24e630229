/*
 * Loads the events stored under key 0 and builds one map marker per event for the construction
 * overlay. In the background, line-geometry events get their line string parsed into geo points,
 * and each event's latitude and longitude become a GeoPoint. The post step hands events and
 * markers together to the overlay.
 */
package cn.prirevan.rtt.tmap;

import cn.prirevan.rtt.tmap.bean.BaseRoadEvent;

import com.prirevan.gooddriver.data.traffic.FavoriteStore;
import com.prirevan.gooddriver.task.base.BackgroundTask;
import com.prirevan.gooddriver.util.GeoLineParser;
import com.prirevan.gooddriver.util.StringUtils;
import com.sydedex.mapapi.core.GeoPoint;
import com.sydedex.mapapi.core.OverlayItem;

import java.util.ArrayList;

final class LoadConstructionOverlaysTask extends BackgroundTask {

	final TrafficMapActivity activity;

	private ArrayList<BaseRoadEvent> events = null;
	private ArrayList<OverlayItem> overlayItems = new ArrayList<>();

	LoadConstructionOverlaysTask(TrafficMapActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final int doInBackground() {
		events = FavoriteStore.getEvents(0);
		overlayItems = new ArrayList<>();
		for (BaseRoadEvent event : events) {
			// Only events whose geometry flag is "1" and whose line string is non-empty get points
			// parsed here.
			if (event.getEVENT_GEOMETRY().equals("1")) {
				final String GEO_STR = event.getEVENT_LINE();
				if (!StringUtils.isEmpty(GEO_STR)) {
					event.setmGeoPoints(GeoLineParser.parseGeoPoints(GEO_STR));
				}
			}

			// Degrees become integer microdegrees by multiplying by 1E6 and truncating, so
			// 23.1290755 becomes 23129075.
			final GeoPoint POINT = new GeoPoint((int) (event.getEVENT_LAT() * 1E6), (int) (event.getEVENT_LNG() * 1E6));
			final OverlayItem OVERLAY_ITEM = new OverlayItem(POINT, "", "");
			// Markers are appended in event order, so marker i belongs to event i.
			overlayItems.add(OVERLAY_ITEM);
		}

		return 0;
	}

	@Override
	protected final void onPostExecute(int result) {
		activity.constructionOverlay.setEvents(events, overlayItems);
	}

}
