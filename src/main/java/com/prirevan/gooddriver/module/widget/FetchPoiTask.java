/*
 * Picks the destinations to show for the user's position and starts route calculation for them.
 * doInBackground loads the route list for the vehicle's U_ID and ranks it against the nearer of
 * the user's point and the vehicle's last station. onPostExecute takes the first visible route of
 * each group and hands that list to the PoiLoader. When no groups come back, it reports an error
 * instead.
 */
package com.prirevan.gooddriver.module.widget;

import com.prirevan.gooddriver.area.schedule.RouteGroups;
import com.prirevan.gooddriver.navi.route.helper.RouteLoader;
import com.prirevan.gooddriver.calendar2.RouteNavigator;
import com.prirevan.gooddriver.calendar2.RoutePlanner;
import com.prirevan.gooddriver.gps.ShiftedPoint;
import com.prirevan.gooddriver.route.UserLineRecommender;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.task.ResultTask;

import java.util.ArrayList;
import java.util.List;

class FetchPoiTask extends ResultTask<RouteGroups> {
    final PoiLoader loader;
    final ShiftedPoint user;

    FetchPoiTask(PoiLoader poiLoader, ShiftedPoint shiftedPoint) {
        this.loader = poiLoader;
        this.user = shiftedPoint;
    }

    @Override
    protected void onPostExecute(RouteGroups routeGroups) {
        // A null result means no recommendation was made, so control falls through to the error
        // below.
        if (routeGroups != null) {
            List<RouteNavigator> pois = new ArrayList();
            for (RoutePlanner planner : routeGroups.getGroups()) {
                pois.add(planner.getFirstVisibleRoute());
            }
            this.loader.loadPois(pois, new PoiListCallback(this));
            return;
        }
        this.loader.showError("当前无目的地");
    }

    @Override
    protected RouteGroups doInBackground() {
        return UserLineRecommender.recommendLines(RouteLoader.loadRouteList(this.loader.vehicle.getU_ID()), UserLineRecommender.nearerPoint(this.user.toGeoPoint(), VehicleDataHelper.getLastStation(this.loader.manager.context, this.loader.vehicle)), false);
    }
}
