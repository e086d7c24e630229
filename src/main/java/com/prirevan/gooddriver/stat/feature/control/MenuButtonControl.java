/*
 * Untagged control event named 菜单按钮 with order 4.
 */
package com.prirevan.gooddriver.stat.feature.control;

/**
 * 菜单按钮控件功能统计
 *
 */
public class MenuButtonControl extends ControlBase {

    public MenuButtonControl() {
        super("菜单按钮", 4);
    }

}
