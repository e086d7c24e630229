package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.ConfirmMirrorLoginTask;

/**
 * Answers a mirror login request made by scanning a code.
 */
public class MirrorLoginConfirmRequest extends ConfirmMirrorLoginTask {

    public MirrorLoginConfirmRequest(USER_VEHICLE vehicle, String qrCode, boolean isPassed) {
        super(vehicle, qrCode, isPassed);
    }

    /** The kind of code scanned (0 waits for the mirror after a confirmation); returns this. */
    public MirrorLoginConfirmRequest withMode(int mode) {
        setMode(mode);
        return this;
    }
}
