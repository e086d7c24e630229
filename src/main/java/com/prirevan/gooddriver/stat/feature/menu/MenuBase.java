/*
 * Package-private base for menu events that passes name and order straight to FeatureItem.
 */
package com.prirevan.gooddriver.stat.feature.menu;

import com.prirevan.gooddriver.stat.feature.FeatureItem;

/**
 * 菜单功能类
 *
 */
abstract class MenuBase extends FeatureItem {

    MenuBase(String name, int order) {
        super(name, order);
    }

}
