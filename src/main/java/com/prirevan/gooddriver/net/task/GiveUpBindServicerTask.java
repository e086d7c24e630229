/*
 * Gives up a servicer binding by posting the servicer's own JSON, with a BSR_REMARK field added
 * only when a remark is given. Success depends only on the reply being a true result, and nothing
 * is changed locally.
 */
package com.prirevan.gooddriver.net.task;

import org.json.JSONObject;

import com.prirevan.gooddriver.capture.ServiceFilter;
import com.prirevan.gooddriver.net.callback.ApiResult;

public class GiveUpBindServicerTask extends ApiBaseTask {

    private ServiceFilter servicer = null;
    private String remark = null;

    public GiveUpBindServicerTask(ServiceFilter servicer, String remark) {
        super("GooddriverServices/GiveUpBindServicer");

        this.servicer = servicer;
        this.remark = remark;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {

        JSONObject jsonObject = new JSONObject(servicer.toJson());

        if (remark != null) {
            jsonObject.put("BSR_REMARK", remark);
        }

        String data = postData(jsonObject.toString());

        if (ApiResult.isTrue(data)) {

            return TaskStatus.SUCCEED;
        }

        return null;
    }

}
