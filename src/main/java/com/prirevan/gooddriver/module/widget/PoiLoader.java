/*
 * Drives the destination half of a widget refresh once a location request answers. callback starts
 * a FetchPoiTask for a point and shows an error for null. loadPois copies the navigators into a
 * pending queue and starts the first route calculation, chaining the rest through
 * PoiDistanceCallback. Both the error path and the success path end with the refresh callback
 * being called with null, from showError or from PoiListCallback.
 */
package com.prirevan.gooddriver.module.widget;

import com.prirevan.gooddriver.calendar2.RouteNavigator;
import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.module.widget.RoadWidgetData.RoadGroup;
import com.prirevan.gooddriver.navi.route.RouteCalculator2;
import com.prirevan.gooddriver.task.Callback;

import java.util.ArrayList;
import java.util.List;

class PoiLoader implements Callback<ShiftedPoint> {
    final Callback callback;
    final RoadWidgetData state;
    final RoadWidgetManager manager;
    final USER_VEHICLE vehicle;

    PoiLoader(RoadWidgetManager roadWidgetManager, USER_VEHICLE user_vehicle, RoadWidgetData roadWidgetData, Callback callback) {
        this.manager = roadWidgetManager;
        this.vehicle = user_vehicle;
        this.state = roadWidgetData;
        this.callback = callback;
    }

    final void showError(String message) {
        this.state.setState(3);
        RoadGroup group = this.state.getRoadGroup();
        // The data may not have a RoadGroup yet; one is created so the message has somewhere to be
        // stored.
        if (group == null) {
            group = new RoadGroup();
            this.state.setRoadGroup(group);
        }
        group.setErrorMessage(message);
        this.callback.callback(null);
    }

    final void loadPois(List<RouteNavigator> tasks, Callback<List<RouteNavigator>> callback) {
        List<RouteNavigator> pending = new ArrayList();
        // Copying leaves tasks intact as the results list while pending is emptied one navigator
        // per calculation.
        pending.addAll(tasks);
        RouteCalculator2.calculateAsync(pending.remove(0), new PoiDistanceCallback(this, callback, pending, tasks));
    }

    private void fetchPois(ShiftedPoint user) {
        new FetchPoiTask(this, user).execute();
    }

    @Override
    public void callback(ShiftedPoint shiftedPoint) {
        if (shiftedPoint != null) {
            fetchPois(shiftedPoint);
        } else {
            showError("无法获取定位");
        }
    }
}
