package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.UserAnalysisLoadTask;

/**
 * Loads the user's driving analysis.
 */
public class em extends UserAnalysisLoadTask {

    public em(int userId) {
        super(userId);
    }
}
