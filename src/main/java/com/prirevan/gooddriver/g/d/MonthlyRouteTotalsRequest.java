package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.GetAllRoutesTotalTask;

/**
 * Loads the user's route totals per month and stores them.
 */
public class MonthlyRouteTotalsRequest extends GetAllRoutesTotalTask {

    public MonthlyRouteTotalsRequest(int userId) {
        super(userId);
    }
}
