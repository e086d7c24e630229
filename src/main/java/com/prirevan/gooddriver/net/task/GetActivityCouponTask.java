/*
 * Requests coupon details for an activity on behalf of the logged-in user and exposes the parsed
 * activity as the task's result.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.model.bean.ACTIVITY_BASEINFO;

import org.json.JSONObject;

// 获取优惠券信息
public class GetActivityCouponTask extends ApiBaseTask {

    private ACTIVITY_BASEINFO activity = null;

    public GetActivityCouponTask(ACTIVITY_BASEINFO activity) {
        super("GooddriverServices/GetActivityCoupon");
        this.activity = activity;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject sJsonObject = new JSONObject();
        sJsonObject.put("U_ID", UserHelper.getUserId());
        sJsonObject.put("AB_ID", activity.getAB_ID());
        // The activity needs an ACTIVITY_FAVOURABLE, since its AF_ID is read here without a null
        // check and sent alongside the activity's AB_ID.
        sJsonObject.put("AF_ID", activity.getACTIVITY_FAVOURABLE().getAF_ID());
        String data = postData(sJsonObject.toString());
        ACTIVITY_BASEINFO result = JsonListParser.parseObject(data, ACTIVITY_BASEINFO.class);
        // When parsing yields null, no result is set and the status is null.
        if (result != null) {
            setParseResult(result);
            return TaskStatus.SUCCEED;
        }
        return null;
    }


}
