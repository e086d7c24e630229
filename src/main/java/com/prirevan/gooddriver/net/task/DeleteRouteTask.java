/*
 * Deletes one trip on the server and from the local database. Online, doInBackgroundBusiness posts
 * U_ID, UV_ID and R_ID, and it calls removeLocalRoute only after ApiResult.isTrue accepts the
 * reply. Offline, doLocalTask runs the local removal alone for type-two users. removeLocalRoute
 * deletes the row by LR_ID and then, if no uploaded trip is left for that start time's day,
 * removes that day from the user's month index.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.database.route.RouteMonthDatabaseOperation;
import com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.ROUTE_MONTH;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class DeleteRouteTask extends ServiceTask {
    private final ROUTE route;

    public DeleteRouteTask(ROUTE route) {
        super("RouteServices/DeleteRouteByRId");
        this.route = route;
    }

    /**
     * Needs a non-null R_START_TIME, and getRouteMonths must return a non-null list, because both
     * are used without checks.
     */
    private void removeLocalRoute() {
        //本地删除
        VehicleRouteDatabaseOperation.deleteRouteById(route.getLR_ID());
        // The lookup runs after the delete, so the removed trip is not among the routes it
        // returns.
        List<ROUTE> routeList = VehicleRouteDatabaseOperation.getRouteListByDate(route.getR_START_TIME().getTime());
        List<ROUTE> uploadRouteList = new ArrayList<>();
        if (routeList != null && !routeList.isEmpty()) {
            for (ROUTE r : routeList) {
                // Only rows with LR_UPLOAD == 1 count, so local trips that were never uploaded do
                // not keep the day in the month index.
                if (r.getLR_UPLOAD() == 1) uploadRouteList.add(r);
            }
        }

        if (uploadRouteList.isEmpty()) {
            List<ROUTE_MONTH> routeMonthList = RouteMonthDatabaseOperation.getRouteMonths(route.getU_ID());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(route.getR_START_TIME());
            int y = calendar.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, but both sides of the comparison use the same field,
            // so they still match.
            int m = calendar.get(Calendar.MONTH);
            for (ROUTE_MONTH routeMonth : routeMonthList) {
                calendar.setTime(routeMonth.getDATE());
                if (calendar.get(Calendar.YEAR) != y) continue;
                if (calendar.get(Calendar.MONTH) != m) continue;

                // Day strings are parsed as yyyy-MM-dd, and only the first one on the trip's day
                // is removed; the break right after remove(i) stops the index loop.
                List<String> rl = routeMonth.getROUTE_LIST();
                for (int i = 0; i < rl.size(); i++) {
                    Date d = DateUtils.parseDateWithPattern(rl.get(i), "yyyy-MM-dd");
                    if (DateUtils.isSameDay(
                            d.getTime(), route.getR_START_TIME().getTime())) {
                        rl.remove(i);
                        break;
                    }
                }
                // Stops after the first entry matching the year and month, so at most one month
                // entry is edited.
                break;
            }

            // The whole list is written back, even when no entry matched.
            RouteMonthDatabaseOperation.updateRouteMonths(routeMonthList);
        }
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("U_ID", route.getU_ID());
        jsonObject.put("UV_ID", route.getUV_ID());
        jsonObject.put("R_ID", route.getR_ID());

        String data = postData(jsonObject.toString());
        if (ApiResult.isTrue(data)) {
            removeLocalRoute();
            return TaskStatus.SUCCEED;
        }
        return null;
    }

    @Override
    protected TaskStatus doLocalTask() {
        // Only type-two users get the local-only deletion; everyone else falls back to the base
        // behaviour.
        if (UserHelper.isTypeTwoUser()) {
            removeLocalRoute();
            return TaskStatus.SUCCEED;
        }

        return super.doLocalTask();
    }
}
