/*
 * Looks up the roads for one road code in the local store and swaps them into the add-favorite
 * screen's list before redrawing it.
 */
package cn.prirevan.rtt.tmap;

import cn.prirevan.rtt.tmap.bean.ROAD_HW;

import com.prirevan.gooddriver.data.traffic.FavoriteStore;
import com.prirevan.gooddriver.task.base.BackgroundTask;

import java.util.ArrayList;

final class LoadRoadsTask extends BackgroundTask {

	final TrafficFavoriteAddActivity activity;
	private final String roadCode;

	private ArrayList<ROAD_HW> roads = null;

	LoadRoadsTask(TrafficFavoriteAddActivity activity, String roadCode) {
		this.activity = activity;
		this.roadCode = roadCode;
	}

	@Override
	protected final int doInBackground() {
		roads = FavoriteStore.getRoads(roadCode);
		return 0;
	}

	@Override
	protected final void onPostExecute(int result) {
		// The list is cleared first, so a null or empty lookup leaves an empty list rather than
		// the previous roads.
		activity.roads.clear();
		if (roads != null && !roads.isEmpty()) {
			activity.roads.addAll(roads);
		}
		activity.refreshList();
	}

}
