package com.prirevan.gooddriver.stat.b.a;

import com.prirevan.gooddriver.stat.feature.control.VehicleSwitchControl;

/**
 * The vehicle switch list was opened.
 */
public class VehicleSwitchOpenStat extends VehicleSwitchControl {
}
