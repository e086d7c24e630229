package com.prirevan.gooddriver.stat.b.a;

import com.prirevan.gooddriver.stat.feature.control.AutoConnectControl;

/**
 * The auto connect switch was turned on or off.
 */
public class b extends AutoConnectControl {

    public b(boolean isEnable) {
        super(isEnable);
    }
}
