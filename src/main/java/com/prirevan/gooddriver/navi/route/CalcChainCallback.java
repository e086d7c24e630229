/*
 * Runs route requests one after another for the same points and destination, collecting each plan
 * and reporting the whole list once the remaining indices run out.
 */
package com.prirevan.gooddriver.navi.route;

import com.prirevan.gooddriver.gaode.navigation.RoutePlan;
import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.task.Callback;

import java.util.List;

final class CalcChainCallback implements Callback<RoutePlan> {
	final List results;
	final List remaining;
	final List points;
	final ShiftedPoint destination;

	CalcChainCallback(RouteCalculator2.RouteCalcListener listener, List results, List remaining, List points, ShiftedPoint destination)
	{
		this.listener = listener;
		this.results = results;
		this.remaining = remaining;
		this.points = points;
		this.destination = destination;
	}

	final RouteCalculator2.RouteCalcListener listener;

	@Override
	public void callback(RoutePlan p1)
	{
		// Returning false stops the chain: nothing is collected and no final list is reported. A
		// null plan, left after all retries fail, also arrives here.
		if (!listener.onCalResult(p1))
			return;

		results.add(p1);

		if (!remaining.isEmpty())
		{
			RouteCalculator2.calculateAsyncPoints(points, destination, null, (Integer) remaining.remove(0), this);
		} else
		{
			listener.onCalResult(results);
		}
	}
}
