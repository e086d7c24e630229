/*
 * Tracks paging for a list with an offset, a page size of 10 by default and a position. A position
 * of -1 or less marks the list as exhausted.
 */
package com.prirevan.gooddriver.f.membership;

import com.prirevan.gooddriver.json.FlagHolder;

public class PagedListState extends FlagHolder {

    private int offset = 0;
    private int pageSize = 10;
    private int position = -1;

    /**
     * A new state starts exhausted. A caller must call setPosition with 0 or more before
     * isExhausted reports that more pages remain.
     */
    public PagedListState() {
        setPosition(-1);
    }

    public int getPosition() {
        return position;
    }

    /**
     * A short page marks the end. With the default size of 10, loading 7 items sets the position
     * to -1, while loading 10 leaves it unchanged. The offset is never advanced here.
     */
    public void onItemsLoaded(int itemsCount) {
        if (itemsCount < pageSize) {
            setPosition(-1);
        }
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Returns this so that setPosition, setPageSize and setOffset can be chained.
     */
    public PagedListState setPosition(int position) {
        this.position = position;
        return this;
    }

    public int getOffset() {
        return offset;
    }

    public PagedListState setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public PagedListState setOffset(int offset) {
        this.offset = offset;
        return this;
    }

    public boolean isExhausted() {
        return getPosition() <= -1;
    }
}
