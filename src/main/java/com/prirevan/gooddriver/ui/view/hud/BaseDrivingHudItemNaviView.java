/*
 * Adds nothing to BaseDrivingHudItemView and serves only as a shared parent for navigation HUD
 * items.
 */
package com.prirevan.gooddriver.ui.view.hud;

import android.content.Context;

import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;
import com.prirevan.gooddriver.model.local.StatusFlags;

/**
 * 显示导航的
 */
public abstract class BaseDrivingHudItemNaviView extends BaseDrivingHudItemView
{
	/**
	 * Package-private, so only classes in this package can subclass it.
	 */
	BaseDrivingHudItemNaviView(Context context, int layoutId, US_HUD_ITEM itemData, StatusFlags mHudSetting)
	{
		super(context, layoutId, itemData, mHudSetting);
	}

}
