package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.net.task.RankWeekTask;

/**
 * Loads the week ranking of the given type.
 */
public class UserRankWeekLoadTask extends WebTask {

    private final int rankType;

    public UserRankWeekLoadTask(int rankType, WebRequestListener listener) {
        super(listener);
        this.rankType = rankType;
    }

    @Override
    protected Object doRequest() throws Exception {
        return run(new RankWeekTask(rankType));
    }
}
