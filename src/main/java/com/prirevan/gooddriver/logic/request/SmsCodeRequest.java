package com.prirevan.gooddriver.logic.request;

import com.prirevan.gooddriver.net.task.SendMobileCodeTask;

/**
 * Sends a verification code by SMS to the mobile number; the type says what it is for (4: closing
 * the account). net.task.SendMobileCodeTask under the account screens' name.
 */
public class SmsCodeRequest extends SendMobileCodeTask {

    public SmsCodeRequest(String mobile, int type) {
        super(mobile, type);
    }
}
