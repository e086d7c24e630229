/*
 * Card control event with order 5, tagged with the given card name.
 */
package com.prirevan.gooddriver.stat.feature.control;

/**
 * 卡片控件功能统计
 *
 */
public class CardControl extends ControlBase {

    public CardControl(String name) {
        super("卡片", 5);

        setTag(name);
    }

}
