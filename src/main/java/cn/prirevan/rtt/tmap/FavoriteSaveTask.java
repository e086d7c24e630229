/*
 * Saves one road event as a favorite in the local store, then broadcasts a favorite-change action
 * app-wide so registered receivers can react.
 */
package cn.prirevan.rtt.tmap;

import android.content.Intent;

import cn.prirevan.rtt.tmap.bean.BaseRoadEvent;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.data.traffic.FavoriteStore;
import com.prirevan.gooddriver.task.base.BackgroundTask;

final class FavoriteSaveTask extends BackgroundTask {

	final TrafficEventDetailActivity activity;
	private final BaseRoadEvent roadEvent;

	FavoriteSaveTask(TrafficEventDetailActivity activity, BaseRoadEvent roadEvent) {
		this.activity = activity;
		this.roadEvent = roadEvent;
	}

	@Override
	protected final int doInBackground() {
		FavoriteStore.saveFavorite(roadEvent);

		// Sent only after saveFavorite has returned.
		MainApp.instance.sendBroadcast(new Intent("com.prirevan.gooddriver.ACTION_TRAFFIC_FAVORITE_CHANGE"));

		// The result code carries no meaning, since this task defines no post-execute step.
		return 0;
	}

}
