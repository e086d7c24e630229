package com.prirevan.gooddriver.logic.request;

import com.prirevan.gooddriver.net.callback.ApiResult;
import com.prirevan.gooddriver.net.task.ServiceTask;

import org.json.JSONObject;

/**
 * Closes the user's account, confirmed by the SMS code sent to the account's mobile number
 * (SmsCodeRequest type 4). Succeeds only when the server answers true.
 */
public class CancelAccountRequest extends ServiceTask {

    private final int userId;

    private final String mobile;

    private final String code;

    public CancelAccountRequest(int userId, String mobile, String code) {
        super("UserServices/CancelUserAccount");
        this.userId = userId;
        this.mobile = mobile;
        this.code = code;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("U_ID", userId);
        jsonObject.put("U_MOBILE", mobile);
        jsonObject.put("CODE", code);
        String data = postData(jsonObject.toString());
        if (ApiResult.isTrue(data))
            return TaskStatus.SUCCEED;
        return null;
    }
}
