/*
 * Adds a list of RouteNavigator candidates and a type to a commute line, and keeps per-route
 * visibility in each navigator's suspended flag. The grid methods set that flag from whether a
 * route passes through a given lat/lng grid cell. Every method treats a null routes list as no
 * data and returns -1, false or null. Primary, secondary and removed are separate bit values (2, 1
 * and 4) stored through the inherited flag helpers.
 */
package com.prirevan.gooddriver.calendar2;

import java.util.List;

public class RouteBase extends CommuteLine {
    /**
     * Package-private so RoutePlanner can scan it directly. It is null until setRoutes is called,
     * since the constructor clears it.
     */
    List<RouteNavigator> routes;
    private int type;

    public RouteBase(CommuteLine commuteLine) {
        super(commuteLine);
        this.routes = null;
    }

    public final int getType() {
        return this.type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public boolean isTypeSingle() {
        return getType() == 1;
    }

    public final List<RouteNavigator> getRoutes() {
        return this.routes;
    }

    public final void setRoutes(List<RouteNavigator> list) {
        this.routes = list;
    }

    /**
     * Marks every route suspended and returns the route count, or -1 when routes is null.
     */
    public final int selectAll() {
        if (this.routes == null) {
            return -1;
        }
        for (RouteNavigator routeNavigator : this.routes) {
            routeNavigator.setSuspended(true);
        }
        return this.routes.size();
    }

    // Returns how many routes changed visibility, or -1 without routes.
    final int updateVisibility(int i, int lngIndex) {
        if (this.routes == null) {
            return -1;
        }
        int changedCount = 0;
        for (RouteNavigator routeNavigator : this.routes) {
            boolean isSuspended = routeNavigator.isSuspended();
            // Sets each flag to whether the route crosses the cell and counts only flips. Flags
            // true,false,false with hits true,true,false flip the second route and return 1.
            if (isSuspended != routeNavigator.hasPointAtGrid(i, lngIndex)) {
                routeNavigator.setSuspended(!isSuspended);
                changedCount++;
            }
        }
        return changedCount;
    }

    final RouteNavigator findOnRoute() {
        if (this.routes != null) {
            for (RouteNavigator routeNavigator : this.routes) {
                if (routeNavigator.isStateOnRoute()) {
                    return routeNavigator;
                }
            }
        }
        return null;
    }

    /**
     * True when one of the routes passes through the grid cell of the point. Visibility flags are
     * left as they are.
     */
    public final boolean matchesPoint(RouteMatchPoint point) {
        if (this.routes != null) {
            for (RouteNavigator routeNavigator : this.routes) {
                if (routeNavigator.hasPointAtGrid(point.getLatIndex(), point.getLngIndex())) {
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean hasVisibleRoute() {
        if (this.routes != null) {
            for (RouteNavigator routeNavigator : this.routes) {
                if (routeNavigator.isSuspended()) {
                    return true;
                }
            }
        }
        return false;
    }

    public final boolean isPrimary() {
        return containFlags(2);
    }

    public final boolean isSecondary() {
        return containFlags(1);
    }

    public final void setPrimary(boolean primary) {
        setFlags(primary, 2);
    }

    public final void setSecondary(boolean secondary) {
        setFlags(secondary, 1);
    }

    /**
     * Bit 4 marks a group dropped from matching, for example because its destination was reached.
     */
    public final boolean isRemoved() {
        return containFlags(4);
    }

    public final void setRemoved(boolean removed) {
        setFlags(removed, 4);
    }

    /**
     * Applies the same flag update as updateVisibility but returns how many flags end up set, not
     * how many changed; the same example returns 2.
     */
    public final int countVisibleAt(int i, int lngIndex) {
        if (this.routes == null) {
            return -1;
        }
        int visibleCount = 0;
        for (RouteNavigator routeNavigator : this.routes) {
            routeNavigator.setSuspended(routeNavigator.hasPointAtGrid(i, lngIndex));
            if (routeNavigator.isSuspended()) {
                visibleCount++;
            }
        }
        return visibleCount;
    }
}
