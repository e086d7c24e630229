/*
 * Wraps a route trouble bean with the value RouteTroubleDao writes to LVRT_STATE. saveRouteTrouble
 * always sets it to 1, and rows demoted in the table read back as -1.
 */
package com.prirevan.gooddriver.cache.trouble;

import com.prirevan.gooddriver.db.ValueEntity;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE;

/**
 * 一次行程故障表
 */
class RouteTroubleRecord extends ValueEntity<VEHICLE_ROUTE_TROUBLE>
{
    /**
     * 状态：保存时为1，-1表示已删除
     */
    private int state = 0;

    RouteTroubleRecord(VEHICLE_ROUTE_TROUBLE routeTrouble)
    {
        super(routeTrouble);
    }

    RouteTroubleRecord setState( int state )
    {
        this.state = state;
        return this;
    }

    int getState()
    {
        return state;
    }
}
