/*
 * Untagged menu event named 个人信息 with order 3.
 */
package com.prirevan.gooddriver.stat.feature.menu;

/**
 * 个人信息菜单项统计
 *
 */
public class PersonalInfoMenu extends MenuBase {

    public PersonalInfoMenu() {
        super("个人信息", 3);
    }

}
