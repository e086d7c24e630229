/*
 * Untagged menu event named 设置 with order 8.
 */
package com.prirevan.gooddriver.stat.feature.menu;

/**
 * 设置菜单项统计
 *
 */
public class SettingsMenu extends MenuBase {

    public SettingsMenu() {
        super("设置", 8);
    }

}
