package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.bean.ACTIVITY_BASEINFO;
import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER;
import com.prirevan.gooddriver.net.task.ReceiveCouponTask;

/**
 * Takes the coupon of a service activity for the member.
 */
public class ReceiveActivityCouponRequest extends ReceiveCouponTask {

    public ReceiveActivityCouponRequest(SERVICE_MEMBER member, ACTIVITY_BASEINFO activity) {
        super(member, activity);
    }
}
