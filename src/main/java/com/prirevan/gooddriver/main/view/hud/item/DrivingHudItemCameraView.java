/*
 * Shows the current camera reported by `Driving`: an icon chosen by camera type, a speed-limit
 * text, and the distance with an "M" unit. `onDataChanged` passes the static camera fields to
 * `setCameraData` while driving, and zeros otherwise, which takes the clearing branch. Each update
 * with a camera present flips the icon's selected state, and when `onViewChanged` has enabled
 * background highlighting, a counter limits how many times the frame's selected state is toggled.
 * `hightlightCount`, `isHightlightBg` and the selected state of the views carry over between
 * calls.
 */
package com.prirevan.gooddriver.main.view.hud.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.common.HudItemFactory;
import com.prirevan.gooddriver.camera.model.CameraTypes;
import com.prirevan.gooddriver.main.view.custom.CustomResizeNumberTextView;
import com.prirevan.gooddriver.model.bean.US_HUD;
import com.prirevan.gooddriver.model.bean.US_HUD_ITEM;
import com.prirevan.gooddriver.model.record.Driving;

/**
 * 摄像头HUD项视图
 * 
 */
public class DrivingHudItemCameraView extends BaseDrivingHudItemView {

	private View mMainView = null;

	private FrameLayout mMainFrameLayout = null;
	private ImageView mCameraImageView = null;

	private CustomResizeNumberTextView mSpeedLimitTextView = null;

	private CustomResizeNumberTextView mDistanceTextView = null;

	private LinearLayout mUnitLinearLayout = null;
	private CustomResizeNumberTextView mUnitTextView = null;

	/**
	 * Number of frame-highlight updates since the last reset by `hideHightlightBg`.
	 */
	private int hightlightCount = 0;
	private final int MAX_HIGHTLIGHTCOUNT = 10;
	/**
	 * Set only by `onViewChanged`; false after construction because that runs with null.
	 */
	private boolean isHightlightBg = false;

	/**
	 * Several type codes share a drawable; any code not listed returns the "none" drawable, which
	 * `setCameraData` treats as no camera.
	 */
	private int getResByType(int camera_type) {
		switch (camera_type) {
		case 1:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 14:
		case 27:
			return R.drawable.driving_hud_item_camera_speed;

		case 2:
			return R.drawable.driving_hud_item_camera_intervalend;

		case 8:
			return R.drawable.driving_hud_item_camera_trafficlightcapture;

		case 9:
		case 10:
			return R.drawable.driving_hud_item_camera_trafficlight;

		case 11:
		case 25:
			return R.drawable.driving_hud_item_camera_monitor;

		case 15:
			return R.drawable.driving_hud_item_camera_forbitoverline;

		case 16:
			return R.drawable.driving_hud_item_camera_railwaycossing;

		case 17:
			return R.drawable.driving_hud_item_camera_tunnel;

		case 18:
			return R.drawable.driving_hud_item_camera_highaccidentarea;

		case 20:
			return R.drawable.driving_hud_item_camera_highwayentrance;
		}
		return R.drawable.driving_hud_item_camera_none;
	}

	private void hideHightlightBg() {
		// The frame is deselected and the counter zeroed only when the counter is nonzero, so the
		// next camera starts a fresh highlight sequence.
		if (hightlightCount != 0) {
			mMainFrameLayout.setSelected(false);
			hightlightCount = 0;
		}
	}

	private void setCameraData(int cameraType, int distance, int limit, boolean isDisable) {
		int resByType = getResByType(cameraType);
		// A known type with distance 0 is also shown as no camera.
		if (resByType == R.drawable.driving_hud_item_camera_none || distance == 0) {
			mCameraImageView.setImageResource(R.drawable.driving_hud_item_camera_none);

			mSpeedLimitTextView.setText("");

			// The frame is deselected here only when the distance text was visible.
			if (mDistanceTextView.getVisibility() == View.VISIBLE) {
				mDistanceTextView.setVisibility(View.GONE);
				mMainFrameLayout.setSelected(false);
			}

			mUnitTextView.setText("");

			hideHightlightBg();
		} else {
			mCameraImageView.setImageResource(resByType);

			// 每次更新时切换选中状态；isDisable为true时始终选中
			isDisable = !isDisable && mCameraImageView.isSelected();
			mCameraImageView.setSelected(!isDisable);

			// Measure modes 0 and 1 show the limit, -1 clears it; any other mode leaves the limit
			// text and frame as they were.
			switch (CameraTypes.getMeasureMode(cameraType)) {
			case 0:
			case 1:
				mSpeedLimitTextView.setText(limit + "");
				mSpeedLimitTextView.setSelected(!isDisable);

				if (isHightlightBg) {
					// With highlighting on, counts 0 through 10 each set the frame from
					// `!isDisable` (11 updates); at count 11 it is switched off once, moving the
					// count to 12, after which no branch changes it.
					if (hightlightCount <= MAX_HIGHTLIGHTCOUNT) {
						setHightlightBg(!isDisable);
					} else if (hightlightCount == MAX_HIGHTLIGHTCOUNT + 1) {
						setHightlightBg(false);
					}
				} else {
					hideHightlightBg();
				}
				break;
			case -1:
				mSpeedLimitTextView.setText("");
				hideHightlightBg();
				break;
			}

			if (mDistanceTextView.getVisibility() == View.GONE) {
				mDistanceTextView.setVisibility(View.VISIBLE);
			}

			// The distance is shown as the raw integer, with the unit text fixed to "M".
			mDistanceTextView.setText(distance + "");
			mUnitTextView.setText("M");
		}
	}

	private void setHightlightBg(boolean isEnabled) {
		mMainFrameLayout.setSelected(isEnabled);

		// Every call advances the count, including the final call that switches the frame off.
		hightlightCount++;
	}

	DrivingHudItemCameraView(Context context, US_HUD_ITEM itemData, boolean isCustomNumberLabel) {
		super(itemData, isCustomNumberLabel);

		mMainView = LayoutInflater.from(context).inflate(R.layout.driving_hud_item_camera, null);

		mMainFrameLayout = (FrameLayout) mMainView.findViewById(R.id.driving_hud_item_camera_main_fl);

		mCameraImageView = (ImageView) mMainView.findViewById(R.id.driving_hud_item_camera_iv);

		mSpeedLimitTextView = (CustomResizeNumberTextView) mMainView.findViewById(R.id.driving_hud_item_camera_tv);

		mDistanceTextView = (CustomResizeNumberTextView) mMainView.findViewById(R.id.driving_hud_item_camera_distance_value_tv);

		mUnitLinearLayout = (LinearLayout) mMainView.findViewById(R.id.driving_hud_item_camera_distance_unit_ll);

		mUnitTextView = (CustomResizeNumberTextView) mMainView.findViewById(R.id.driving_hud_item_camera_distance_unit_tv);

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
	void onViewChanged(US_HUD hudData) {
		if (hudData == null) {
			isHightlightBg = false;

			mUnitLinearLayout.setVisibility(View.VISIBLE);
		} else {
			isHightlightBg = hudData.isUS_HUD_HIGHTLIGHT_BG();

			// With a HUD config, the unit row's visibility follows its show-title flag; without
			// one it stays visible.
			mUnitLinearLayout.setVisibility(hudData.isUS_HUD_SHOW_TITLE() ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	void onViewZoom(float tzoom) {
	}

	@Override
	void onColorChanged(int color) {
		// Only the distance and unit texts take the item color; the icon and limit text keep their
		// layout styling.
		int colorValue = HudItemFactory.getColor(color);

		mDistanceTextView.setTextColor(colorValue);

		mUnitTextView.setTextColor(colorValue);
	}

	@Override
	void onDataChanged() {
		if (isDriving()) {
			setCameraData(Driving.driving_camera_type, Driving.driving_camera_distance, Driving.driving_camera_limit, false);
		} else {
			// Type 0 maps to the "none" drawable and distance is 0, so this always takes the
			// clearing branch of `setCameraData`.
			setCameraData(0, 0, 0, true);
		}
	}

}
