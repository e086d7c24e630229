/*
 * Fetches a vehicle's maintenance recommendation, caches the raw reply per vehicle and returns the
 * parsed object. A login-expired result is handled as "no recommendation" and clears that cache.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.cache.user.MaintainRecommendStore;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_RECOMMEND;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.callback.ApiResultException;
import com.prirevan.gooddriver.session.JsonListParser;

public class GetVehicleRecommendTask extends ServiceTask {

    private USER_VEHICLE vehicle = null;

    public GetVehicleRecommendTask(USER_VEHICLE vehicle) {
        super("MaintainServices/GetUserVehicleRecommend/" + vehicle.getU_ID() + "/" + vehicle.getUV_ID());
        this.vehicle = vehicle;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        try {
            String data = getData();
            if (data != null) {
                USER_MAINTAIN_RECOMMEND maintainRecommend = JsonListParser.parseObject(data, USER_MAINTAIN_RECOMMEND.class);
                if (maintainRecommend != null) {
                    // The raw reply text is cached only after it parses into a non-null object.
                    MaintainRecommendStore.saveMaintainRecommend(vehicle.getUV_ID(), data);
                    setParseResult(maintainRecommend);
                    return TaskStatus.SUCCEED;
                }
            }
        } catch (ApiResultException e) {
            // Saving null clears the cached recommendation for this vehicle. The task reports
            // SUCCEED with no parse result. Other ApiResultExceptions are rethrown.
            if (e.getResult().isLoginExpired()) {
                MaintainRecommendStore.saveMaintainRecommend(vehicle.getUV_ID(), null);
                return TaskStatus.SUCCEED;
            }
            throw e;
        }
        return null;
    }

}
