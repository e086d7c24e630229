/*
 * Handles the reply to a request to follow a road from the add-favorite screen. Success toasts the
 * road name with a confirmation. Error and failure both invert the road's IS_WANT flag, redraw the
 * list and toast the returned message.
 */
package cn.prirevan.rtt.tmap;

import cn.prirevan.rtt.tmap.bean.ROAD_HW;

import com.prirevan.gooddriver.util.ToastUtils;
import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.WEB_RESPONSE_ERROR;

final class FavoriteAddListener implements WebRequestListener {

	final TrafficFavoriteAddActivity activity;
	private final String roadName;
	private final ROAD_HW road;

	FavoriteAddListener(TrafficFavoriteAddActivity activity, String roadName, ROAD_HW road) {
		this.activity = activity;
		this.roadName = roadName;
		this.road = road;
	}

	@Override
	public final boolean isActivityFinish() {
		return activity.isFinishing();
	}

	@Override
	public final void onError(WEB_RESPONSE_ERROR error) {
		// Inverting here means a flag flipped before the request was sent goes back to its earlier
		// value, and refreshList makes the row show that.
		road.setIS_WANT(!road.getIS_WANT());
		activity.refreshList();
		ToastUtils.show(WEB_RESPONSE_ERROR.getMessage(error));
	}

	@Override
	public final void onFailed(WebResponseMessage message) {
		road.setIS_WANT(!road.getIS_WANT());
		activity.refreshList();
		ToastUtils.show(WebResponseMessage.getMessage(message));
	}

	@Override
	public final void onPostExecute() {
	}

	@Override
	public final void onPreExecute() {
	}

	@Override
	public final void onSucceed(Object result) {
		ToastUtils.show(roadName + "关注成功");
	}

}
