/*
 * Calculates routes for a list of navigators one after another and reports the ones kept. Each
 * finished calculation pops the next navigator from pending and restarts with this same callback.
 * Once pending is empty, short-duration routes are dropped from results and the list is passed on.
 * A null plan ends the chain with a null result.
 */
package com.prirevan.gooddriver.module.widget;

import com.prirevan.gooddriver.calendar2.RouteNavigator;
import com.prirevan.gooddriver.gaode.navigation.RoutePlan;
import com.prirevan.gooddriver.navi.route.RouteCalculator2;
import com.prirevan.gooddriver.task.Callback;

import java.util.List;

class PoiDistanceCallback implements Callback<RoutePlan> {
    final Callback callback;
    final List pending;
    final List results;
    final PoiLoader loader;

    PoiDistanceCallback(PoiLoader poiLoader, Callback callback, List list, List list2) {
        this.loader = poiLoader;
        this.callback = callback;
        this.pending = list;
        this.results = list2;
    }

    @Override
    public void callback(RoutePlan routePlan) {
        if (routePlan == null) {
            this.callback.callback(null);
        } else if (this.pending.isEmpty()) {
            // Iterating from the end keeps the remaining indexes valid during removal. results is
            // the caller's list, so it is changed in place.
            for (int i = this.results.size() - 1; i >= 0; i--) {
                if (((RouteNavigator) this.results.get(i)).getLastCalcResult().isShortDuration()) {
                    this.results.remove(i);
                }
            }
            this.callback.callback(this.results);
        } else {
            RouteCalculator2.calculateAsync((RouteNavigator) this.pending.remove(0), this);
        }
    }
}
