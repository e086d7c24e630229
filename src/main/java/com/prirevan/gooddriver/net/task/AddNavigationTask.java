/*
 * Sends a location share to the server, parses the reply into a fresh LocationShare, caches it
 * through UsageStore and makes it the task's parse result. The endpoint depends on the share's
 * type. A null or unparsable reply makes the task return null instead of SUCCEED.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.cache.user.UsageStore;
import com.prirevan.gooddriver.capture.LocationShare;

public class AddNavigationTask extends ServiceTask {

    private LocationShare navigation = null;

    public AddNavigationTask(LocationShare navigation) {
        super(getNavigationUrl(navigation.getType()));
        this.navigation = navigation;
    }

    /**
     * Type 1 selects the pickup endpoint. Every other value, including 0, selects the
     * auto-navigation endpoint.
     */
    private static String getNavigationUrl(int type) {
        return type == 1 ? "UserServices/AddPickup" : "UserServices/addAutoNavigation";
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String data = postData(navigation.toJson());
        if (data != null) {
            // This local shadows the field, so the field keeps the request object while the parsed
            // reply is the one that gets cached and returned.
            LocationShare navigation = (LocationShare) new LocationShare().parseJson(data);
            if (navigation != null) {
                UsageStore.saveRideRequest(navigation);
                setParseResult(navigation);
                return TaskStatus.SUCCEED;
            }
        }
        return null;
    }

}
