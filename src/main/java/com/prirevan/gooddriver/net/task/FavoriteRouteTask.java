/*
 * Sets or clears a route's favourite flag on the server and mirrors the change into the local
 * vehicle route database only after the server confirms it. The parameters object carries route
 * id, flag and user id and serialises them as JSON.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation;
import com.prirevan.gooddriver.capture.FlagEntity;
import com.prirevan.gooddriver.net.callback.ApiResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新收藏路线
 *
 */
public class FavoriteRouteTask extends ServiceTask {
    private FavoriteRouteParams params;

    public FavoriteRouteTask(FavoriteRouteParams params) {
        super("RouteServices/UpdFav");
        this.params = params;
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        final String data = postData(params.toJson());

        // The local update waits for a true server result, so a failed call leaves local and
        // server state in agreement.
        if (ApiResult.isTrue(data)) {
            VehicleRouteDatabaseOperation.updateFavoriteByRId(params.getRouteId(), params.isFavorite());
            return TaskStatus.SUCCEED;
        }

        return null;
    }

    /**
     * Route id, flag and user id default to zero or false, and those defaults are sent if a setter
     * is not called.
     */
    public static class FavoriteRouteParams extends FlagEntity {
        private long routeId = 0;
        private boolean favorite = false;
        private int userId = 0;

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setRouteId(long routeId) {
            this.routeId = routeId;
        }

        public void setFavorite(boolean favorite) {
            this.favorite = favorite;
        }

        public boolean isFavorite() {
            return favorite;
        }

        public long getRouteId() {
            return routeId;
        }

        @Override
        protected void toJson(JSONObject json) {
            try {
                json.put("R_ID", routeId);
                // The flag is sent as 1 or 0 rather than a boolean.
                json.put("R_FAVORITE", favorite ? 1 : 0);
                json.put("U_ID", userId);
            } catch (JSONException e) {
            }
        }
    }
}
