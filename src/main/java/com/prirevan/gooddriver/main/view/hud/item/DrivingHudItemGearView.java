/*
 * Shows a gear indicator: a row of gear letters, a neutral panel, or a no-support panel with title
 * and unit. The constructor reads the vehicle's maximum gear once; only 5 or 6 shows the row,
 * trimmed to that many letters. It then calls onViewChanged(null), onColorChanged with the item's
 * color, and onDataChanged, so the view is filled before the first update. setGear lights the
 * current gear and flips the other reported gear's selected state on every update, so that letter
 * blinks while the two values differ. Colour and title handling depend on which panel the maximum
 * gear selected.
 */
package com.prirevan.gooddriver.main.view.hud.item;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.common.HudItemFactory;
import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.main.view.custom.CustomResizeNumberTextView;
import com.prirevan.gooddriver.model.bean.US_HUD;
import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;
import com.prirevan.gooddriver.model.record.Driving;

public class DrivingHudItemGearView extends BaseDrivingHudItemView {
	private View mMainView = null;// 本体
	// 档位字母的TextView
	private CustomResizeNumberTextView[] mGearTextViews = null;
	private LinearLayout mGear0LinearLayout = null;
	private LinearLayout mSupportLinearLayout = null;
	private FrameLayout mNoSupportFrameLayout = null;
	private CustomResizeNumberTextView mNoSupportTextView = null;
	// 通用的标题和单位
	private TextView mTitleTextView = null;
	private TextView mUnitTextView = null;

	/**
	 * Only 5 and 6 show the gear row; every other value shows the no-support panel. The methods
	 * below test for the same two values to detect that case.
	 */
	private final int MAX_GEAR;

	DrivingHudItemGearView(Context context, US_HUD_ITEM item, boolean isPreview) {
		super(item, isPreview);
		mMainView = LayoutInflater.from(context).inflate(R.layout.driving_hud_item_gear, null);
		// 档位数字
		int[] arrayIDs = { R.id.driving_hud_item_gear1_tv, R.id.driving_hud_item_gear2_tv, R.id.driving_hud_item_gear3_tv, R.id.driving_hud_item_gear4_tv, R.id.driving_hud_item_gear5_tv, R.id.driving_hud_item_gear6_tv, };
		// Sized by the six IDs; with a five-gear vehicle the sixth letter is still built but
		// hidden.
		mGearTextViews = new CustomResizeNumberTextView[arrayIDs.length];
		for (int i = 0; i < arrayIDs.length; i++) {
			mGearTextViews[i] = (CustomResizeNumberTextView) mMainView.findViewById(arrayIDs[i]);
			// Starting all selected matches the "all lit" state setGear uses for out-of-range or
			// non-driving input.
			mGearTextViews[i].setSelected(true);// 初始为全亮
		}
		mGear0LinearLayout = (LinearLayout) mMainView.findViewById(R.id.driving_hud_item_gear0_ll);
		// The neutral panel stays hidden until setGear sees both gear values equal to 0.
		mGear0LinearLayout.setVisibility(View.GONE);
		// 显示
		mSupportLinearLayout = (LinearLayout) mMainView.findViewById(R.id.driving_hud_item_gear_support_ll);
		mNoSupportFrameLayout = (FrameLayout) mMainView.findViewById(R.id.driving_hud_item_gear_no_support_fl);
		mNoSupportTextView = (CustomResizeNumberTextView) mMainView.findViewById(R.id.driving_hud_item_gear_no_support_tv);
		// 左上的标题
		mTitleTextView = (TextView) mMainView.findViewById(R.id.driving_hud_item_common_title_tv);
		// 右下的单位
		mUnitTextView = (TextView) mMainView.findViewById(R.id.driving_hud_item_common_unit_tv);
		// 缓存放置ViewHolder
		mMainView.setTag(this);
		mTitleTextView.setText("挡位图");
		mUnitTextView.setText("挡");

		// MAX_GEAR is final, so the layout mode chosen here holds for this item's lifetime.
		MAX_GEAR = VehicleUtils.getMaxGear(MainApp.getContext());
		if (MAX_GEAR == 5) {
			mSupportLinearLayout.setVisibility(View.VISIBLE);
			mNoSupportFrameLayout.setVisibility(View.GONE);
			// Index length - 1 is the sixth letter, which a five-gear vehicle does not need.
			mGearTextViews[mGearTextViews.length - 1].setVisibility(View.GONE);
		} else if (MAX_GEAR == 6) {
			mSupportLinearLayout.setVisibility(View.VISIBLE);
			mNoSupportFrameLayout.setVisibility(View.GONE);
			mGearTextViews[mGearTextViews.length - 1].setVisibility(View.VISIBLE);
		} else {
			mSupportLinearLayout.setVisibility(View.GONE);
			mNoSupportFrameLayout.setVisibility(View.VISIBLE);
		}
		// 根据信息初始化
		onViewChanged(null);
		onColorChanged(getItemData().getCOLOR());
		onDataChanged();
	}

	private void setColor(int color) {
		// Grey is the fallback for any color outside 1 to 9, including 0 and negative values.
		int colorId = R.color.driving_hud_grey;
		int bgId = R.drawable.driving_hud_gear_bg_grey_sel;
		switch (color) {
		case 1:
			colorId = R.color.driving_hud_gear_color_green;
			bgId = R.drawable.driving_hud_gear_bg_green;
			break;
		case 2:
			colorId = R.color.driving_hud_gear_color_white;
			bgId = R.drawable.driving_hud_gear_bg_white;
			break;
		case 3:
			colorId = R.color.driving_hud_gear_color_blue;
			bgId = R.drawable.driving_hud_gear_bg_blue;
			break;
		case 4:
			colorId = R.color.driving_hud_gear_color_yellow;
			bgId = R.drawable.driving_hud_gear_bg_yellow;
			break;
		case 5:
			colorId = R.color.driving_hud_gear_color_purple;
			bgId = R.drawable.driving_hud_gear_bg_purple;
			break;
		case 6:
			colorId = R.color.driving_hud_gear_color_orange;
			bgId = R.drawable.driving_hud_gear_bg_orange;
			break;
		case 7:
			colorId = R.color.driving_hud_gear_color_electric_blue;
			bgId = R.drawable.driving_hud_gear_bg_electric_blue;
			break;
		case 8:
			colorId = R.color.driving_hud_gear_color_red;
			bgId = R.drawable.driving_hud_gear_bg_red;
			break;
		case 9:
			colorId = R.color.driving_hud_gear_color_dark_purple;
			bgId = R.drawable.driving_hud_gear_bg_dark_purple;
			break;
		}
		for (CustomResizeNumberTextView mGearTextView : mGearTextViews) {
			// A ColorStateList rather than a single color lets each letter's text color change
			// with view states, such as the selected flag that setGear sets.
			ColorStateList textColor = mGearTextView.getResources().getColorStateList(colorId);
			mGearTextView.setTextColor(textColor);
			mGearTextView.setBackgroundResource(bgId);
		}
	}

	/**
	 * gear is the first value and lastgear the second. Both must lie in 0..MAX_GEAR for the
	 * indicator to leave the all-lit state.
	 */
	private void setGear(int gear, int lastgear) {
		if (MAX_GEAR != 5 && MAX_GEAR != 6) {
			return;
		}
		if (gear < 0 || gear > MAX_GEAR || lastgear < 0 || lastgear > MAX_GEAR) {
			if (mGear0LinearLayout.getVisibility() != View.GONE) {
				mGear0LinearLayout.setVisibility(View.GONE);
			}
			// 全亮
			for (int i = 0; i < MAX_GEAR; i++) {
				mGearTextViews[i].setSelected(true);
			}
			return;
		}
		// When exactly one value is 0, all letters light. When both are 0 the neutral panel shows,
		// but the letters keep their previous selected states.
		if (gear == 0 || lastgear == 0) {
			// 故障
			if (gear == lastgear) {
				// 空挡
				if (mGear0LinearLayout.getVisibility() != View.VISIBLE) {
					mGear0LinearLayout.setVisibility(View.VISIBLE);
				}
			} else {
				if (mGear0LinearLayout.getVisibility() != View.GONE) {
					mGear0LinearLayout.setVisibility(View.GONE);
				}
				// 全亮
				for (int i = 0; i < MAX_GEAR; i++) {
					mGearTextViews[i].setSelected(true);
				}
			}
		} else {
			// 正常
			if (mGear0LinearLayout.getVisibility() != View.GONE) {
				mGear0LinearLayout.setVisibility(View.GONE);
			}
			if (gear == lastgear) {
				// 亮起需亮部分
				for (int i = 0; i < MAX_GEAR; i++) {
					// Only the current gear stays lit; for gear 3 that is index 2.
					mGearTextViews[i].setSelected(i == gear - 1);
				}
			} else if (gear < lastgear) {
				// Example with MAX_GEAR 6, gear 2, lastgear 4: index 1 is set, index 3 flips on
				// each call, and indices 0, 2, 4 and 5 are cleared. Shifting up in the next branch
				// is handled the same way.
				for (int i = 0; i < MAX_GEAR; i++) {
					if (i == gear - 1) {
						// 亮
						mGearTextViews[i].setSelected(true);
					} else if (i == lastgear - 1) {
						// 闪烁
						mGearTextViews[i].setSelected(!mGearTextViews[i].isSelected());
					} else {
						mGearTextViews[i].setSelected(false);
					}
				}
			} else {
				for (int i = 0; i < MAX_GEAR; i++) {
					if (i == gear - 1) {
						// 亮
						mGearTextViews[i].setSelected(true);
					} else if (i == lastgear - 1) {
						// 闪烁
						mGearTextViews[i].setSelected(!mGearTextViews[i].isSelected());
					} else {
						mGearTextViews[i].setSelected(false);
					}
				}
			}
		}
	}

	@Override
	View getMainView() {
		return mMainView;
	}

	/**
	 * 颜色发生变化
	 *
	 * @param color
	 *            颜色值
	 */
	@Override
	void onColorChanged(int color) {
		// In no-support mode the mapped color goes to the panel text, title and unit. With the
		// gear row, only the letters are recoloured through setColor, and the title and unit keep
		// their current colour.
		if (MAX_GEAR != 5 && MAX_GEAR != 6) {
			int textColor = HudItemFactory.getColor(color);
			mNoSupportTextView.setTextColor(textColor);
			mTitleTextView.setTextColor(textColor);
			mUnitTextView.setTextColor(textColor);
		} else {
			setColor(color);
		}
	}

	/**
	 * 内容（数据）发生变化
	 */
	@Override
	void onDataChanged() {
		if (isDriving()) {
			// The current gear is passed as gear and driving_gear_right as lastgear. When not
			// driving, -1 falls outside the range and lights every letter.
			setGear(Driving.driving_gear_now, Driving.driving_gear_right);
		} else {
			setGear(-1, -1);
		}
	}

	/**
	 * 外观（View）发生变化
	 *
	 * @param hud
	 *            外观（View）
	 */
	@Override
	void onViewChanged(US_HUD hud) {
		// Title and unit visibility are changed only in no-support mode. A null hud, as passed by
		// the constructor, shows them.
		if (MAX_GEAR != 5 && MAX_GEAR != 6) {
			if (hud == null || hud.isUS_HUD_SHOW_TITLE()) {
				mTitleTextView.setVisibility(View.VISIBLE);
				mUnitTextView.setVisibility(View.VISIBLE);
			} else {
				mTitleTextView.setVisibility(View.GONE);
				mUnitTextView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 外观（View）缩放比例发生变化
	 *
	 * @param zoom
	 *            缩放比例
	 */
	@Override
	void onViewZoom(float zoom) {
		// Zoom applies in both modes, scaling the base sp sizes; a base of 12 sp at zoom 1.5
		// becomes 18 sp.
		mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTITLE_SP_SIZE() * zoom);
		mUnitTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getUNIT_SP_SIZE() * zoom);
	}

}
