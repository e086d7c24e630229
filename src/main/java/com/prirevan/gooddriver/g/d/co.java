package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.GetAllRoutesTotalTask;

/**
 * Loads the user's route totals per month and stores them.
 */
public class co extends GetAllRoutesTotalTask {

    public co(int userId) {
        super(userId);
    }
}
