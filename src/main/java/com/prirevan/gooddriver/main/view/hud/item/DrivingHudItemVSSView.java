/*
 * Draws a HUD item made of an outline frame and an inner frame, both filled with the item's color,
 * plus a title whose visibility follows page settings. It carries no live value, so data refreshes
 * and zoom are accepted but change nothing.
 */
package com.prirevan.gooddriver.main.view.hud.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.common.HudItemFactory;
import com.prirevan.gooddriver.model.bean.US_HUD;
import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;

public class DrivingHudItemVSSView extends BaseDrivingHudItemView {
	private View mMainView = null;
	
	private TextView mOusideBgTextView = null;// 轮廓框
	private FrameLayout mValueFrameLayout = null;
	private TextView mInnerBgTextView = null; // 中心框
	private TextView mTitleTextView = null;
	
	DrivingHudItemVSSView(Context context, US_HUD_ITEM item, boolean isAuto) {
		super(item, isAuto);
		
		mMainView = LayoutInflater.from(context).inflate(R.layout.driving_hud_item_vss, null);
		mOusideBgTextView = (TextView) mMainView.findViewById(R.id.driving_hud_item_vss_bg_tv);
		mInnerBgTextView = (TextView) mMainView.findViewById(R.id.driving_hud_item_vss_inner_bg_tv);
		mTitleTextView = (TextView) mMainView.findViewById(R.id.driving_hud_item_vss_title_tv);
		// Tagging the root with this object lets ItemViewHelp cast the view's tag back to this
		// item when it broadcasts changes.
		mMainView.setTag(this);
		
		onViewChanged(null);
		onColorChanged(getItemData().getCOLOR());
		onDataChanged();
	}

	@Override
	View getMainView() {
		return mMainView;
	}
	
	@Override
	void onColorChanged(int color) {
		// The stored color is mapped through HudItemFactory before use, the same step the time
		// view applies to its text.
		mOusideBgTextView.setBackgroundColor(HudItemFactory.getColor(color));
		mInnerBgTextView.setBackgroundColor(HudItemFactory.getColor(color));
	}
	
	@Override
	void onDataChanged() {
		
	}
	
	@Override
	void onViewChanged(US_HUD data) {
		mTitleTextView.setVisibility(data == null || data.isUS_HUD_SHOW_TITLE() ? View.VISIBLE : View.GONE);
	}
	
	@Override
	void onViewZoom(float zoom) {
		
	}
	
}
