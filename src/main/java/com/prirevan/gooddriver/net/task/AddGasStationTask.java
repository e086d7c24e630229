/*
 * Sends the gas station as JSON to the add-or-update service. When the reply parses to a positive
 * id, it stores the station in the local table with that id and status 1.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.database2.UserNaviGasTableOperation;
import com.prirevan.gooddriver.model.bean.USER_NAVI_GAS_STATION;
import com.prirevan.gooddriver.tool.JsonHelper;

/**
 * 添加加油站
 */

public class AddGasStationTask extends ServiceTask {

    private USER_NAVI_GAS_STATION gasStation = null;

    public AddGasStationTask(USER_NAVI_GAS_STATION gasStation) {
        super("UserNaviServices/AddOrUpdGasStation");
        this.gasStation = gasStation;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        // The reply body must be a plain integer. A non-numeric reply makes parseInt throw
        // NumberFormatException out of the task.
        int id = Integer.parseInt(postData(JsonHelper.toJson(gasStation)));//发送请求
        // Only a positive id counts as success. Zero or a negative id leaves the station unsaved,
        // and the method returns null instead of a status.
        if (id > 0) {
            gasStation.setUNGS_ID(id);//设置服务器生成的ID
            gasStation.setUNGS_STATUS(1);
            UserNaviGasTableOperation.addGasStation(gasStation);//存本地数据库
            return TaskStatus.SUCCEED;
        }
        return null;
    }
}
