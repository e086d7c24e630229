package com.prirevan.gooddriver.task;

import com.prirevan.gooddriver.main.listener.WebRequestListener;
import com.prirevan.gooddriver.model.bean.USER_RANK;

/**
 * Loads the ranking of the given type for a vehicle; returns a list of USER_RANK.
 */
public class UserRankLoadTask extends WebTask {

    private final int rankType;
    private final int vehicleId;

    public UserRankLoadTask(int rankType, int vehicleId, WebRequestListener listener) {
        super(listener);
        this.rankType = rankType;
        this.vehicleId = vehicleId;
    }

    @Override
    protected Object doRequest() throws Exception {
        return parseList(get("RankServices/GetUserRank/" + rankType + "/" + vehicleId), USER_RANK.class);
    }
}
