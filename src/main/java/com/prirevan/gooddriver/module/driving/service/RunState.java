package com.prirevan.gooddriver.module.driving.service;

/**
 * Flag that is true from construction until markStopped; nothing sets it true again.
 */
public class RunState {

    private boolean running = false;

    public RunState() {
        running = true;
    }

    public boolean isRunning() {
        return running;
    }

    public void markStopped() {
        running = false;
    }
}
