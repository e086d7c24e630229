/*
 * Forwards a pull-to-refresh gesture on the favorites list to the favorites screen's refresh
 * method; the list view argument is ignored.
 */
package cn.prirevan.rtt.tmap;

import android.widget.ListView;

import com.prirevan.gooddriver.ui.view.PullToRefreshListView;

final class FavoriteRefreshListener implements PullToRefreshListView.OnRefreshListener {

	final TrafficFavoriteActivity activity;

	FavoriteRefreshListener(TrafficFavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRefresh(ListView listView) {
		activity.refresh();
	}

}
