/*
 * All text events share order 0, and only classes in this package can extend this base.
 */
package com.prirevan.gooddriver.stat.text;

import com.prirevan.gooddriver.stat.StatEvent;

/**
 * 基础类
 * <p>
 */
public abstract class BaseEvent extends StatEvent {

	BaseEvent(String key) {
		super(key, 0);
	}

}
