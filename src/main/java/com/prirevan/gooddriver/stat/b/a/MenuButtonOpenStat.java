package com.prirevan.gooddriver.stat.b.a;

import com.prirevan.gooddriver.stat.feature.control.MenuButtonControl;

/**
 * The menu button (the card box) was opened.
 */
public class MenuButtonOpenStat extends MenuButtonControl {
}
