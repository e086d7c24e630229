/*
 * Web request callback for the add-favorite screen that re-runs the road search once a request
 * succeeds with a non-null result.
 */
package cn.prirevan.rtt.tmap;

import com.prirevan.gooddriver.main.listener.WebRequestListenerAdapter;

final class AddWebListenerAdapter extends WebRequestListenerAdapter {

	final TrafficFavoriteAddActivity activity;

	AddWebListenerAdapter(TrafficFavoriteAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean isActivityFinish() {
		return activity.isFinishing();
	}

	@Override
	public final void onSucceed(Object result) {
		// A null result leaves the list untouched.
		if (result == null) {
			return;
		}

		activity.searchRoads();
	}

}
