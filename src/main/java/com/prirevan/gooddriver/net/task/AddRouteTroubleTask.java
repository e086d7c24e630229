/*
 * Posts a route trouble record as JSON and treats a positive integer reply as its server id. That
 * id is written into the record and the local trouble cache, and then a user status marked as
 * faulted is synced by a new task. A non-numeric or non-positive reply returns null instead of
 * success.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.cache.trouble.RouteTroubleManager;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE;
import com.prirevan.gooddriver.capture.UserStatus;
import com.prirevan.gooddriver.tool.JsonHelper;

public class AddRouteTroubleTask extends ServiceTask {

    private VEHICLE_ROUTE_TROUBLE trouble = null;

    public AddRouteTroubleTask(VEHICLE_ROUTE_TROUBLE trouble) {
        super("OBDServices/AddRouteTrouble");
        this.trouble = trouble;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String result = postData(JsonHelper.toJson(trouble));
        int vrtId = 0;
        try {
            // A null or non-numeric reply leaves vrtId at 0, which is handled like a failure.
            vrtId = Integer.parseInt(result);
        } catch (Exception ignored) {
        }
        if (vrtId > 0) {
            trouble.setVRT_ID(vrtId);
            RouteTroubleManager.updateTrouble(trouble);
            UserStatus status = new UserStatus();
            status.setIds(trouble.getU_ID(), trouble.getUV_ID());
            status.markFault();
            new UserSyncTask2(status).start();
            return TaskStatus.SUCCEED;
        }
        return null;
    }
}
