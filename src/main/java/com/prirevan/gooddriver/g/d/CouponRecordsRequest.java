package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.bean.COUPON_RECORD;
import com.prirevan.gooddriver.net.task.ServiceTask;
import com.prirevan.gooddriver.session.JsonListParser;

import org.json.JSONObject;

import java.util.List;

/**
 * Loads the coupons a member holds at the service port, by state (0: not used yet).
 */
public class CouponRecordsRequest extends ServiceTask {

    /** The user, member card and coupon state. */
    public static class Builder {
        int userId;
        long memberId;
        int state;

        public Builder setUserId(int userId) {
            this.userId = userId;
            return this;
        }

        public Builder setMemberId(long memberId) {
            this.memberId = memberId;
            return this;
        }

        public Builder setState(int state) {
            this.state = state;
            return this;
        }
    }

    private final Builder params;

    public CouponRecordsRequest(Builder params) {
        super("GooddriverServices/GetCouponRecords");
        this.params = params;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject json = new JSONObject();
        json.put("U_ID", params.userId);
        json.put("MB_ID", params.memberId);
        json.put("CR_STATUS", params.state);
        String data = postData(json.toString());
        if (data == null) return null;
        List<COUPON_RECORD> list = JsonListParser.parseList(data, COUPON_RECORD.class);
        if (list == null) return null;
        setParseResult(list);
        return TaskStatus.SUCCEED;
    }
}
