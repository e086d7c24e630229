/*
 * Package-private base, so only control classes here extend it; it passes name and order straight
 * through.
 */
package com.prirevan.gooddriver.stat.feature.control;

import com.prirevan.gooddriver.stat.feature.FeatureItem;

/**
 * 控件功能类
 *
 */
abstract class ControlBase extends FeatureItem {

    ControlBase(String name, int order) {
        super(name, order);
    }

}
