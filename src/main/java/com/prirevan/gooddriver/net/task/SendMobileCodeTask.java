/*
 * Asks the server to send a verification code of a given type to a mobile number, optionally tied
 * to a user.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.net.callback.ApiResult;

import org.json.JSONObject;

public class SendMobileCodeTask extends ServiceTask {
    private String mobile = null;
    private int userId = 0;
    private int type = 0;

    public SendMobileCodeTask(int userId, String mobile, int type) {
        super("UserServices/SendMobileCodeByType2018");
        this.userId = userId;
        this.mobile = mobile;
        this.type = type;
    }

    public SendMobileCodeTask(String mobile, int type) {
        // Uses userId 0, which leaves U_ID out of the request.
        this(0, mobile, type);
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject jsonObject = new JSONObject();
        // U_ID is sent only for positive ids.
        if (userId > 0)
            jsonObject.put("U_ID", userId);
        jsonObject.put("U_MOBILE", mobile);
        jsonObject.put("TYPE", type);
        String data = postData(jsonObject.toString());
        // Success depends only on the server's true result; no parse result is set.
        if (ApiResult.isTrue(data))
            return TaskStatus.SUCCEED;
        return null;
    }
}
