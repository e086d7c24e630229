/*
 * Posts a user id and a code to the device search endpoint and parses the reply as a single
 * MembershipProduct.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.f.membership.MembershipProduct;
import com.prirevan.gooddriver.json.JsonModel;

import org.json.JSONObject;

public class SearchDeviceByCodeTask extends ServiceTask
{
    private int userId;
    private String code;

    public SearchDeviceByCodeTask(int userId, String code)
    {
        super("DeviceServices/SearchDeviceByCode");
        this.userId = userId;
        this.code = code;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        JSONObject postData = new JSONObject();
        postData.put("U_ID", userId);
        postData.put("CODE", code);
        String result = postData(postData.toString());

        // The reply goes to parseObject without a null check here, and only a non-null parse sets
        // the result and returns SUCCEED.
        MembershipProduct data = JsonModel.parseObject(result, MembershipProduct.class);
        if (data != null)
        {
            setParseResult(data);
            return TaskStatus.SUCCEED;
        }
        return null;
    }

}
