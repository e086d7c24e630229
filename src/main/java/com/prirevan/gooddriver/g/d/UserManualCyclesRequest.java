package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.UserManualCyclesTask;

/**
 * Loads the cycles of a user manual.
 */
public class UserManualCyclesRequest extends UserManualCyclesTask {

    public UserManualCyclesRequest(int manualId) {
        super(manualId);
    }
}
