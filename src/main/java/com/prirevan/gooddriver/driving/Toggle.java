package com.prirevan.gooddriver.driving;

/**
 * A switch shared by a screen or service and the threads it starts: it is on when made, and once
 * turned off the threads stop at their next look.
 */
public class Toggle {
    private volatile boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }

    public void disable() {
        enabled = false;
    }
}
