/*
 * Feature-usage events: each subclass constructed through here gets category 1.
 */
package com.prirevan.gooddriver.stat.feature;

import com.prirevan.gooddriver.stat.StatEvent;

/**
 * 功能统计项抽象类
 *
 */
public abstract class FeatureItem extends StatEvent {

	public FeatureItem(String name, int order) {
		super(name, order);

		setCategory(1);
	}

}
