/*
 * Holds the state shared by every HUD item: an inflated root view, the item's data and its
 * StatusFlags. Subclasses find their child views through findViewById, read flags through the is
 * methods, and react to colour, data, style and zoom changes through the abstract hooks. The root
 * view's tag points back at the item.
 */
package com.prirevan.gooddriver.ui.view.hud;

import android.content.Context;
import android.view.View;

import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;
import com.prirevan.gooddriver.model.local.StatusFlags;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;

public abstract class BaseDrivingHudItemView
{
	private final US_HUD_ITEM itemData;
	private final StatusFlags mHudSetting;
	private View mMainView;
	
	BaseDrivingHudItemView(Context context ,int layoutId, US_HUD_ITEM itemData, StatusFlags hudSetting)
	{
		// Inflates with no parent, so the caller must attach the returned root view itself.
		this(View.inflate(context, layoutId, null), itemData, hudSetting);
	}
	
	BaseDrivingHudItemView(View mainView, US_HUD_ITEM itemData, StatusFlags hudSetting)
	{
		this.itemData = itemData;
		this.mHudSetting = hudSetting;
		this.mMainView = mainView;
		// Storing this as the tag lets code holding only the view recover its HUD item.
		mMainView.setTag(this);
	}

	final View findViewById(int id)
	{
		return mMainView.findViewById(id);
	}

	final boolean isDriving()
	{
		// With no flags, an item counts as not driving and not highlighted.
		return mHudSetting != null && mHudSetting.getEnabled();
	}

	final boolean isHighlightBg()
	{
		return mHudSetting != null && mHudSetting.getSelected();
	}

	final boolean isShowTitle()
	{
		// With no flags, the title is shown by default.
		return mHudSetting == null || mHudSetting.getVisible();
	}

	final US_HUD_ITEM getItemData()
	{
		return itemData;
	}
	
	final View getMainView()
	{
		return mMainView;
	}

	//设置标签字体大小
	private static final float TITLE_SP_SIZE = 10.0f;
	float getTITLE_SP_SIZE()
	{
		return TITLE_SP_SIZE;
	}
	
	//设置单位字体大小
	private static final float UNIT_SP_SIZE = 10.0f;
	float getUNIT_SP_SIZE()
	{
		return UNIT_SP_SIZE;
	}
	
	StatusFlags getSetting()
	{
		return mHudSetting;
	}
	
	/**
	 * 屏幕方向变化时的监听器
	 */
	public void onOrientationChanged(int orientation)
	{
	}
	
	/**
	 * 全局颜色变化
	 */
	abstract void onColorChanged(int color);

	/**
	 * 数据变化
	 */
	abstract void onDataChanged(DrivingRecorder mDrivingRecoder);

	/**
	 * 显示框是否显示样式变化
	 */
	abstract void onViewChanged();
	
	/**
	 * 显示框缩放变化
	 */
	abstract void onViewZoom(float zoom);
	
}
