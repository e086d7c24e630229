/*
 * Claims one coupon of an activity for a service member and returns the server's parsed
 * ACTIVITY_FAVOURABLE as the result.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.model.bean.ACTIVITY_BASEINFO;
import com.prirevan.gooddriver.model.bean.ACTIVITY_FAVOURABLE;
import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER;

import org.json.JSONObject;

// 领取优惠券
public class ReceiveCouponTask extends ApiBaseTask {

    private ACTIVITY_BASEINFO activity = null;
    private SERVICE_MEMBER member = null;

    public ReceiveCouponTask(SERVICE_MEMBER member, ACTIVITY_BASEINFO activity) {
        super("GooddriverServices/ReceiveCoupon");
        this.activity = activity;
        this.member = member;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject sJsonObject = new JSONObject();
        // The user and member ids come from the member, not from the logged-in session, unlike the
        // coupon lookup task.
        sJsonObject.put("U_ID", member.getU_ID());
        sJsonObject.put("MB_ID", member.getMB_ID());
        sJsonObject.put("AB_ID", activity.getAB_ID());
        // The activity needs an ACTIVITY_FAVOURABLE, since its AF_ID is read without a null check.
        sJsonObject.put("AF_ID", activity.getACTIVITY_FAVOURABLE().getAF_ID());
        // The claim quantity is fixed at one coupon per request.
        sJsonObject.put("AF_RECEIVE_NUM", 1);
        String data = postData(sJsonObject.toString());
        ACTIVITY_FAVOURABLE result = JsonListParser.parseObject(data, ACTIVITY_FAVOURABLE.class);
        // A null parse gives no result and a null status.
        if (result != null) {
            setParseResult(result);

            return TaskStatus.SUCCEED;
        }
        return null;
    }


}
