package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.ConfirmLoginTask;

/**
 * Answers a login request made by scanning a code.
 */
public class QrLoginConfirmRequest extends ConfirmLoginTask {

    public QrLoginConfirmRequest(String qrCode, boolean isPassed) {
        super(qrCode, isPassed);
    }
}
