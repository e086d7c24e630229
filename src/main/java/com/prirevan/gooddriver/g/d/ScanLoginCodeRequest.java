package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.ScanMirrorQrCodeTask;

/**
 * Tells the server a login code was scanned; the answer is its type (0 or 1 for a mirror, -1 for the app).
 */
public class ScanLoginCodeRequest extends ScanMirrorQrCodeTask {

    public ScanLoginCodeRequest(int userId, String qrCode) {
        super(userId, qrCode);
    }
}
