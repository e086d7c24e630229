package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.ConfirmLoginTask;

/**
 * Answers a login request made by scanning a code.
 */
public class bz extends ConfirmLoginTask {

    public bz(String qrCode, boolean isPassed) {
        super(qrCode, isPassed);
    }
}
