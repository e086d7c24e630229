/*
 * Lets the user pick one of nine colour swatches in a centred window. Every swatch layout shares
 * one click handler; onClick finds the swatch's position in the array, reports it with the tag
 * given to showAtCenter, and closes. With no listener, any tap just closes the window.
 */
package com.prirevan.gooddriver.main.view.popwindow;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.prirevan.gooddriver.R;

/**
 * 修改hud颜色气泡
 *
 */
public class Popwindow4DrivingHudColor extends BasePopwindow implements View.OnClickListener {
	private LinearLayout[] mColorLinearLayout = null;

	private OnColorClickListener mOnColorClickListener = null;

	/**
	 * Caller's opaque value; only the next showAtCenter(View, Object) replaces it, so a plain
	 * showAtCenter(View) reuses the previous one.
	 */
	private Object tag = null;

	public Popwindow4DrivingHudColor(Context context) {
		super(context);

		View contentView = getLayoutInflater().inflate(R.layout.popwindow_setting_hud_color, null);

		// This order fixes the reported numbers: the first id reports 1, the third 3, the ninth 9;
		// reordering or inserting ids shifts them.
		int[] colorResource = new int[] { R.id.popwindow_setting_hud_color_green_ll, R.id.popwindow_setting_hud_color_white_ll, R.id.popwindow_setting_hud_color_blue_ll,
				R.id.popwindow_setting_hud_color_yellow_ll, R.id.popwindow_setting_hud_color_purple_ll, R.id.popwindow_setting_hud_color_orange_ll,
				R.id.popwindow_setting_hud_color_electric_blue_ll, R.id.popwindow_setting_hud_color_red_ll, R.id.popwindow_setting_hud_color_dark_purple_ll };

		// Length follows colorResource, but each id must exist in the layout, since
		// setOnClickListener is called on the result.
		mColorLinearLayout = new LinearLayout[colorResource.length];
		for (int i = 0; i < colorResource.length; i++) {
			mColorLinearLayout[i] = (LinearLayout) contentView.findViewById(colorResource[i]);
			mColorLinearLayout[i].setOnClickListener(this);
		}

		setContentView(contentView);
	}

	@Override
	public void onClick(View v) {
		if (mOnColorClickListener != null) {// 存在监听
			for (int i = 0; i < mColorLinearLayout.length; i++) {
				if (v == mColorLinearLayout[i]) {
					// Reports 1-based positions and passes back unchanged the tag given to
					// showAtCenter.
					mOnColorClickListener.onColorClick(i + 1, tag);
					dismiss();
					break;
				}
			}

		} else {// 不存在监听就直接消失
			dismiss();
		}
	}

	public void setOnColorClickListener(OnColorClickListener onColorClickListener) {
		this.mOnColorClickListener = onColorClickListener;
	}

	/**
	 * Stores tag before showing so the next colour click hands it back. It stays until the next
	 * call.
	 */
	public void showAtCenter(View parentView, Object tag) {
		this.tag = tag;
		showAtCenter(parentView);
	}

	//////////////////////////////////////////////
	public interface OnColorClickListener {
		public void onColorClick(int index, Object tag);
	}
}
