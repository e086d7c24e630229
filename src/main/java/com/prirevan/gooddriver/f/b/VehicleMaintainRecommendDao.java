package com.prirevan.gooddriver.f.b;

import com.prirevan.gooddriver.cache.user.MaintainRecommendStore;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_RECOMMEND;

/**
 * The stored maintenance recommendation of a vehicle.
 */
public class VehicleMaintainRecommendDao {

    public static USER_MAINTAIN_RECOMMEND getMaintainRecommend(int vehicleId) {
        return MaintainRecommendStore.getMaintainRecommend(vehicleId);
    }
}
