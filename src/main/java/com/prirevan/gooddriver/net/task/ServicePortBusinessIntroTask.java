/*
 * Posts the current user id, a service port id and an intro type to the endpoint, and parses the
 * reply as one business introduction.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.model.bean.SERVICE_PORT_BUSINESS_INTRODUCTION;
import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.session.UserHelper;

import org.json.JSONObject;

public class ServicePortBusinessIntroTask extends ApiBaseTask
{
    private int specType; // SPBI_TYPE
    private long servicePortId; // 服务站ID

    public ServicePortBusinessIntroTask(long servicePortId, int specType)
    {
        super("GooddriverServices/getSPBI");
        this.specType = specType;
        this.servicePortId = servicePortId;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception
    {
        JSONObject postData = new JSONObject();
        postData.put("U_ID", UserHelper.getUserId());
        postData.put("SP_ID", servicePortId);
        postData.put("SPBI_TYPE", specType);
        String result = postData(postData.toString());

        SERVICE_PORT_BUSINESS_INTRODUCTION data = JsonListParser.parseObject(result,
                SERVICE_PORT_BUSINESS_INTRODUCTION.class);
        // A null parse still returns SUCCEED, so callers must expect success with no parse result
        // set.
        if (data != null)
            setParseResult(data);
        return TaskStatus.SUCCEED;
    }

}
