/*
 * Caches one maintenance recommendation per vehicle as caller-supplied JSON and parses it back
 * into a USER_MAINTAIN_RECOMMEND on read. The text is not checked on save.
 */
package com.prirevan.gooddriver.cache.user;

import com.prirevan.gooddriver.model.bean.USER_MAINTAIN_RECOMMEND;
import com.prirevan.gooddriver.session.JsonListParser;

public class MaintainRecommendStore extends UserVehicleDataAccess {
    public static USER_MAINTAIN_RECOMMEND getMaintainRecommend(int uvId) {
        return JsonListParser.parseObject(
                getData(uvId, "USER_MAINTAIN_RECOMMEND"),
                USER_MAINTAIN_RECOMMEND.class);
    }

    public static int saveMaintainRecommend(int uvId, String json) {
        return saveData(uvId, "USER_MAINTAIN_RECOMMEND", json);
    }

}
