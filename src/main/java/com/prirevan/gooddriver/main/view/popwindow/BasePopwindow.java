/*
 * Wraps one PopupWindow for subclasses in this package: the constructor configures it once,
 * subclasses inflate a layout through getLayoutInflater, pass it to setContentView and wire their
 * own clicks, and callers show it with showAsDropDown or showAtCenter. Most setters are
 * package-private, so only classes in this package change size, animation or dismiss listener. The
 * sure-click listener is stored here for subclasses to read.
 */
package com.prirevan.gooddriver.main.view.popwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.prirevan.gooddriver.R;

/**
 * 气泡
 *
 */
public abstract class BasePopwindow {
	private PopupWindow mPopupWindow = null;

	OnSureClickListener mOnSureClickListener = null;
	private LayoutInflater mLayoutInflater = null;

	BasePopwindow(Context context) {
		mLayoutInflater = LayoutInflater.from(context);
		mPopupWindow = new PopupWindow(context);
		// Together with the background drawable set below, outside-touchable and focusable let a
		// tap outside close the window, which also fires any listener set through
		// setOnDismissListener.
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.update();
		mPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.common_pop_transparent));
	}

	void dismiss() {
		mPopupWindow.dismiss();
	}

	protected LayoutInflater getLayoutInflater() {
		return mLayoutInflater;
	}

	void setAnimationStyle(int style) {
		mPopupWindow.setAnimationStyle(style);
	}

	/**
	 * Default form: full screen width and content height; a subclass wanting another size calls
	 * the three-argument form or overrides width and height afterwards.
	 */
	void setContentView(View contentView) {
		mPopupWindow.setContentView(contentView);
		mPopupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// update() applies the new size to a window that is already showing.
		mPopupWindow.update();
	}

	void setContentView(View contentView, int width, int height) {
		mPopupWindow.setContentView(contentView);
		mPopupWindow.setWindowLayoutMode(width, height);
		mPopupWindow.setWidth(width);
		mPopupWindow.setHeight(height);
		mPopupWindow.update();
	}

	void setHeight(int height) {
		mPopupWindow.setHeight(height);
	}

	void setOnDismissListener(PopupWindow.OnDismissListener l) {
		mPopupWindow.setOnDismissListener(l);
	}

	public void setOnSureClickListener(OnSureClickListener onSureClickListener) {
		this.mOnSureClickListener = onSureClickListener;
	}

	void setWidth(int width) {
		mPopupWindow.setWidth(width);
	}

	void setWindowLayoutMode(int widthSpec, int heightSpec) {
		mPopupWindow.setWindowLayoutMode(widthSpec, heightSpec);
	}

	public void showAsDropDown(View anchor) {
		mPopupWindow.showAsDropDown(anchor);
	}

	//////////////////////////////////////////////
	/**
	 * 在主窗口中央显示
	 * @param parentView 主窗口
	 */
	public void showAtCenter(View parentView) {
		mPopupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
	}

	//////////////////////////////////////////////
	public interface OnSureClickListener {
		public void onSureClick();
	}
}
