package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.RouteCompareRequest;

import java.util.Date;

/**
 * Loads a page of routes to compare, filtered by start date, speed, length and duration.
 */
public class RouteCompareListRequest extends RouteCompareRequest {

    /** The filters and paging of the comparison list, plus the loading state of the screen. */
    public static class CompareListParams extends RouteCompareParams {
        private boolean loading;
        private boolean noMore;

        public CompareListParams withUserId(int userId) {
            setUserId(userId);
            return this;
        }

        public CompareListParams withVehicleId(int vehicleId) {
            setUserVehicleId(vehicleId);
            return this;
        }

        /** Routes starting from this date. */
        public CompareListParams withStartDate(Date minTime) {
            setMinTime(minTime);
            return this;
        }

        /** Oldest first when true. */
        public CompareListParams withAscending(boolean asc) {
            setAsc(asc);
            return this;
        }

        /** The average speed range in km/h. */
        public CompareListParams withSpeedRange(int minSpeed, int maxSpeed) {
            setSpeedRange(minSpeed, maxSpeed);
            return this;
        }

        /** The length range in metres. */
        public CompareListParams withMileageRange(int minMileage, int maxMileage) {
            setMileageRange(minMileage, maxMileage);
            return this;
        }

        /** The duration range in minutes. */
        public CompareListParams withDurationRange(int minTimeLen, int maxTimeLen) {
            setTimeLenRange(minTimeLen, maxTimeLen);
            return this;
        }

        /** The last route already shown (0 for the first page). */
        public CompareListParams withLastRouteId(long routeId) {
            setRouteId(routeId);
            return this;
        }

        /** Marks a page as loading. */
        public CompareListParams setLoading(boolean loading) {
            this.loading = loading;
            return this;
        }

        public boolean isLoading() {
            return loading;
        }

        /** Marks that no further pages exist. */
        public CompareListParams setNoMore(boolean noMore) {
            this.noMore = noMore;
            return this;
        }

        public boolean hasNoMore() {
            return noMore;
        }

        /** The page size. */
        public int pageSize() {
            return getPageSize();
        }
    }

    public RouteCompareListRequest(CompareListParams params) {
        super(params);
    }
}
