package com.prirevan.gooddriver.calendar2;

/**
 * A stretch [start, end) along a route, in metres, on one named road.
 */
class GuideInterval {
    private final int start;
    private final int end;
    private final String name;

    GuideInterval(int start, int end, String name) {
        this.start = start;
        this.end = end;
        this.name = name;
    }

    int getLength() {
        return end - start;
    }

    String getName() {
        return name;
    }
}
