/*
 * Exchanges a Weixin authorization code for user info: the code is appended to the URL path, and
 * the reply is parsed into a UserAuthInfo that becomes the result. A null reply or a null parse
 * returns null.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.capture.UserAuthInfo;
import com.prirevan.gooddriver.net.task.HttpTask.TaskStatus;

public class WeixinUserInfoRequest extends ServiceTask {

    public WeixinUserInfoRequest(String code) {
        super("UserServices/GetWeixinUserInfoByCode/" + code);
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        String result = getData();
        if (result != null) {
            // parseJson's return is cast to UserAuthInfo, so any other returned type throws
            // ClassCastException here.
            UserAuthInfo userAuthInfo = (UserAuthInfo) new UserAuthInfo().parseJson(result);
            if (userAuthInfo != null) {
                setParseResult(userAuthInfo);
                return TaskStatus.SUCCEED;
            }
        }

        return null;
    }

}
