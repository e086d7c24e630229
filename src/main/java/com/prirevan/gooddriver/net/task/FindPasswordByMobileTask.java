/*
 * Asks the server to recover a password for a mobile number, sending the number and a code as
 * U_MOBILE and U_CODE. Success is reported only when ApiResult.isTrue accepts the reply; otherwise
 * the status is null.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.net.callback.ApiResult;

import org.json.JSONObject;

public class FindPasswordByMobileTask extends ServiceTask {

    private String mobile = null;
    private String code = null;

    public FindPasswordByMobileTask(String mobile, String code) {
        super("UserServices/FindPassWordByMobile");
        this.mobile = mobile;
        this.code = code;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject json_data = new JSONObject();
        json_data.put("U_MOBILE", mobile);
        json_data.put("U_CODE", code);
        if (ApiResult.isTrue(postData(json_data.toString()))) {
            return TaskStatus.SUCCEED;
        }
        return null;
    }

}
