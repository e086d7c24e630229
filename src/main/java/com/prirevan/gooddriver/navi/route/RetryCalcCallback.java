/*
 * Wraps a route callback with a retry budget: a null plan triggers a new asynchronous request with
 * one retry fewer, and anything else goes to the wrapped callback.
 */
package com.prirevan.gooddriver.navi.route;

import com.prirevan.gooddriver.gaode.navigation.RoutePlan;
import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.task.Callback;

import java.util.List;

final class RetryCalcCallback implements Callback<RoutePlan> {
	/**
	 * Starting from 3, a request that keeps failing runs four times in total before null is
	 * forwarded.
	 */
	final int retries;
	final List points;
	final ShiftedPoint destination;
	final List waypoints;
	final int index;
	final Callback callback;

	RetryCalcCallback(int retries, List points, ShiftedPoint destination, List waypoints, int index, Callback callback)
	{
		this.retries = retries;
		this.points = points;
		this.destination = destination;
		this.waypoints = waypoints;
		this.index = index;
		this.callback = callback;
	}

	@Override
	public void callback(RoutePlan plan)
	{
		// 计算失败且仍有重试次数时重新计算
		if (plan == null && retries > 0)
			RouteCalculator2.calculateAsyncWithRetryCount(points, destination, waypoints, index, callback, retries - 1);
		else
			callback.callback(plan);
	}
}
