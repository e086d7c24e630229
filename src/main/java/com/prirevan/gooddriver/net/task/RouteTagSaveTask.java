/*
 * Sends a route tag to the add-or-update endpoint and, when the server returns a positive id,
 * records the tag locally.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation;
import com.prirevan.gooddriver.model.bean.ROUTE_TAG;
import com.prirevan.gooddriver.tool.JsonHelper;

public class RouteTagSaveTask extends ServiceTask {

    private ROUTE_TAG routeTag = null;

    public RouteTagSaveTask(ROUTE_TAG routeTag) {
        super("RouteServices/AddOrUpdRouteTag");
        this.routeTag = routeTag;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String resultString = postData(JsonHelper.toJson(routeTag));
        long tagId = -1;
        try {
            tagId = Long.parseLong(resultString);
        } catch (Exception ignored) {
        }
        if (tagId > 0) {
            // An RT_ID of 0 marks a new tag, which takes the server id and goes through addTag; an
            // existing tag keeps its id and is saved with addTagOnly.
            if (routeTag.getRT_ID() == 0) {
                routeTag.setRT_ID(tagId);
                VehicleRouteDatabaseOperation.addTag(routeTag);
            } else {
                VehicleRouteDatabaseOperation.addTagOnly(routeTag);
            }
            return TaskStatus.SUCCEED;
        }
        return null;
    }

}
