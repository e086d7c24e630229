/*
 * Fetches a performance record by user id and server id. It copies the local record id onto the
 * fetched record, marks it uploaded, writes it to the local table and returns it as the parse
 * result.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.data.calc.VehiclePerformRecordTableOperation;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM;

/**
 * 获取本地数据的post id
 *
 */
public class GetUserVehiclePerformByIdTask extends ServiceTask {
    private int luvpId = 0;

    public GetUserVehiclePerformByIdTask(USER_VEHICLE_PERFORM perform) {
        super("UserServices/GetUserVehiclePerformById/" + perform.getU_ID() + "/" + perform.getUVP_ID());
        // Only the local id is kept from the passed record; doInBackgroundBusiness puts it onto
        // the freshly parsed object.
        this.luvpId = perform.getLUVP_ID();
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        USER_VEHICLE_PERFORM perform = JsonListParser.parseObject(getData(), USER_VEHICLE_PERFORM.class);
        if (perform == null) return null;

        perform.setLUVP_ID(luvpId);
        perform.setLUVP_UPLOAD(1);
        VehiclePerformRecordTableOperation.updateRecord(perform);

        setParseResult(perform);
        return TaskStatus.SUCCEED;
    }
}
