/*
 * Untagged menu event named 定制功能 with order 6.
 */
package com.prirevan.gooddriver.stat.feature.menu;

/**
 * 定制功能菜单项统计
 *
 */
public class CustomFeatureMenu extends MenuBase {

    public CustomFeatureMenu() {
        super("定制功能", 6);
    }

}
