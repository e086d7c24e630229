/*
 * Groups the pieces of one vehicle's maintenance view: the vehicle, an optional recommendation and
 * the list of projects expected next. Each is stored and returned as the same reference, with no
 * copying or checks.
 */
package com.prirevan.gooddriver.model.bean;

import java.util.ArrayList;

// 车辆保养数据
public class USER_MAINTAIN_DATA
{
    private USER_MAINTAIN_VEHICLE USER_VEHICLE = null;                      // 车辆信息
    private USER_MAINTAIN_RECOMMEND USER_MAINTAIN_RECOMMEND = null;         // 保养推荐单（可为空）
    /**
     * Null until set, not an empty list, so check it before iterating.
     */
    private ArrayList<USER_MAINTAIN_PROJECT> USER_MAINTAIN_NEXTs = null;    // 下次预计保养项

    public ArrayList<USER_MAINTAIN_PROJECT> getUSER_MAINTAIN_NEXTs()
    {
        return USER_MAINTAIN_NEXTs;
    }

    public USER_MAINTAIN_RECOMMEND getUSER_MAINTAIN_RECOMMEND()
    {
        return USER_MAINTAIN_RECOMMEND;
    }

    public USER_MAINTAIN_VEHICLE getUSER_VEHICLE()
    {
        return USER_VEHICLE;
    }

    public void setUSER_MAINTAIN_NEXTs(ArrayList<USER_MAINTAIN_PROJECT> uSER_MAINTAIN_NEXTs)
    {
        USER_MAINTAIN_NEXTs = uSER_MAINTAIN_NEXTs;
    }

    public void setUSER_MAINTAIN_RECOMMEND(USER_MAINTAIN_RECOMMEND uSER_MAINTAIN_RECOMMEND)
    {
        USER_MAINTAIN_RECOMMEND = uSER_MAINTAIN_RECOMMEND;
    }

    public void setUSER_VEHICLE(USER_MAINTAIN_VEHICLE uSER_VEHICLE)
    {
        USER_VEHICLE = uSER_VEHICLE;
    }

}
