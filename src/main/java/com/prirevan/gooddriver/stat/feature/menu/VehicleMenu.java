/*
 * Vehicle menu event with order 5. A non-negative, zero-based vno becomes a one-based tag, so vno
 * 0 gives 车辆1, and a negative vno leaves the event untagged.
 */
package com.prirevan.gooddriver.stat.feature.menu;

/**
 * 车辆菜单项统计
 *
 */
public class VehicleMenu extends MenuBase {

    public VehicleMenu(int vno) {
        super("车辆", 5);

        if (vno >= 0) {
            setTag("车辆" + String.valueOf(vno + 1));
        }
    }

}
