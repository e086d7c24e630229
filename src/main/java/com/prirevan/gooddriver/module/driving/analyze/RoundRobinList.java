/*
 * Keeps its own copy of a list and hands out the elements one at a time, going back to the first
 * after the last, with no end.
 */
package com.prirevan.gooddriver.module.driving.analyze;

import java.util.ArrayList;
import java.util.List;

class RoundRobinList<T>
{
    private final List<T> items;
    /**
     * Starts at -1 so the first next() returns index 0. On an empty list next() throws from
     * get(0), so check isEmpty() before calling it.
     */
    private int position = -1;

    RoundRobinList(List<T> list)
    {
        if (list == null)
        {
            throw new NullPointerException();
        }
        this.items = new ArrayList<>();
        this.items.addAll(list);
    }

    public boolean isEmpty() {
        return this.items.isEmpty();
    }

    public T next()
    {
        this.position += 1;
        if (this.position >= this.items.size())
        {
            this.position = 0;
        }
        return this.items.get(this.position);
    }
}
