/*
 * Untagged menu event named 添加车辆 with order 4.
 */
package com.prirevan.gooddriver.stat.feature.menu;

/**
 * 添加车辆菜单项统计
 *
 */
public class AddVehicleMenu extends MenuBase {

    public AddVehicleMenu() {
        super("添加车辆", 4);
    }

}
