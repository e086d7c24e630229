package com.prirevan.gooddriver.task.web.membership;

import com.prirevan.gooddriver.api.membership.TodayPointRecordTask;

/**
 * Loads the membership points the user earned today (api.membership.TodayPointRecordTask).
 */
public class TodayPointTask extends TodayPointRecordTask {

    public TodayPointTask(int userId) {
        super(userId);
    }
}
