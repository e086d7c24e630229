/*
 * Floating view shown directly through the window manager rather than as a Dialog. show adds the
 * content view with toast-type, non-focusable, centred, wrap-content layout params, and hide
 * removes it. The onShow and onHide hooks run after each step. The isShow flag keeps add and
 * remove paired, so repeated show or hide calls do nothing.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/** 系统对话框 **/
public class BaseSystemDialog {
    private Context mContext;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private boolean isShow = false;
    private View mView;

    public BaseSystemDialog(Context context) {
        this.mContext = context;
        init();
    }

    private void init() {
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        mLayoutParams.format = PixelFormat.TRANSLUCENT;
        // Because the window is non-focusable, key input goes to the window beneath it.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;// 不会获得焦点
        mLayoutParams.gravity = Gravity.CENTER;
        mLayoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public final void dismiss() {
        hide();
    }

    public final View findViewById(int id) {
        // Returns null before a content view is set.
        return mView == null ? null : mView.findViewById(id);
    }

    public final View getContentView() {
        return mView;
    }

    public final Context getContext() {
        return mContext;
    }

    /**
     * Callers can change these params, and the next show uses them.
     */
    public final WindowManager.LayoutParams getLayoutParams() {
        return mLayoutParams;
    }

    public final void hide() {
        // Does nothing when no content is set or the view is not showing.
        if (mView != null && isShow) {
            mWindowManager.removeView(mView);
            isShow = false;
            onHide();
        }
    }

    public final boolean isShow() {
        return isShow;
    }

    protected void onHide() {
    }

    protected void onShow() {
    }

    public final void setContentView(int id) {
        setContentView(View.inflate(getContext(), id, null));
    }

    /**
     * The view is only stored here and is added to the window on show, so set it before showing.
     */
    public final void setContentView(View view) {
        mView = view;
    }

    public final void show() {
        // Without content, show does nothing.
        if (mView != null && !isShow) {
            mWindowManager.addView(mView, mLayoutParams);
            isShow = true;
            onShow();
        }
    }
}
