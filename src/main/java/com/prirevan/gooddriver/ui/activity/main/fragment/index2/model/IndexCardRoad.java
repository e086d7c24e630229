/*
 * Holds the data of a road-condition card: a ShiftedPoint position, a RoutePlan path, a
 * RoutePlanner group of commonly used lines, and a time. All four fields are plain references that
 * stay null until set, and nothing links them. A reader therefore cannot assume the path was
 * planned from the stored position or at the stored time, and must check each getter for null on
 * its own.
 */
package com.prirevan.gooddriver.ui.activity.main.fragment.index2.model;

import com.prirevan.gooddriver.calendar2.RoutePlanner;
import com.prirevan.gooddriver.gaode.navigation.RoutePlan;
import com.prirevan.gooddriver.gps.ShiftedPoint;

import java.util.Date;

/**
 * <点>首页-道路</点>
 */
public class IndexCardRoad
{
    /**
     * 定位
     */
    private ShiftedPoint amapLatLng = null;
    /**
     * 路径规划
     */
    private RoutePlan amapPath = null;
    /**
     * 常用线路
     */
    private RoutePlanner userCommonLineGroup = null;
    /**
     * 时间
     */
    private Date time;

    /**
     * <位置>获取</位置>
     *
     * @return 位置
     */
    public ShiftedPoint getAmapLatLng()
    {
        return amapLatLng;
    }

    /**
     * <路径规划>获取</路径规划>
     *
     * @return 路径规划
     */
    public RoutePlan getAmapPath()
    {
        return amapPath;
    }

    /**
     * <时间>获取</时间>
     *
     * @return 时间
     */
    public Date getTime()
    {
        return time;
    }

    /**
     * <常用线路>获取</常用线路>
     *
     * @return 常用线路
     */
    public RoutePlanner getUserCommonLineGroup()
    {
        return userCommonLineGroup;
    }

    /**
     * <位置>设置</位置>
     *
     * @param amapLatLng 位置
     */
    public void setAmapLatLng(ShiftedPoint amapLatLng)
    {
        this.amapLatLng = amapLatLng;
    }

    /**
     * <路径规划>设置</路径规划>
     *
     * @param amapPath 路径规划
     */
    public void setAmapPath(RoutePlan amapPath)
    {
        this.amapPath = amapPath;
    }

    /**
     * <时间>设置</时间>
     *
     * @param time 时间
     */
    public void setTime(Date time)
    {
        // The Date is stored by reference, so if the caller later changes that same Date object,
        // the change shows through getTime.
        this.time = time;
    }

    /**
     * <常用线路>设置</常用线路>
     *
     * @param userCommonLineGroup 常用线路
     */
    public void setUserCommonLineGroup(RoutePlanner userCommonLineGroup)
    {
        this.userCommonLineGroup = userCommonLineGroup;
    }
}
