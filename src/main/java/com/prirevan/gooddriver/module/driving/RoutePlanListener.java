/*
 * Bridges NaviController's planning outcomes to the driving handler. A ready route is logged with
 * its time and length and passed to the stored callback. clearPending falls back to
 * driving.applyRoute from the route's last start point and logs the route's points and strategy. A
 * cancellation does nothing.
 */
package com.prirevan.gooddriver.module.driving;

import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.calendar2.NaviPoint;
import com.prirevan.gooddriver.calendar2.NaviRoute;
import com.prirevan.gooddriver.navi.route.NaviController;
import com.prirevan.gooddriver.navi.route.RecommendLog;

class RoutePlanListener implements NaviController.NaviCallback
{
    final DrivingNaviHandler driving;
    final Callback callback;

    RoutePlanListener(DrivingNaviHandler driving, Callback callback)
    {
        this.driving = driving;
        this.callback = callback;
    }

    @Override
    public void clearPending(NaviRoute route)
    {
        DrivingService.logMessage("算路失败，启动巡航模式");
        // Runs before the logging, so the fallback happens even when getPoints() is null.
        driving.applyRoute(route.getLastStartPoint());
        if (route.getPoints() != null)
        {
            StringBuilder pointBuilder = new StringBuilder();
            // Points are appended back to back with no separator, using each NaviPoint's toString.
            for (NaviPoint point : route.getPoints())
                pointBuilder.append(point);
            DrivingService.logMessage("算路失败：" + pointBuilder.toString() + "策略" + route.getStrategy());
        }
    }

    @Override
    public void onRouteReady(NaviRoute route)
    {
        RecommendLog.log("算路时间" + route.getAllTime() + "距离" + route.getAllLength());

        callback.callback(route);
    }

    /**
     * Called while the route is being located and calculated; it neither applies a route nor
     * calls the callback.
     */
    @Override
    public void onRouteCancelled(NaviRoute route)
    {
    }
}
