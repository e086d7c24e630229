package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.capture.LocationShare;
import com.prirevan.gooddriver.g.c.aq;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.GetLastAutoNavigationTask;

/**
 * Loads the vehicle's last pickup or destination request ({@link aq}; none when there is none).
 */
public class LastNavigationRequest extends GetLastAutoNavigationTask {

    public LastNavigationRequest(USER_VEHICLE vehicle) {
        super(vehicle);
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        TaskStatus status = super.doInBackgroundBusiness();
        if (getParseResult() instanceof LocationShare) setParseResult(aq.of((LocationShare) getParseResult()));
        return status;
    }
}
