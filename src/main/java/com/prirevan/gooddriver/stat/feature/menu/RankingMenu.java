/*
 * Untagged menu event named 排行榜 with order 7.
 */
package com.prirevan.gooddriver.stat.feature.menu;

/**
 * 排行榜菜单项统计
 *
 */
public class RankingMenu extends MenuBase {

    public RankingMenu() {
        super("排行榜", 7);
    }

}
