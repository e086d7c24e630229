/*
 * Stamps the route's end address on a plan, records the plan as the route's last result even when
 * it is null, and then forwards it.
 */
package com.prirevan.gooddriver.navi.route;

import com.prirevan.gooddriver.gaode.navigation.RoutePlan;
import com.prirevan.gooddriver.calendar2.RouteNavigator;
import com.prirevan.gooddriver.task.Callback;

final class RouteResultCallback implements Callback<RoutePlan> {
	final RouteNavigator route;
	final Callback callback;

	RouteResultCallback(RouteNavigator route, Callback callback)
	{
		this.route = route;
		this.callback = callback;
	}

	@Override
	public void callback(RoutePlan plan)
	{
		if (plan != null)
			plan.setAddress(route.getEndAddr());

		route.setLastCalcResult(plan);

		callback.callback(plan);
	}

}
