/*
 * Holds one power-parameter record for a route vehicle: a start time, a current low-power level,
 * and power data kept as a JSON string that is parsed into a DETECT_POWER_DATA on demand.
 */
package com.prirevan.gooddriver.model.bean;

import com.prirevan.gooddriver.common.JsonParser;

import java.util.Date;

public class ROUTE_VEHICLE_PARAMETER_POWER extends Bean {
    private Date RVP_START_TIME = null;
    private int RVP_CUR_LOWPOWER_LEVEL = 0;
    private String RVP_POWER_DATA = null;

    public Date getRVP_START_TIME() {
        return RVP_START_TIME;
    }

    public void setRVP_START_TIME(Date RVP_START_TIME) {
        this.RVP_START_TIME = RVP_START_TIME;
    }

    public int getRVP_CUR_LOWPOWER_LEVEL() {
        return RVP_CUR_LOWPOWER_LEVEL;
    }

    public void setRVP_CUR_LOWPOWER_LEVEL(int RVP_CUR_LOWPOWER_LEVEL) {
        this.RVP_CUR_LOWPOWER_LEVEL = RVP_CUR_LOWPOWER_LEVEL;
    }

    public String getRVP_POWER_DATA() {
        return RVP_POWER_DATA;
    }

    public void setRVP_POWER_DATA(String RVP_POWER_DATA) {
        this.RVP_POWER_DATA = RVP_POWER_DATA;
    }

    /**
     * Parses RVP_POWER_DATA again on each call; strings are immutable, so edits to the returned
     * object leave the stored text unchanged until setRVP_POWER_DATA is called.
     */
    public DETECT_POWER_DATA getmDETECT_POWER_DATA() {
        return JsonParser.fromJson(RVP_POWER_DATA, DETECT_POWER_DATA.class);
    }


}
