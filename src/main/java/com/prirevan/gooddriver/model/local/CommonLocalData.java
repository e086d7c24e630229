package com.prirevan.gooddriver.model.local;

/**
 * A menu tile of the older screens: its type and the count shown on it.
 */
public class CommonLocalData extends TileItem {

    public CommonLocalData(int type) {
        super(type);
    }

    public int getType() {
        return getTileType();
    }

    public int getCount() {
        return getBadgeCount();
    }

    public CommonLocalData setCount(int count) {
        setBadgeCount(count);
        return this;
    }
}
