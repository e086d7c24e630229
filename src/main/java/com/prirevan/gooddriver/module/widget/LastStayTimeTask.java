package com.prirevan.gooddriver.module.widget;

import com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.LastCarStopInfoTask;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.task.ResultTask;

import java.util.Date;

/**
 * Resolves the vehicle's last-stop time: optionally refreshes the stop info
 * first, takes the local end time of the most recent route, and prefers a
 * more recent stay time recorded on the vehicle.
 */
class LastStayTimeTask extends ResultTask<Date> {

    final RoadWidgetManager owner;

    final USER_VEHICLE vehicle;

    final boolean refresh;

    final Callback callback;

    LastStayTimeTask(RoadWidgetManager owner, boolean refresh, USER_VEHICLE vehicle, Callback callback) {
        this.owner = owner;
        this.refresh = refresh;
        this.vehicle = vehicle;
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(Date time) {
        callback.callback(time);
    }

    @Override
    protected Date doInBackground() {
        if (refresh) {
            // The stop info is fetched synchronously first, so the route and stay time below can
            // reflect it.
            final LastCarStopInfoTask task = new LastCarStopInfoTask(vehicle);
            task.doTaskSync();
        }

        final ROUTE route = VehicleRouteDatabaseOperation.getLastRoute(vehicle.getUV_ID());
        if (route != null) {
            Date date = route.getR_END_TIME();
            // A stay time recorded after the last local route wins.
            if (vehicle.getUV_LAST_STAYTIME() != null && vehicle.getUV_LAST_STAYTIME().compareTo(date) > 0) {
                return vehicle.getUV_LAST_STAYTIME();
            }
            return date;
        }
        // With no local route, the stay time is returned, which may be null.
        return vehicle.getUV_LAST_STAYTIME();
    }

}
