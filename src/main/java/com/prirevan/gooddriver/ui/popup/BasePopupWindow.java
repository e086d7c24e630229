/*
 * Base for the app's popups: it makes them focusable and closable by outside touches, and can dim
 * the host activity while shown by lowering that activity window's alpha. Each show method first
 * calls onShow, which saves the window's current alpha and applies the dim value; dismissal runs
 * onHide, which restores the saved alpha, and then the caller's own dismiss listener. mWindowAlpha
 * doubles as state: a saved alpha while dimmed, or one of two negative sentinels otherwise.
 */
package com.prirevan.gooddriver.ui.popup;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.prirevan.gooddriver.R;

public class BasePopupWindow extends PopupWindow {
    /**
     * Both sentinels are negative so they cannot collide with a saved window alpha, which lies
     * between 0 and 1.
     */
    private static final int ALPHA_DISABLE = -2;
    private static final int ALPHA_ENABLE = -1;
    private Context mContext;

    /**
     * Dimming starts off until init enables it.
     */
    private float mWindowAlpha = ALPHA_DISABLE;
    private float mDimAlpha = 0.5f;
    private OnDismissListener mOnDismissListener = null;

    public BasePopupWindow(Context context) {
        super(context);
        mContext = context;
        init();
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.common_pop_transparent));
    }

    private void init() {
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);

        update();

        // The platform listener is set once here; the overridden setOnDismissListener only stores
        // the caller's listener, so alpha restoring always runs before it.
        super.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                onHide();
                if (mOnDismissListener != null)
                    mOnDismissListener.onDismiss();
            }
        });

        setBackgroundDimEnabled(true);
        setBackgroundDimAlpha(0.5f);
    }

    public final Context getContext() {
        return mContext;
    }

    protected void onHide() {
        if (getContext() instanceof Activity) {
            // Restores only when onShow saved an alpha; resetting to ALPHA_ENABLE lets the next
            // show dim again.
            if (mWindowAlpha != ALPHA_ENABLE && mWindowAlpha != ALPHA_DISABLE) {
                Window mWindow = ((Activity) getContext()).getWindow();
                WindowManager.LayoutParams lp = mWindow.getAttributes();
                lp.alpha = mWindowAlpha;
                mWindow.setAttributes(lp);
                mWindowAlpha = ALPHA_ENABLE;
            }
        }
    }

    protected void onShow() {
        if (getContext() instanceof Activity) {
            // Dims only when enabled and not already dimmed, so a second show while visible does
            // not overwrite the saved alpha with the dimmed one.
            if (mWindowAlpha == ALPHA_ENABLE) {
                Window mWindow = ((Activity) getContext()).getWindow();
                WindowManager.LayoutParams lp = mWindow.getAttributes();
                mWindowAlpha = lp.alpha;
                lp.alpha = mDimAlpha;
                mWindow.setAttributes(lp);
            }
        }
    }

    public final void setBackgroundDimAlpha(float alpha) {
        // Values outside 0 to 1 are ignored and the previous dim alpha is kept; for example 1.5
        // changes nothing.
        if (alpha < 0f || alpha > 1f)
            return;
        mDimAlpha = alpha;
    }

    public final void setBackgroundDimEnabled(boolean enabled) {
        mWindowAlpha = enabled ? ALPHA_ENABLE : ALPHA_DISABLE;
    }

    /**
     * Sets the content together with its width and height, then calls update so a popup that is
     * already showing picks them up.
     */
    public final void setContentView(View contentView, int width, int height) {
        setContentView(contentView);

        setWindowLayoutMode(width, height);
        setWidth(width);
        setHeight(height);

        update();
    }

    @Override
    public void setOnDismissListener(OnDismissListener l) {
        mOnDismissListener = l;
    }

    @Override
    public void showAsDropDown(@NonNull View anchor) {
        onShow();
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(@NonNull View anchor, int xoff, int yoff) {
        onShow();
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        onShow();
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void showAtLocation(@NonNull View parent, int gravity, int x, int y) {
        onShow();
        super.showAtLocation(parent, gravity, x, y);
    }
}
