/*
 * Turns a DrivingRouteTask outcome into a single plan for a Callback: the first plan of a
 * successful result, or null for an empty list, an API error or a request failure. The retry logic
 * therefore treats all of these cases alike.
 */
package com.prirevan.gooddriver.navi.route;

import com.prirevan.gooddriver.gaode.navigation.RoutePlan;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;

import java.util.List;

final class SingleRouteCallback extends NoOpTaskListener {
	final Callback callback;

	SingleRouteCallback(Callback callback)
	{
		this.callback = callback;
	}

	@Override
	public void onSucceed(Object result)
	{
		List plans = (List) result;
		notifyResult(!plans.isEmpty() ? (RoutePlan) plans.get(0) : null);
	}

	private void notifyResult(RoutePlan plan)
	{
		callback.callback(plan);
	}

	@Override
	public void onFailed(RequestError requestError)
	{
		notifyResult(null);
	}

	@Override
	public void onError(ApiResult result)
	{
		notifyResult(null);
	}
}
