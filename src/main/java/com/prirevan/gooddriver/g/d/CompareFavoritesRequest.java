package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.net.task.GetRouteCompareFavoriteTask;

/**
 * Loads a page of the vehicle's favourite route comparisons and stores them.
 */
public class CompareFavoritesRequest extends GetRouteCompareFavoriteTask {

    /** Which page: user, vehicle and the id of the last favourite already shown (0 for the first). */
    public static class FavoritePageParams extends RouteCompareFavoriteParams {

        public FavoritePageParams withUserId(int userId) {
            setUserId(userId);
            return this;
        }

        public FavoritePageParams withVehicleId(int vehicleId) {
            setVehicleId(vehicleId);
            return this;
        }

        public FavoritePageParams withLastFavoriteId(int lastFavoriteId) {
            setFavoriteId(lastFavoriteId);
            return this;
        }

        /** The vehicle id. */
        public int getVehicleId() {
            return getUV_ID();
        }

        /** The page size. */
        public int pageSize() {
            return getPageSize();
        }
    }

    public CompareFavoritesRequest(FavoritePageParams params) {
        super(params);
    }
}
