/*
 * Colour picker with seven swatches shown centred. showAtCenter(View, int) stores a caller index,
 * and onColorSelected returns it next to the 1-based swatch position before the window closes.
 * With no listener, a tap only closes the window.
 */
package com.prirevan.gooddriver.main.view.popwindow;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.prirevan.gooddriver.R;

/**
 * 更改hud颜色气泡
 *
 */
public class Popwindow4HudColor extends BasePopwindow implements View.OnClickListener {
	private LinearLayout[] mColorLinearLayout = null;

	private OnColorSelectedListener mOnColorSelectedListener = null;

	// 保存当前指数
	private int index = 0;

	public Popwindow4HudColor(Context context) {
		super(context);

		View contentView = getLayoutInflater().inflate(R.layout.popwindow_hud_color, null);

		// Array order sets colorIndex: the first id gives 1, the seventh gives 7.
		int[] colorResource = new int[] { R.id.popwindow_hud_color_green_ll, R.id.popwindow_hud_color_white_ll, R.id.popwindow_hud_color_blue_ll,
				R.id.popwindow_hud_color_yellow_ll, R.id.popwindow_hud_color_purple_ll, R.id.popwindow_hud_color_orange_ll, R.id.popwindow_hud_color_electric_blue_ll };

		mColorLinearLayout = new LinearLayout[colorResource.length];
		for (int i = 0; i < colorResource.length; i++) {
			mColorLinearLayout[i] = (LinearLayout) contentView.findViewById(colorResource[i]);
			mColorLinearLayout[i].setOnClickListener(this);
		}

		setContentView(contentView);
	}

	@Override
	public void onClick(View v) {
		if (mOnColorSelectedListener != null) {// 存在监听
			for (int i = 0; i < mColorLinearLayout.length; i++) {
				if (v == mColorLinearLayout[i]) {
					// Example: shown with index 2 and the fourth swatch tapped, the listener gets
					// (4, 2).
					mOnColorSelectedListener.onColorSelected(i + 1, index);
					dismiss();
					break;
				}
			}

		} else {// 不存在监听就直接消失
			dismiss();
		}
	}

	public void setOnColorSelectedListener(OnColorSelectedListener onColorSelectedListener) {
		this.mOnColorSelectedListener = onColorSelectedListener;
	}

	public void showAtCenter(View parentView, int index) {
		this.index = index;
		showAtCenter(parentView);
	}

	//////////////////////////////////////////////
	public interface OnColorSelectedListener {
		public void onColorSelected(int colorIndex, int index);
	}
}
