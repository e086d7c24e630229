/*
 * Drives the favorites screen through one remote refresh. Before the request it hides the empty
 * view and starts the pull-to-refresh indicator, and afterwards it completes the indicator and
 * notifies the activity. A non-null success result triggers a reload of the locally stored
 * favorites, while errors and failures only toast a message.
 */
package cn.prirevan.rtt.tmap;

import android.view.View;

import com.prirevan.gooddriver.util.ToastUtils;
import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.WEB_RESPONSE_ERROR;

final class FavoriteWebListener implements WebRequestListener {

	final TrafficFavoriteActivity activity;

	FavoriteWebListener(TrafficFavoriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean isActivityFinish() {
		return activity.isFinishing();
	}

	@Override
	public final void onError(WEB_RESPONSE_ERROR error) {
		ToastUtils.show(WEB_RESPONSE_ERROR.getMessage(error));
	}

	@Override
	public final void onFailed(WebResponseMessage message) {
		ToastUtils.show(WebResponseMessage.getMessage(message));
	}

	@Override
	public final void onPostExecute() {
		activity.refreshListView.onRefreshComplete();
		activity.onRefreshFinished();
	}

	@Override
	public final void onPreExecute() {
		activity.emptyView.setVisibility(View.GONE);
		activity.refreshListView.onRefreshStart();
	}

	@Override
	public final void onSucceed(Object result) {
		// A null result skips the reload, leaving the current list as it is.
		if (result == null) {
			return;
		}

		activity.loadLocalFavorites();
	}

}
