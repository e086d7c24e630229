/*
 * Takes a list of RoutePlan from a successful route task, logs the duration and distance of the
 * first plan, and passes that plan to the callback if one was given. An empty list does nothing.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.gaode.navigation.RoutePlan;
import com.prirevan.gooddriver.navi.route.RecommendLog;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;

import java.util.List;

final class RouteResultHandler extends NoOpTaskListener {
    final Callback callback;

    RouteResultHandler(Callback callback) {
        this.callback = callback;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSucceed(Object result) {
        List<RoutePlan> routePlans = (List<RoutePlan>) result;

        if (!routePlans.isEmpty()) {
            RoutePlan routePlan = routePlans.get(0);
            RecommendLog.log("算路结果:时间" + routePlan.getDuration() + "距离" + routePlan.getDistance());
            if (callback != null) {
                callback.callback(routePlan);
            }
        }
    }

}
