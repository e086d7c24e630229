package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.capture.UserDevice;
import com.prirevan.gooddriver.g.c.MirrorReport;
import com.prirevan.gooddriver.net.task.UserIotDeviceTask;

/**
 * Loads the mirror's last report of the vehicle ({@link MirrorReport}).
 */
public class RearviewReportRequest extends UserIotDeviceTask {

    public RearviewReportRequest(int userId, int vehicleId) {
        super(userId, vehicleId);
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        TaskStatus status = super.doInBackgroundBusiness();
        if (getParseResult() instanceof UserDevice) setParseResult(MirrorReport.of((UserDevice) getParseResult()));
        return status;
    }
}
