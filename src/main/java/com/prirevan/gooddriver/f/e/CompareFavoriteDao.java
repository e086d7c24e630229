package com.prirevan.gooddriver.f.e;

import com.prirevan.gooddriver.database2.VehicleCompareFavoriteOperation;
import com.prirevan.gooddriver.model.bean.ROUTE_COMPARE_FAVORITE;

import java.util.List;

/**
 * The stored favourite route comparisons.
 */
public class CompareFavoriteDao {

    public static List<ROUTE_COMPARE_FAVORITE> getFavorites(int vehicleId) {
        return VehicleCompareFavoriteOperation.getFavorites(vehicleId);
    }
}
