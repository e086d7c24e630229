package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.UserAnalysisLoadTask;

/**
 * Loads the user's driving analysis.
 */
public class UserAnalysisRequest extends UserAnalysisLoadTask {

    public UserAnalysisRequest(int userId) {
        super(userId);
    }
}
