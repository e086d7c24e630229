package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.capture.LocationShare;
import com.prirevan.gooddriver.g.c.aq;
import com.prirevan.gooddriver.net.task.CancelNavigationTask;

/**
 * Cancels a pickup or a destination sent to the car.
 */
public class CancelNavigationRequest extends CancelNavigationTask {

    public CancelNavigationRequest(aq request) {
        super(request);
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        TaskStatus status = super.doInBackgroundBusiness();
        if (getParseResult() instanceof LocationShare) setParseResult(aq.of((LocationShare) getParseResult()));
        return status;
    }
}
