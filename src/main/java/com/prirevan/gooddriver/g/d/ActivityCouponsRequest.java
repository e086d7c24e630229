package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.bean.ACTIVITY_BASEINFO;
import com.prirevan.gooddriver.net.task.GetActivityCouponTask;

/**
 * Loads the coupons of a service activity.
 */
public class ActivityCouponsRequest extends GetActivityCouponTask {

    public ActivityCouponsRequest(ACTIVITY_BASEINFO activity) {
        super(activity);
    }
}
