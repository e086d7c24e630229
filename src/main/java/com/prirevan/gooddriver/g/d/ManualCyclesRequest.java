package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.ManualCyclesTask;

/**
 * Loads the cycles of a dictionary manual.
 */
public class ManualCyclesRequest extends ManualCyclesTask {

    public ManualCyclesRequest(int manualId) {
        super(manualId);
    }
}
