/*
 * Downloads the user's maintenance manual for one vehicle, fills in the vehicle's brand, logo,
 * series and model, caches it as JSON under the vehicle id and returns it as the result.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.cache.user.UserManualStore;
import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.model.bean.USER_MANUAL;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.callback.ApiResultException;
import com.prirevan.gooddriver.tool.JsonHelper;

public class GetUserManualTask extends ServiceTask {

    private USER_VEHICLE vehicle = null;

    public GetUserManualTask(USER_VEHICLE vehicle) {
        super("MaintainServices/GetUserManual/" + vehicle.getU_ID() + "/" + vehicle.getUV_ID() + "/" + vehicle.getDVN_ID());
        this.vehicle = vehicle;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String data;
        try {
            data = getData();
        } catch (ApiResultException e) {
            // On an expired login, the cached manual for this vehicle is saved as null and the
            // task still reports success, without a result.
            if (e.getResult().isLoginExpired()) {// 清空本地保存的手册
                UserManualStore.saveUserManual(vehicle.getUV_ID(), null);
                return TaskStatus.SUCCEED;
            }
            throw e;
        }
        USER_MANUAL result = JsonListParser.parseObject(data, USER_MANUAL.class);
        // A reply that parses to null leaves the cache unchanged and returns a null status.
        if (result == null) return null;
        // These display fields come from the local vehicle record, not from the server reply.
        result.setDVN_BRAND(vehicle.getDB_NAME());
        result.setDVN_BRAND_LOGO(vehicle.getDB_LOGO_NEW());
        result.setDVN_SERIES(vehicle.getDVS_NAME());
        result.setDVN_TYPE(vehicle.getDV_MODEL());
        UserManualStore.saveUserManual(vehicle.getUV_ID(), JsonHelper.toJson(result));
        setParseResult(result);
        return TaskStatus.SUCCEED;
    }

}
