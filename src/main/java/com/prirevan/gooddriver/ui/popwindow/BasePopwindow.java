/*
 * Extends PopupWindow so that showing it dims the host activity window to half opacity and
 * dismissing it restores the saved opacity. mWindowAlpha doubles as a state flag: ALPHA_ENABLE
 * means dimming is armed, ALPHA_DISABLE means it is off, and any other value is the alpha that
 * onShow saved for restoring. Every show override calls onShow before the platform show, and the
 * internal dismiss listener calls onHide before forwarding to the caller's listener.
 */
package com.prirevan.gooddriver.ui.popwindow;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.prirevan.gooddriver.R;

public class BasePopwindow extends PopupWindow
{
	private static final int ALPHA_ENABLE = -1;
	private static final int ALPHA_DISABLE = -2;

	private float mWindowAlpha;

	private Context mContext;
	private OnDismissListener mOnDismissListener;

	public BasePopwindow(Context context)
	{
		super(context);
		mWindowAlpha = ALPHA_DISABLE;
		mOnDismissListener = null;
		mContext = context;
		init();

		this.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.common_pop_transparent));
	}

	private void init()
	{
		setOutsideTouchable(true);
		setFocusable(true);
		setTouchable(true);
		update();

		// Registered on the superclass directly because the overridden setOnDismissListener only
		// stores the caller's listener, so onHide runs on every dismiss.
		super.setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				onHide();
				if (mOnDismissListener != null)
				{
					mOnDismissListener.onDismiss();
				}
			}
		});

		setBackgroundDimEnabled(true);
	}

	public final Context getContext()
	{
		return mContext;
	}

	protected void onHide()
	{
		// Runs only when an alpha was saved: for example, a saved 1.0 is written back and the flag
		// returns to ALPHA_ENABLE, so the next show dims again.
		if (getContext() instanceof Activity && mWindowAlpha != ALPHA_ENABLE && mWindowAlpha != ALPHA_DISABLE)
		{
			Window window = ((Activity) getContext()).getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			params.alpha = mWindowAlpha;
			window.setAttributes(params);
			mWindowAlpha = ALPHA_ENABLE;
		}
	}

	protected void onShow()
	{
		// Only an armed window is dimmed, and the saved alpha replaces the flag, so a second show
		// before dismissal neither dims again nor overwrites the saved value.
		if (getContext() instanceof Activity && mWindowAlpha == ALPHA_ENABLE)
		{
			Window window = ((Activity) getContext()).getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			mWindowAlpha = params.alpha;
			params.alpha = 0.5F;
			window.setAttributes(params);
		}
	}

	public final void setBackgroundDimEnabled(boolean enabled)
	{
		mWindowAlpha = enabled ? ALPHA_ENABLE : ALPHA_DISABLE;
	}

	/**
	 * Applies the same size as the layout mode and as the width and height, so callers can pass
	 * MATCH_PARENT or WRAP_CONTENT here.
	 */
	public final void setContentView(View contentView, int width, int height)
	{
		this.setContentView(contentView);
		this.setWindowLayoutMode(width, height);
		this.setWidth(width);
		this.setHeight(height);
		update();
	}

	@Override
	public void setOnDismissListener(OnDismissListener onDismissListener)
	{
		mOnDismissListener = onDismissListener;
	}

	@Override
	public void showAsDropDown(@NonNull View anchor)
	{
		onShow();
		super.showAsDropDown(anchor);
	}

	@Override
	public void showAsDropDown(@NonNull View anchor, int xoff, int yoff)
	{
		onShow();
		super.showAsDropDown(anchor, xoff, yoff);
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff, int gravity)
	{
		onShow();
		super.showAsDropDown(anchor, xoff, yoff, gravity);
	}

	@Override
	public void showAtLocation(@NonNull View parent, int gravity, int x, int y)
	{
		onShow();
		super.showAtLocation(parent, gravity, x, y);
	}

}
