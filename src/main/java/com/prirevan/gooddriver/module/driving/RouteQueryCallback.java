/*
 * Adapts a point-correction request to a Callback. On success with a non-empty list, the shifted
 * points are wrapped as RouteMatchPoint and passed on in order. A failure, an error result or an
 * empty list passes on the original points instead, so each outcome reaches the callback once with
 * some list.
 */
package com.prirevan.gooddriver.module.driving;

import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.calendar2.RouteMatchPoint;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.callback.NoOpTaskListener;
import com.prirevan.gooddriver.net.callback.RequestError;

import java.util.ArrayList;
import java.util.List;

class RouteQueryCallback extends NoOpTaskListener {
    final DrivingRouteManager service;
    final List points;
    final Callback callback;

    RouteQueryCallback(DrivingRouteManager service, List points,
                       Callback callback) {
        this.service = service;
        this.points = points;
        this.callback = callback;
    }

    @Override
    public boolean isCancel() {
        // Cancellation is read from the manager's isRouteEnabled each time it is checked.
        return service.isRouteEnabled();
    }

    @Override
    public void onFailed(RequestError error) {
        notifyCallback(points);
    }

    @Override
    public void onError(ApiResult result) {
        notifyCallback(points);
    }

    @Override
    public void onSucceed(Object data) {
        // The result data is cast unchecked to a list of ShiftedPoint before conversion.
        List<? extends ShiftedPoint> fixedPoints = (List<? extends ShiftedPoint>) data;
        if (!fixedPoints.isEmpty()) {
            List<RouteMatchPoint> matchPoints = new ArrayList<>();
            for (ShiftedPoint point : fixedPoints) {
                matchPoints.add(new RouteMatchPoint(point));
            }
            notifyCallback(matchPoints);
            return;
        }
        notifyCallback(points);
    }

    private void notifyCallback(List<RouteMatchPoint> list) {
        callback.callback(list);
    }
}
