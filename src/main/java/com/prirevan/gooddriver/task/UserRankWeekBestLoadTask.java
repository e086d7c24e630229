package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.net.task.WeekTopTask;

/**
 * Loads the best drivers of the week.
 */
public class UserRankWeekBestLoadTask extends WebTask {

    public UserRankWeekBestLoadTask(WebRequestListener listener) {
        super(listener);
    }

    @Override
    protected Object doRequest() throws Exception {
        return run(new WeekTopTask(0));
    }
}
