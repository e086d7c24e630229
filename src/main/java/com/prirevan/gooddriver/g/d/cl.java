package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.RouteCompareRequest;

import java.util.Date;

/**
 * Loads a page of routes to compare, filtered by start date, speed, length and duration.
 */
public class cl extends RouteCompareRequest {

    /** The filters and paging of the comparison list, plus the loading state of the screen. */
    public static class a extends RouteCompareParams {
        private boolean loading;
        private boolean noMore;

        public a a(int userId) {
            setUserId(userId);
            return this;
        }

        public a b(int vehicleId) {
            setUserVehicleId(vehicleId);
            return this;
        }

        /** Routes starting from this date. */
        public a a(Date minTime) {
            setMinTime(minTime);
            return this;
        }

        /** Oldest first when true. */
        public a c(boolean asc) {
            setAsc(asc);
            return this;
        }

        /** The average speed range in km/h. */
        public a a(int minSpeed, int maxSpeed) {
            setSpeedRange(minSpeed, maxSpeed);
            return this;
        }

        /** The length range in metres. */
        public a b(int minMileage, int maxMileage) {
            setMileageRange(minMileage, maxMileage);
            return this;
        }

        /** The duration range in minutes. */
        public a c(int minTimeLen, int maxTimeLen) {
            setTimeLenRange(minTimeLen, maxTimeLen);
            return this;
        }

        /** The last route already shown (0 for the first page). */
        public a a(long routeId) {
            setRouteId(routeId);
            return this;
        }

        /** Marks a page as loading. */
        public a a(boolean loading) {
            this.loading = loading;
            return this;
        }

        public boolean a() {
            return loading;
        }

        /** Marks that no further pages exist. */
        public a b(boolean noMore) {
            this.noMore = noMore;
            return this;
        }

        public boolean b() {
            return noMore;
        }

        /** The page size. */
        public int c() {
            return getPageSize();
        }
    }

    public cl(a params) {
        super(params);
    }
}
