package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.ManualCyclesTask;

/**
 * Loads the cycles of a dictionary manual.
 */
public class bq extends ManualCyclesTask {

    public bq(int manualId) {
        super(manualId);
    }
}
