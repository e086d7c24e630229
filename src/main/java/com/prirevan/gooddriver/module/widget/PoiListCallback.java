/*
 * Turns the calculated routes into the widget's destination rows. A null list and an empty list
 * each end in an error through the PoiLoader. Otherwise the data is set to state 3 and its
 * RoadGroup is reused or created. Each navigator becomes a RoadItem with address, distance,
 * duration and, when present, its most congested step. The items are set on the group with state
 * 1, and the refresh callback is called with null.
 */
package com.prirevan.gooddriver.module.widget;

import com.prirevan.gooddriver.calendar2.RouteNavigator;
import com.prirevan.gooddriver.gaode.navigation.RouteStep;
import com.prirevan.gooddriver.module.widget.RoadWidgetData.RoadGroup;
import com.prirevan.gooddriver.module.widget.RoadWidgetData.RoadItem;
import com.prirevan.gooddriver.task.Callback;

import java.util.ArrayList;
import java.util.List;

class PoiListCallback implements Callback<List<RouteNavigator>> {
    final FetchPoiTask loader;

    PoiListCallback(FetchPoiTask fetchPoiTask) {
        this.loader = fetchPoiTask;
    }

    @Override
    public void callback(List<RouteNavigator> result) {
        // PoiDistanceCallback sends null when a route calculation failed, so that case gets a
        // different message from the empty case.
        if (result == null) {
            this.loader.loader.showError("网络不给力");
            return;
        }
        if (result.isEmpty()) {
            this.loader.loader.showError("当前无目的地");
            return;
        }
        RoadGroup group = this.loader.loader.state.getRoadGroup();
        this.loader.loader.state.setState(3);
        if (group == null) {
            group = new RoadGroup();
            this.loader.loader.state.setRoadGroup(group);
        }
        List<RoadItem> items = new ArrayList();
        for (RouteNavigator navigator : result) {
            RouteStep step = navigator.getLastCalcResult().getMostCongestedStep();
            RoadItem item = new RoadItem();
            item.setGearAndType(navigator.getGroupId(), this.loader.user);
            item.setAddress(navigator.getEndAddr());
            item.setDistance(navigator.getLastCalcResult().getDistance());
            item.setTime(navigator.getLastCalcResult().getDuration());
            if (step != null) {
                item.setComment(step.getRoad() + "，" + step.getTrafficStatus());
            }
            items.add(item);
        }
        group.setStateAndItems(1, items);
        this.loader.loader.callback.callback(null);
    }
}
