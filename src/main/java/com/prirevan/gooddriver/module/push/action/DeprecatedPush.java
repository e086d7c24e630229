/*
 * Push action whose execute does nothing, so receiving this type has no effect.
 */
package com.prirevan.gooddriver.module.push.action;

import android.content.Context;

/**
 * 该处理方式已经不再使用
 */
@Deprecated
public class DeprecatedPush extends PushAction {

	@Override
	public void execute(Context context) {
	}
	
}
