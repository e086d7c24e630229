/*
 * Receives a route's GPS data from a dialog-backed request and starts sample playback with it
 * through owner.startSampleTask. A null result and an empty list each show a different toast and
 * stop there. Any non-null result is cast to a raw List, so another type would fail with
 * ClassCastException.
 */
package com.prirevan.gooddriver.module.driving;

import android.content.Context;

import com.prirevan.gooddriver.navi.route.RecommendLog;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.tool.MessageHelper;

import java.util.List;

class SimulationRouteLoadCallback extends DialogTaskListener {

    final DrivingRouteManager owner;
    final long routeId;

    SimulationRouteLoadCallback(DrivingRouteManager owner, Context context, String message, long routeId) {
        super(context, message);
        this.owner = owner;
        this.routeId = routeId;
    }

    @Override
    public void onSucceed(Object result) {
        if (result == null) {
            MessageHelper.showToast("没有GPS数据");
            return;
        }

        List list = (List) result;
        if (list.isEmpty()) {
            MessageHelper.showToast("GPS数据异常");
            return;
        }

        RecommendLog.trace("模拟行程R_ID=" + routeId);
        owner.startSampleTask(list);
    }
}
