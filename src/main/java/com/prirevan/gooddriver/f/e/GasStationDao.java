package com.prirevan.gooddriver.f.e;

import com.prirevan.gooddriver.database2.UserNaviGasTableOperation;
import com.prirevan.gooddriver.model.bean.USER_NAVI_GAS_STATION;

import java.util.List;

/**
 * The stored gas stations.
 */
public class GasStationDao {

    /** The stations of one type (1: the user's own list). */
    public static List<USER_NAVI_GAS_STATION> getGasStationsByType(int type) {
        return UserNaviGasTableOperation.getGasStationsByType(type);
    }
}
