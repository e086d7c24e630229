package com.prirevan.gooddriver.g.d;

import com.prirevan.gooddriver.model.bean.ROUTE_COMPARE_FAVORITE;
import com.prirevan.gooddriver.net.task.AddRouteCompareFavoriteTask;

/**
 * Saves a route comparison as a favourite.
 */
public class AddCompareFavoriteRequest extends AddRouteCompareFavoriteTask {

    public AddCompareFavoriteRequest(ROUTE_COMPARE_FAVORITE favorite) {
        super(favorite);
    }
}
