/*
 * Cancels a pickup or an auto-navigation on the server, depending on the share's type. Once the
 * server confirms, it marks the share finished and removes the cached ride request for that
 * vehicle.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.cache.user.UsageStore;
import com.prirevan.gooddriver.capture.LocationShare;
import com.prirevan.gooddriver.net.callback.ApiResult;

public class CancelNavigationTask extends ServiceTask {

    private LocationShare navigation = null;

    public CancelNavigationTask(LocationShare navigation) {
        super(getCancelUrl(navigation.getType()));
        this.navigation = navigation;
    }

    /**
     * This uses the same type rule as AddNavigationTask: 1 means pickup, and anything else means
     * auto-navigation.
     */
    private static String getCancelUrl(int type) {
        return type == 1 ? "UserServices/CancelPickup" : "UserServices/CancelAutoNavigation";
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String data = postData(navigation.toJson());
        if (ApiResult.isTrue(data)) {
            // Local state changes only after the server answers true. Any other reply leaves the
            // share and the cache untouched and returns null.
            navigation.finish();
            UsageStore.clearRideRequest(navigation.getUV_ID());
            return TaskStatus.SUCCEED;
        }
        return null;
    }

}
