package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.capture.LocationShare;
import com.prirevan.gooddriver.g.c.aq;
import com.prirevan.gooddriver.net.task.AddNavigationTask;

/**
 * Sends a pickup or a destination to the car; the answer is the stored request ({@link aq}).
 */
public class AddNavigationRequest extends AddNavigationTask {

    public AddNavigationRequest(aq request) {
        super(request);
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        TaskStatus status = super.doInBackgroundBusiness();
        if (getParseResult() instanceof LocationShare) setParseResult(aq.of((LocationShare) getParseResult()));
        return status;
    }
}
