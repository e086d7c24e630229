/*
 * Holds a non-empty list of RoutePlanner objects; the constructor rejects a null or empty list and
 * keeps the caller's list as given.
 */
package com.prirevan.gooddriver.area.schedule;

import com.prirevan.gooddriver.calendar2.RoutePlanner;

import java.util.List;

/**
 * 一组 RoutePlanner 的包装，不允许为空。
 */
public class RouteGroups
{
    private final List<RoutePlanner> groups;

    public List<RoutePlanner> getGroups()
    {
        return groups;
    }

    public RouteGroups(List<RoutePlanner> _groups)
    {
        if (_groups == null || _groups.isEmpty())
            throw new IllegalArgumentException("groups is null");

        groups = _groups;
    }

    @Override
    public String toString()
    {
        // Falls back to Object's default type-and-hash text.
        return super.toString();
    }
}
