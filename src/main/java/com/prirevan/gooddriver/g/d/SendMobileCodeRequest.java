package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.SendMobileCodeTask;

/**
 * Sends a verification code to a phone; the type names the purpose.
 */
public class SendMobileCodeRequest extends SendMobileCodeTask {

    public SendMobileCodeRequest(String mobile, int type) {
        super(mobile, type);
    }
}
