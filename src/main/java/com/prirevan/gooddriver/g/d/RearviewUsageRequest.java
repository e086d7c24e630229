package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.cache.user.UsageStore;
import com.prirevan.gooddriver.g.c.UsageInfo;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.callback.ApiResultException;
import com.prirevan.gooddriver.net.task.ServiceTask;

import org.json.JSONObject;

/**
 * Loads the mirror's data plan usage and stores it. An expired plan (code 100002) or an expired
 * login clears the stored usage.
 */
public class RearviewUsageRequest extends ServiceTask {

    private final USER_VEHICLE vehicle;

    public RearviewUsageRequest(USER_VEHICLE vehicle) {
        super("UserServices/QueryUsage");
        this.vehicle = vehicle;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        try {
            JSONObject json = new JSONObject();
            json.put("U_ID", vehicle.getU_ID());
            json.put("UV_ID", vehicle.getUV_ID());
            String result = postData(json.toString());
            if (result == null) return null;
            UsageInfo usage = (UsageInfo) new UsageInfo().parseJson(result);
            if (usage == null) return null;
            usage.setUserId(vehicle.getU_ID());
            usage.setVehicleId(vehicle.getUV_ID());
            UsageStore.saveUsage(usage);
            setParseResult(usage);
            return TaskStatus.SUCCEED;
        } catch (ApiResultException e) {
            if (e.getResult().isLoginExpired()) {
                UsageStore.clearUsage(vehicle.getU_ID());
                return TaskStatus.SUCCEED;
            }
            if (e.getResult().getCode() == 100002) UsageStore.clearUsage(vehicle.getU_ID());
            throw e;
        }
    }
}
