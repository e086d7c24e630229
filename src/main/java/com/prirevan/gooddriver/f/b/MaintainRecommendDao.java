package com.prirevan.gooddriver.f.b;

import com.prirevan.gooddriver.cache.user.MaintainRecommendStore;
import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_RECOMMEND;

/**
 * The stored maintenance advice of the vehicles.
 */
public class MaintainRecommendDao {

    public static USER_MAINTAIN_RECOMMEND getRecommend(int vehicleId) {
        return MaintainRecommendStore.getMaintainRecommend(vehicleId);
    }
}
