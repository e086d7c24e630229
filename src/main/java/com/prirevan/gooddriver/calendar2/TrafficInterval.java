package com.prirevan.gooddriver.calendar2;

/**
 * A stretch [start, end) along a route, in metres, with one traffic status.
 */
class TrafficInterval {
    private final int start;
    private final int end;
    private final int status;

    TrafficInterval(int start, int end, int status) {
        this.start = start;
        this.end = end;
        this.status = status;
    }

    int getLength() {
        return end - start;
    }

    int getStatus() {
        return status;
    }
}
