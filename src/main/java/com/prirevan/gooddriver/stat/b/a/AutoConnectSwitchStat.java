package com.prirevan.gooddriver.stat.b.a;

import com.prirevan.gooddriver.stat.feature.control.AutoConnectControl;

/**
 * The auto connect switch was turned on or off.
 */
public class AutoConnectSwitchStat extends AutoConnectControl {

    public AutoConnectSwitchStat(boolean isEnable) {
        super(isEnable);
    }
}
