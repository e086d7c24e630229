/*
 * Shows engine speed as a sliding bar image with an optional title and unit. The constructor
 * inflates the layout and sets the bar's x step to 10. It then initialises title visibility,
 * colour and data in that order, so the bar shows a value before any update arrives. While
 * driving, the bar's x position follows Driving.driving_0c_rpm. Otherwise it moves to the largest
 * x value the view reports.
 */
package com.prirevan.gooddriver.main.view.hud.item;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.common.HudItemFactory;
import com.prirevan.gooddriver.main.view.custom.CustomTranslateImageView;
import com.prirevan.gooddriver.model.bean.US_HUD;
import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;
import com.prirevan.gooddriver.model.record.Driving;

/**
 * 转速条的对象
 */
public class DrivingHudItemRPMView extends BaseDrivingHudItemView {

	private View mMainView = null;
	// 转速条
	private CustomTranslateImageView mValueImageView = null;
	// 左上角title
	private TextView mTitleTextView = null;
	// 右下角unit
	private TextView mUnitTextView = null;

	DrivingHudItemRPMView(Context context, US_HUD_ITEM item, boolean isPreview) {
		super(item, isPreview);
		mMainView = LayoutInflater.from(context).inflate(R.layout.driving_hud_item_rpm, null);
		// 转速条移动相关控件
		mValueImageView = (CustomTranslateImageView) mMainView.findViewById(R.id.driving_hud_item_rpm_value_iv);
		mValueImageView.setStepX(10);
		// 左上角的标题
		mTitleTextView = (TextView) mMainView.findViewById(R.id.driving_hud_item_common_title_tv);
		// 右下角的单位
		mUnitTextView = (TextView) mMainView.findViewById(R.id.driving_hud_item_common_unit_tv);
		// 缓存放置ViewHolder
		mMainView.setTag(this);
		mTitleTextView.setText("转速条");
		mUnitTextView.setText(R.string.unit_rpmin);
		// 根据信息初始化
		onViewChanged(null);
		onColorChanged(getItemData().getCOLOR());
		// 数据也需要初始化
		onDataChanged();
	}

	@Override
	View getMainView() {
		return mMainView;
	}

	@Override
	void onViewChanged(US_HUD hud) {
		// A null hud, as passed by the constructor, shows the title and unit by default.
		if (hud == null || hud.isUS_HUD_SHOW_TITLE()) {
			mTitleTextView.setVisibility(View.VISIBLE);
			mUnitTextView.setVisibility(View.VISIBLE);
		} else {
			mTitleTextView.setVisibility(View.GONE);
			mUnitTextView.setVisibility(View.GONE);
		}
	}

	@Override
	void onViewZoom(float zoom) {
		mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTITLE_SP_SIZE() * zoom);
		mUnitTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getUNIT_SP_SIZE() * zoom);
	}

	@Override
	void onColorChanged(int color) {
		// 切换背景图
		mValueImageView.setDrawableResource(HudItemFactory.getRpmDrawableResource(color));
		// 切换标题和单位字体颜色
		int textColor = HudItemFactory.getColor(color);
		mTitleTextView.setTextColor(textColor);
		mUnitTextView.setTextColor(textColor);
	}

	@Override
	void onDataChanged() {
		if (isDriving()) {
			// The RPM reading is passed straight through as the x value; the view applies the step
			// of 10 set in the constructor.
			mValueImageView.postSetValueX(Driving.driving_0c_rpm);
		} else {
			// With no live data, the bar is moved to its own maximum x rather than to zero.
			mValueImageView.postSetValueX(mValueImageView.getMaxX());
		}
	}
}
