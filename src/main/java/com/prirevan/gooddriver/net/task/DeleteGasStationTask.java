/*
 * Asks the server to delete a user's saved gas station, identified by its user and station IDs,
 * and removes the station from the local table only after the server reports success.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.database2.UserNaviGasTableOperation;
import com.prirevan.gooddriver.model.bean.USER_NAVI_GAS_STATION;
import com.prirevan.gooddriver.net.callback.ApiResult;

import org.json.JSONObject;

public class DeleteGasStationTask extends ServiceTask {
    private USER_NAVI_GAS_STATION gasStation = null;

    public DeleteGasStationTask(USER_NAVI_GAS_STATION gasStation) {
        super("UserNaviServices/DeleteGasStation");
        this.gasStation = gasStation;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("U_ID", gasStation.getU_ID());
        jsonObject.put("UNGS_ID", gasStation.getUNGS_ID());
        String data = postData(jsonObject.toString());
        // Local deletion follows the server's confirmation, so a failed request leaves the local
        // copy in place and the task returns null.
        if (ApiResult.isTrue(data)) {
            UserNaviGasTableOperation.deleteGasStation(gasStation);
            return TaskStatus.SUCCEED;
        }
        return null;
    }
}
