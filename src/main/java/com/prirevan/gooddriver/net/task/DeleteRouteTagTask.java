/*
 * Deletes a route tag on the server and then removes it from the local route database.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation;
import com.prirevan.gooddriver.model.bean.ROUTE_TAG;
import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.tool.JsonHelper;

/**
 * 删除行程标签
 */
public class DeleteRouteTagTask extends ServiceTask {

    private ROUTE_TAG tag = null;

    public DeleteRouteTagTask(ROUTE_TAG tag) {
        super("RouteServices/DeleteRouteTag");
        this.tag = tag;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String data = postData(JsonHelper.toJson(tag));
        // The local row is removed only when the server answers true, so a failed request leaves
        // the local tag in place.
        if (ApiResult.isTrue(data)) {
            VehicleRouteDatabaseOperation.removeTag(tag);
            return TaskStatus.SUCCEED;
        }
        return null;
    }

}
