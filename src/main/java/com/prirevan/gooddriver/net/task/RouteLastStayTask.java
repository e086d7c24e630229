/*
 * Reads the vehicle's latest route from the local route database in the background. After that, it
 * decides on the result thread whether the vehicle's last stop must be sent to the server.
 * LR_UPLOAD decides which route field supplies the stop point. The update is sent only when the
 * route's end time is at least one second later than the vehicle's stored stay time.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation;
import com.prirevan.gooddriver.gps.GeoPoint;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.capture.VehicleStay;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.util.DateUtils;

class RouteLastStayTask extends ResultTask<ROUTE> {

    final RouteUploadManager manager;
    final USER_VEHICLE vehicle;

    RouteLastStayTask(RouteUploadManager manager, USER_VEHICLE vehicle) {
        this.manager = manager;
        this.vehicle = vehicle;
    }

    @Override
    protected ROUTE doInBackground() {
        return VehicleRouteDatabaseOperation.getLastRoute(vehicle.getUV_ID());
    }

    @Override
    protected void onPostExecute(ROUTE lastRoute) {
        if (lastRoute != null && lastRoute.getR_END_TIME() != null) {
            GeoPoint lastStation = null;
            // LR_UPLOAD 1 reads the point from R_END_BAIDU and 0 reads it from LR_END_POINT; any
            // other value leaves lastStation null, and the method returns below.
            switch (lastRoute.getLR_UPLOAD()) {
                case 1:
                    lastStation = GeoPoint.parseFromLatLng(lastRoute.getR_END_BAIDU());
                    break;
                case 0:
                    lastStation = GeoPoint.parseFromLatLng(lastRoute.getLR_END_POINT());
                    break;
            }
            if (lastStation == null) {
                return;
            }
            boolean changed = false;
            // A vehicle with no stored stay time always counts as changed.
            if (vehicle.getUV_LAST_STAYTIME() == null) {
                changed = true;
            } else {
                // Sub-second differences are ignored: with a stored time of 5000 ms, an end time
                // of 5999 gives false and 6000 gives true; an earlier end time is never a change.
                changed = lastRoute.getR_END_TIME().getTime() >= vehicle.getUV_LAST_STAYTIME().getTime() + 1000;
            }

            if (changed) {
                // 只要最后停车时间有变化就更新
                LogHelper.write("UV_LAST_STAYTIME=" + DateUtils.formatDate(vehicle.getUV_LAST_STAYTIME(), "yyyy-MM-dd HH:mm:ss.SSS")
                        + ",R_END_TIME=" + DateUtils.formatDate(lastRoute.getR_END_TIME(), "yyyy-MM-dd HH:mm:ss.SSS"));

                // The vehicle object is not modified here; only the new VehicleStay carries the
                // station, GPS value and end time to UpdateLastCarStopInfoTask.
                VehicleStay vehicleStay = new VehicleStay();
                vehicleStay.setUserId(vehicle.getU_ID());
                vehicleStay.setVehicleId(vehicle.getUV_ID());
                vehicleStay.updateLastStation(lastStation, lastRoute.getR_GPS_DEAL());
                vehicleStay.setLastStayTime(lastRoute.getR_END_TIME());
                new UpdateLastCarStopInfoTask(vehicleStay).start();
            }
        }
    }

}
