/*
 * Base for overlay views placed straight through the system WindowManager. The constructor fills
 * one shared LayoutParams: opaque alpha, the fullscreen flag, a translucent format, and a
 * top-left, screen-sized window. Subclasses can narrow the gravity and size with setWindowParam.
 * addView attaches a view with those params, and removeView detaches it.
 */
package com.prirevan.gooddriver.ui.view.window;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

public abstract class BaseWindowView {
    private WindowManager mWindowManager = null;
    private LayoutParams mWindowParams = null;

    public BaseWindowView(Context context) {
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mWindowParams = new LayoutParams();
        mWindowParams.alpha = 1.0f;                                   //设置窗口整体透明度
        mWindowParams.flags = LayoutParams.FLAG_FULLSCREEN;         //是否全屏
        mWindowParams.format = PixelFormat.TRANSLUCENT;               //设置窗口绘图格式
        // The default window covers the whole screen. setWindowParam only edits the params object,
        // so it must run before addView to have any effect.
        setWindowParam(Gravity.TOP | Gravity.LEFT, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    final void addView(View view) {
        mWindowManager.addView(view, mWindowParams);
    }

    final void removeView(View view) {
        mWindowManager.removeView(view);
    }

    final void setWindowParam(int gravity, int width, int height) {
        mWindowParams.gravity = gravity;                                        //设置窗口对齐方式
        mWindowParams.width = width;                                            //设置窗口宽度
        mWindowParams.height = height;                                          //设置窗口高度
    }
}
