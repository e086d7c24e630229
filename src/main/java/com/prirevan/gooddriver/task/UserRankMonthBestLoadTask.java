package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.net.task.MonthTopFuelTask;

/**
 * Loads the best fuel consumers of the month.
 */
public class UserRankMonthBestLoadTask extends WebTask {

    public UserRankMonthBestLoadTask(WebRequestListener listener) {
        super(listener);
    }

    @Override
    protected Object doRequest() throws Exception {
        return run(new MonthTopFuelTask());
    }
}
