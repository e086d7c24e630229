/*
 * Reads the stored favorites and replaces the favorites screen's list with them, redrawing the
 * list afterwards. When nothing is stored, it shows a "no followed events" toast unless it was
 * created silent.
 */
package cn.prirevan.rtt.tmap;

import cn.prirevan.rtt.tmap.bean.BaseRoadEvent;

import com.prirevan.gooddriver.data.traffic.FavoriteStore;
import com.prirevan.gooddriver.task.base.BackgroundTask;
import com.prirevan.gooddriver.util.ToastUtils;

import java.util.ArrayList;

final class LoadFavoritesTask extends BackgroundTask {

	final TrafficFavoriteActivity activity;
	private final boolean silent;

	ArrayList<BaseRoadEvent> favorites = null;

	LoadFavoritesTask(TrafficFavoriteActivity activity, boolean silent) {
		this.activity = activity;
		this.silent = silent;
	}

	@Override
	protected final int doInBackground() {
		favorites = FavoriteStore.getFavorites();
		return 0;
	}

	@Override
	protected final void onPostExecute(int result) {
		// Skips all UI work once the activity is finishing.
		if (!activity.isFinishing()) {
			activity.favoriteEvents.clear();
			if (favorites == null || favorites.isEmpty()) {
				if (!silent) {
					ToastUtils.show("没有关注的事件");
				}
			} else {
				activity.favoriteEvents.addAll(favorites);
			}
			// Redraws even when the list was emptied, so stale rows disappear.
			activity.refreshList();
		}
	}

}
