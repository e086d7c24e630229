package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.GetRouteCompareFavoriteTask;

/**
 * Loads a page of the vehicle's favourite route comparisons and stores them.
 */
public class cj extends GetRouteCompareFavoriteTask {

    /** Which page: user, vehicle and the id of the last favourite already shown (0 for the first). */
    public static class a extends RouteCompareFavoriteParams {

        public a a(int userId) {
            setUserId(userId);
            return this;
        }

        public a b(int vehicleId) {
            setVehicleId(vehicleId);
            return this;
        }

        public a c(int lastFavoriteId) {
            setFavoriteId(lastFavoriteId);
            return this;
        }

        /** The vehicle id. */
        public int d() {
            return getUV_ID();
        }

        /** The page size. */
        public int f() {
            return getPageSize();
        }
    }

    public cj(a params) {
        super(params);
    }
}
