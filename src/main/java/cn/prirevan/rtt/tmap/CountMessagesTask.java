/*
 * Counts favorite messages from the local store in the background and shows the number on the map
 * screen's badge, hiding the badge when there is nothing to show.
 */
package cn.prirevan.rtt.tmap;

import android.view.View;

import com.prirevan.gooddriver.data.traffic.FavoriteStore;
import com.prirevan.gooddriver.task.base.BackgroundTask;

final class CountMessagesTask extends BackgroundTask {

	final TrafficMapActivity activity;

	CountMessagesTask(TrafficMapActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final int doInBackground() {
		return FavoriteStore.getFavoriteMessageCount();
	}

	@Override
	protected final void onPostExecute(int result) {
		// Zero or a negative count hides the badge; a count of 3 shows the text "3".
		if (result > 0) {
			activity.favoritesCountView.setVisibility(View.VISIBLE);
			activity.favoritesCountView.setText("" + result);
		} else {
			activity.favoritesCountView.setVisibility(View.GONE);
		}
	}

}
