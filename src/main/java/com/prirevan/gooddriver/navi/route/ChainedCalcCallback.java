/*
 * Calculates a list of routes one by one, passing each plan to the listener and, once the list is
 * used up, all the collected plans.
 */
package com.prirevan.gooddriver.navi.route;

import com.prirevan.gooddriver.gaode.navigation.RoutePlan;
import com.prirevan.gooddriver.calendar2.RouteNavigator;
import com.prirevan.gooddriver.task.Callback;

import java.util.ArrayList;
import java.util.List;

final class ChainedCalcCallback implements Callback<RoutePlan> {
	final List routes;
	private List<RoutePlan> plans;

	ChainedCalcCallback(RouteCalculator2.RouteCalcListener listener, List routes)
	{
		this.listener = listener;
		this.routes = routes;
		plans = new ArrayList<>();
	}

	final RouteCalculator2.RouteCalcListener listener;

	@Override
	public void callback(RoutePlan p1)
	{
		if (!listener.onCalResult(p1))
			return;

		plans.add(p1);

		if (!routes.isEmpty())
		{
			// Consumes the shared routes list from the front; each later route uses index 0,
			// whatever index started the chain.
			RouteCalculator2.calculateAsyncWithPoints((RouteNavigator) routes.remove(0), 0, this);
		} else
		{
			listener.onCalResult(plans);
		}
	}
}
