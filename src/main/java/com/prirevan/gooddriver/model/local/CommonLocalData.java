package com.prirevan.gooddriver.model.local;

/**
 * A menu tile of the older screens: its type and the count shown on it.
 */
public class CommonLocalData extends c {

    public CommonLocalData(int type) {
        super(type);
    }

    public int getType() {
        return a();
    }

    public int getCount() {
        return b();
    }

    public CommonLocalData setCount(int count) {
        b(count);
        return this;
    }
}
