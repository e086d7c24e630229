package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.ConfirmMirrorLoginTask;

/**
 * Answers a mirror login request made by scanning a code.
 */
public class by extends ConfirmMirrorLoginTask {

    public by(USER_VEHICLE vehicle, String qrCode, boolean isPassed) {
        super(vehicle, qrCode, isPassed);
    }

    /** The kind of code scanned (0 waits for the mirror after a confirmation); returns this. */
    public by a(int mode) {
        setMode(mode);
        return this;
    }
}
