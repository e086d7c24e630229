package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.SendMobileCodeTask;

/**
 * Sends a verification code to a phone; the type names the purpose.
 */
public class bx extends SendMobileCodeTask {

    public bx(String mobile, int type) {
        super(mobile, type);
    }
}
