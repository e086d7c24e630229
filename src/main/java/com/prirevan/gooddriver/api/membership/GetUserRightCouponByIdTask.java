/*
 * Fetches one redeem code for a user by coupon id, formatting both ids into the path (user 7 and
 * coupon 12 give .../GetUserRightCouponById/7/12), and parses the reply into a
 * MembershipRedeemCode; a reply that does not parse returns null.
 */
package com.prirevan.gooddriver.api.membership;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.membership.MembershipRedeemCode;
import com.prirevan.gooddriver.net.task.HttpTask;
import com.prirevan.gooddriver.util.NumberFormatter;

public class GetUserRightCouponByIdTask extends MembershipTask {

    public GetUserRightCouponByIdTask(int userId, int couponId) {
        super(NumberFormatter.format("MembershipServices/GetUserRightCouponById/%d/%d", userId, couponId));
    }

    @Override
    protected HttpTask.TaskStatus doInBackgroundBusiness() throws Exception {
        MembershipRedeemCode redeemCode = JsonModel.parseObject(getData(), MembershipRedeemCode.class);
        if (redeemCode != null) {
            setParseResult(redeemCode);
            return HttpTask.TaskStatus.SUCCEED;
        }
        return null;
    }
}
