package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.UserManualCyclesTask;

/**
 * Loads the cycles of a user manual.
 */
public class bu extends UserManualCyclesTask {

    public bu(int manualId) {
        super(manualId);
    }
}
