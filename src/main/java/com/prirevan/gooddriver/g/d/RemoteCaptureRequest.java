package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.capture.UserCaptureCommand;
import com.prirevan.gooddriver.g.c.CaptureCommand;
import com.prirevan.gooddriver.net.task.RemoteCaptureTask;

/**
 * Asks the mirror to take pictures; the answer is the capture command ({@link CaptureCommand}).
 */
public class RemoteCaptureRequest extends RemoteCaptureTask {

    public RemoteCaptureRequest(int userId, int vehicleId, int quality) {
        super(userId, vehicleId, quality);
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        TaskStatus status = super.doInBackgroundBusiness();
        if (getParseResult() instanceof UserCaptureCommand) setParseResult(CaptureCommand.of((UserCaptureCommand) getParseResult()));
        return status;
    }
}
