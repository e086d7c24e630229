/*
 * Loads one page of a user's right coupons, filtered by a type value, and parses the reply into a
 * list of MembershipRedeemCode. A CouponRequest carries the paging fields from PagedListState plus
 * the type, and the public constructor unpacks it into the four path segments in the order written
 * there.
 */
package com.prirevan.gooddriver.api.membership;

import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.f.membership.MembershipRedeemCode;
import com.prirevan.gooddriver.f.membership.PagedListState;
import com.prirevan.gooddriver.net.task.HttpTask;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.util.List;

public class GetUserRightCouponsTask extends MembershipTask {

    private GetUserRightCouponsTask(int userId, int isUsed, int offset, int number) {
        super(NumberFormatter.format("MembershipServices/GetUserRightCoupons/%d/%d/%d/%d", userId, isUsed, offset, number));
    }

    public GetUserRightCouponsTask(CouponRequest couponRequest) {
        this(couponRequest.getOffset(), couponRequest.getType(), couponRequest.getPosition(), couponRequest.getPageSize());
    }

    @Override
    protected HttpTask.TaskStatus doInBackgroundBusiness() throws Exception {
        List<MembershipRedeemCode> models = JsonModel.parseList(getData(), MembershipRedeemCode.class);
        if (models != null) {
            setParseResult(models);
            return HttpTask.TaskStatus.SUCCEED;
        }
        return null;
    }

    public static class CouponRequest extends PagedListState {

        /**
         * Stays 0 when setType is never called.
         */
        private int type = 0;

        /**
         * Although private, the outer task can still call it, because a nested class's members are
         * visible to its enclosing class.
         */
        private int getType() {
            return type;
        }

        /**
         * Returns this so calls can be chained while building a request.
         */
        public CouponRequest setType(int type) {
            this.type = type;
            return this;
        }
    }
}
