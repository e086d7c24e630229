/*
 * Builds driving route requests from a RouteNavigator or from raw points and runs them through
 * DrivingRouteTask, either blocking in a retry loop or asynchronously through nested callbacks.
 * SingleRouteCallback turns the task outcome into the first plan or null, and RetryCalcCallback
 * resends on null. On the RouteNavigator paths, RouteResultCallback then stamps the address and
 * stores the result on the route before the caller's callback gets it. calculateSequence and
 * calculateChain run several requests in order by reusing one callback that starts the next
 * request.
 */
package com.prirevan.gooddriver.navi.route;

import com.prirevan.gooddriver.gaode.navigation.RoutePlan;
import com.prirevan.gooddriver.gps.GeoPoint;
import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.calendar2.RouteNavigator;
import com.prirevan.gooddriver.calendar2.Waypoint;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.net.task.DrivingRouteTask;
import com.prirevan.gooddriver.net.task.HttpTask;

import java.util.ArrayList;
import java.util.List;

public class RouteCalculator2 {
	/**
	 * 注: 耗时操作不要在UI线程调用
	 */
	public static RoutePlan calculate(RouteNavigator route)
	{
		return calculateInternal(route, 0);
	}

	private static RoutePlan calculateInternal(RouteNavigator route, int index)
	{
		List<ShiftedPoint> points = new ArrayList<>();
		// The begin point is the only entry in points; the end point goes separately as
		// destination.
		points.add(new GeoPoint(route.getBeginLat(), route.getBeginLng()).toShiftedPoint());

		ShiftedPoint destination = new GeoPoint(route.getEndLat(), route.getEndLng()).toShiftedPoint();
		List<Waypoint> waypoints = route.getWaypoints();

		// 含途径点
		List<ShiftedPoint> waypointsDissociate = null;
		// Waypoints are sent only for a suspended route; otherwise the list stays null and the
		// request carries none.
		if (route.isSuspended() && waypoints != null)
		{
			waypointsDissociate = new ArrayList<>();

			for (Waypoint waypoint : waypoints)
				waypointsDissociate.add(new GeoPoint(waypoint.getLat(), waypoint.getLng()).toShiftedPoint());
		}

		RoutePlan plan = calculateWithRetry(points, destination, waypointsDissociate, index);
		// Only a non-null plan gets the end address; unlike the async path, the route's last
		// result is not updated here.
		if (plan != null)
			plan.setAddress(route.getEndAddr());

		return plan;
	}

	private static RoutePlan calculateWithRetry(List<ShiftedPoint> points, ShiftedPoint destination, List<ShiftedPoint> waypoints, int index)
	{
		return calculateWithRetryCount(points, destination, waypoints, index, 3);
	}

	private static RoutePlan calculateWithRetryCount(List<ShiftedPoint> points, ShiftedPoint destination, List<ShiftedPoint> waypoints, int index, int retries)
	{
		RoutePlan plan;
		// retries-- is checked after each failed attempt, so 3 allows four attempts: the checks
		// see 3, 2, 1 and finally 0, which stops the loop.
		do {
			plan = calculateSync(points, destination, waypoints, index);
		} while (plan == null && retries-- > 0);
		return plan;
	}

	/**
	 * 异步计算路径
	 */
	public static void calculateAsync(RouteNavigator route, Callback<RoutePlan> callback)
	{
		calculateAsyncWithPoints(route, 0, callback);
	}

	/**
	 * 顺序计算路径，并使用callback通知计算结果。
	 */
	public static void calculateSequence(List<ShiftedPoint> points, ShiftedPoint destination, RouteCalcListener listener)
	{
		// Indices 0, 2 and 4 run in that order: 0 starts now, and the callback takes 2 and then 4
		// from this list.
		List<Integer> remaining = new ArrayList<>();
		remaining.add(0);
		remaining.add(2);
		remaining.add(4);
		// No waypoints are sent, and the plans are not attached to any route.
		calculateAsyncPoints(points, destination, null, remaining.remove(0), new CalcChainCallback(listener, new ArrayList(), remaining, points, destination));
	}

	/**
	 * 顺序计算路径，并使用callback通知计算结果。
	 */
	public static void calculateChain(RouteNavigator route, List<RouteNavigator> routes, RouteCalcListener listener)
	{
		// Only this first route uses index 4; ChainedCalcCallback requests the listed routes with
		// index 0, removing each from the list.
		calculateAsyncWithPoints(route, 4, new ChainedCalcCallback(listener, routes));
	}

	static void calculateAsyncWithPoints(RouteNavigator route, int index, final Callback<RoutePlan> callback)
	{
		List<ShiftedPoint> points = new ArrayList<>();
		points.add(new GeoPoint(route.getBeginLat(), route.getBeginLng()).toShiftedPoint());

		ShiftedPoint destination = new GeoPoint(route.getEndLat(), route.getEndLng()).toShiftedPoint();

		List<Waypoint> waypoints = route.getWaypoints();

		// 含途径点
		List<ShiftedPoint> wayPointDissociate = null;
		if (route.isSuspended() && waypoints != null)
		{
			wayPointDissociate = new ArrayList<>();

			for (Waypoint waypoint : waypoints)
				wayPointDissociate.add(new GeoPoint(waypoint.getLat(), waypoint.getLng()).toShiftedPoint());
		}

		// RouteResultCallback sits outside the retry wrapper, so it sees only the final plan after
		// retries.
		calculateAsyncPoints(points, destination, wayPointDissociate, index, new RouteResultCallback(route, callback));
	}

	static void calculateAsyncPoints(List<ShiftedPoint> points, ShiftedPoint destination, List<ShiftedPoint> waypoints, int index, Callback<RoutePlan> callback)
	{
		calculateAsyncWithRetryCount(points, destination, waypoints, index, callback, 3);
	}

	static void calculateAsyncWithRetryCount(List<ShiftedPoint> points, ShiftedPoint destination, List<ShiftedPoint> waypoints, int index, Callback<RoutePlan> callback, int retries)
	{
		startCalcTask(points, destination, waypoints, index, new RetryCalcCallback(retries, points, destination, waypoints, index, callback));
	}

	private static void startCalcTask(List<ShiftedPoint> points, ShiftedPoint destination, List<ShiftedPoint> waypoints, int index, Callback<RoutePlan> callback)
	{
		new DrivingRouteTask(points, destination, waypoints, true, index).start(new SingleRouteCallback(callback));
	}

	//////////////////////////////////////////////////////////////////

	private static RoutePlan calculateSync(List<ShiftedPoint> points, ShiftedPoint destination, List<ShiftedPoint> waypoints, int index)
	{
		HttpTask task = new DrivingRouteTask(points, destination, waypoints, true, index);
		// Any status other than SUCCEED, or a null or empty parse result, counts as failure and
		// returns null.
		if (task.doTaskSync() == HttpTask.TaskStatus.SUCCEED)
		{
			List lists = (List) task.getParseResult();

			if (lists != null && !lists.isEmpty())
				return (RoutePlan) lists.get(0);
		}

		return null;
	}

	public interface RouteCalcListener {
		boolean onCalResult(RoutePlan p1);

		void onCalResult(List<RoutePlan> p1);
	}
}
