/*
 * Untagged control event named 车辆切换 with order 1.
 */
package com.prirevan.gooddriver.stat.feature.control;

/**
 * 车辆切换控件功能统计
 *
 */
public class VehicleSwitchControl extends ControlBase {

    public VehicleSwitchControl() {
        super("车辆切换", 1);
    }

}
