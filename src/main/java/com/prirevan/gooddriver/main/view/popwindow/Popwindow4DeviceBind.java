/*
 * Asks the user to bind a device with a cancel button and a go button, and reports how the prompt
 * ended. A button tap calls onOutClick or onGoClick and then dismisses; any dismissal not started
 * by a button reaches onDismiss with the flag still true and is reported as onTouchOuside.
 */
package com.prirevan.gooddriver.main.view.popwindow;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.prirevan.gooddriver.R;

/**
 * 提示进行终端绑定
 *
 */
public class Popwindow4DeviceBind extends BasePopwindow implements View.OnClickListener, PopupWindow.OnDismissListener {
	private Button mOutButton = null;
	private Button mGoButton = null;

	private OnButtonClickListener l = null;
	/**
	 * True unless a button tap is being handled; onDismiss reads it and resets it.
	 */
	private boolean isTouchOuside = true;

	public Popwindow4DeviceBind(Context context, OnButtonClickListener l) {
		super(context);
		this.l = l;

		View contentView = getLayoutInflater().inflate(R.layout.popwindow_device_bind, null);

		mOutButton = (Button) contentView.findViewById(R.id.popwindow_device_bind_out_bt);
		mOutButton.setOnClickListener(this);
		mGoButton = (Button) contentView.findViewById(R.id.popwindow_device_bind_go_bt);
		mGoButton.setOnClickListener(this);

		// Base setContentView gives full screen width and content height.
		setContentView(contentView);

		setOnDismissListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == mOutButton) {
			// Cleared before dismiss() so onDismiss does not also report an outside touch. It is
			// set back in onDismiss, so the next showing reports outside dismissal again.
			isTouchOuside = false;
			l.onOutClick();

		} else if (v == mGoButton) {
			isTouchOuside = false;
			l.onGoClick();

		}

		// Runs for any tapped view; onDismiss then fires and sees the flag as set above.
		dismiss();
	}

	@Override
	public void onDismiss() {
		if (isTouchOuside)
			l.onTouchOuside();
		isTouchOuside = true;
	}

	//////////////////////////////////////////////
	public interface OnButtonClickListener {
		/** 点击了前往绑定按钮 */
		public void onGoClick();

		/** 点击了取消按钮 */
		public void onOutClick();

		/** 点击了窗口外面的 */
		public void onTouchOuside();
	}
}
