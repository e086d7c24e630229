/*
 * Downloads the gas stations for a UM_ID, which is part of the request path, stores them through
 * UserNaviGasTableOperation and returns the same list as the parse result.
 */
package com.prirevan.gooddriver.net.task;

import com.prirevan.gooddriver.database2.UserNaviGasTableOperation;
import com.prirevan.gooddriver.session.JsonListParser;
import com.prirevan.gooddriver.model.bean.USER_NAVI_GAS_STATION;

import java.util.ArrayList;

/**
 * 同步加油站
 */
public class GasStationTask extends ServiceTask {

    public GasStationTask(int UM_ID) {
        super("UserNaviServices/GetGasStation/" + UM_ID);
    }

    @Override
    protected TaskStatus doInBackgroundBusiness() throws Exception {
        // A null parse skips the database write and the task returns null, while an empty list is
        // still written and succeeds.
        ArrayList<USER_NAVI_GAS_STATION> userNaviGasStations = JsonListParser.parseList(getData(), USER_NAVI_GAS_STATION.class);
        if (userNaviGasStations != null) {
            UserNaviGasTableOperation.addGasStations(userNaviGasStations);

            setParseResult(userNaviGasStations);
            return TaskStatus.SUCCEED;
        }
        return null;
    }

}
