/*
 * Counts attempts against a limit, which defaults to 10. A count of -1 or lower means idle. The
 * setters return this, so calls can be chained.
 */
package com.prirevan.gooddriver.f.recommend;

import com.prirevan.gooddriver.json.FlagHolder;

public class RetryCounter extends FlagHolder {
    private int limit = 10;
    private int count = 0;

    public RetryCounter() {
        // The counter starts idle at -1, not at its field default of 0.
        setCount(-1);
    }

    public int getCount() {
        return count;
    }

    /**
     * Compares the argument, not the stored count: any value below the limit resets the counter to
     * idle, and a value at or above it changes nothing.
     */
    public void checkCount(int count) {
        if (count < limit) {
            setCount(-1);
        }
    }

    public int getLimit() {
        return limit;
    }

    public RetryCounter setCount(int count) {
        this.count = count;
        return this;
    }

    public RetryCounter setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public boolean isIdle()
    {
        return getCount() <= -1;
    }
}
