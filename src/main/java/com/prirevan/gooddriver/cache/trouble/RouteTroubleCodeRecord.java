/*
 * Pairs a route trouble code bean with the value RouteTroubleCodeDao writes to LVRTC_STATE.
 * replaceRouteTroubleCodes sets it to 0, and getRouteTroubleCodes reads only rows in state 0.
 */
package com.prirevan.gooddriver.cache.trouble;

import com.prirevan.gooddriver.db.ValueEntity;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE_CODE;

/**
 * 行程故障码记录
 */
class RouteTroubleCodeRecord extends ValueEntity<VEHICLE_ROUTE_TROUBLE_CODE>
{
    /**
     * 状态：0有效，-1删除
     */
    private int state = 0;

    RouteTroubleCodeRecord(VEHICLE_ROUTE_TROUBLE_CODE routeCodeTrouble)
    {
        super(routeCodeTrouble);
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
    RouteTroubleCodeRecord setState( int state )
    {
        this.state = state;
        return this;
    }

    int getState()
    {
        return state;
    }
}
