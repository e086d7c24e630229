/*
 * Untagged menu event named 扫一扫 with order 2.
 */
package com.prirevan.gooddriver.stat.feature.menu;

/**
 * 扫一扫菜单项统计
 *
 */
public class ScanMenu extends MenuBase {
    public ScanMenu() {
        super("扫一扫", 2);
    }
}
