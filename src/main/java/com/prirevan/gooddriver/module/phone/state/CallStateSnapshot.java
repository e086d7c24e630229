package com.prirevan.gooddriver.module.phone.state;

public class CallStateSnapshot {
    private int previousState = -1;
    private int currentState = -1;
    private long timestamp = 0;

    public int getCurrentState() {
        return currentState;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getPreviousState() {
        return previousState;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
