/*
 * Receives the result of a web request for the map activity reached through a RefreshThread. A
 * non-null success makes that activity load its construction overlays. Errors and failures show a
 * toast only while the activity's resumed flag is set.
 */
package cn.prirevan.rtt.tmap;

import com.prirevan.gooddriver.util.ToastUtils;
import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.WEB_RESPONSE_ERROR;

/**
 * 地图请求回调
 * 
 */
final class TrafficMapRequestListener implements WebRequestListener
{
	final TrafficMapActivity.RefreshThread activity;

	TrafficMapRequestListener(TrafficMapActivity.RefreshThread activity)
	{
		this.activity = activity;
	}

	@Override
	public void onPreExecute()
	{
	}

	@Override
	public boolean isActivityFinish()
	{
		// Asks the map activity, not the thread, whether it is finishing.
		return activity.trafficMapActivity.isFinishing();

	}

	@Override
	public void onSucceed(Object result)
	{
		// A null result skips the reload entirely.
		if (result != null)
			activity.trafficMapActivity.loadConstructionOverlays();
	}

	@Override
	public void onError(WEB_RESPONSE_ERROR error)
	{
		if (activity.trafficMapActivity.resumed)
			ToastUtils.show(WEB_RESPONSE_ERROR.getMessage(error));

	}

	@Override
	public void onFailed(WebResponseMessage error)
	{
		if (activity.trafficMapActivity.resumed)
			ToastUtils.show(WebResponseMessage.getMessage(error));
	}

	@Override
	public void onPostExecute()
	{
	}

}
