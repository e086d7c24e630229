/*
 * Fetches the latest auto-navigation for a user's vehicle, caches it as the ride request and
 * returns it as the parse result. A login-expired result from the service is handled as "no
 * navigation exists", which clears the cached ride request.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.cache.user.UsageStore;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.capture.LocationShare;
import com.prirevan.gooddriver.net.callback.ApiResultException;

/**
 * 自动导航
 */
public class GetLastAutoNavigationTask extends ServiceTask {

    private int vehicleId;

    public GetLastAutoNavigationTask(USER_VEHICLE vehicle) {
        this(vehicle.getU_ID(), vehicle.getUV_ID());
    }

    /**
     * Both IDs go into the URL path in user-then-vehicle order. The vehicle ID is kept so the
     * cache can be cleared when the server reports nothing.
     */
    public GetLastAutoNavigationTask(int userId, int vehicleId) {
        super("UserServices/getLastAutoNavigation/" + userId + "/" + vehicleId);
        this.vehicleId = vehicleId;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        try {
            String data = getData();
            if (data != null) {
                LocationShare navigation = (LocationShare) new LocationShare().parseJson(data);
                if (navigation != null) {
                    UsageStore.saveRideRequest(navigation);
                    setParseResult(navigation);
                    return TaskStatus.SUCCEED;
                }
            }
        } catch (ApiResultException e) {
            // When the result is login-expired, the task reports SUCCEED with no parse result, and
            // the vehicle's cached ride request is cleared. Any other ApiResultException is
            // rethrown unchanged.
            if (e.getResult().isLoginExpired()) {
                // 返回空，说明一定不存在自动导航信息
                UsageStore.clearRideRequest(vehicleId);
                return TaskStatus.SUCCEED;
            }
            throw e;
        }
        return null;
    }

}
