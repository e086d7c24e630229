/*
 * Base for overlays that add views straight to the window manager, all with one set of
 * full-screen, top-left, translucent layout params; subclasses and same-package listeners add and
 * remove views through it.
 */
package com.prirevan.gooddriver.main.view.window;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public abstract class BaseWindowView
{
    private WindowManager mWindowManager = null;
    private WindowManager.LayoutParams mWindowParams = null;

    public BaseWindowView(Context context)
    {
        mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        mWindowParams = new WindowManager.LayoutParams();
        mWindowParams.gravity = Gravity.TOP | Gravity.LEFT;

        mWindowParams.alpha = 1.0f;
        mWindowParams.height = WindowManager.LayoutParams.FILL_PARENT;
        mWindowParams.width = WindowManager.LayoutParams.FILL_PARENT;
        // FILL_PARENT is the older name for MATCH_PARENT, so the overlay covers the whole screen.
        mWindowParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        mWindowParams.format = PixelFormat.TRANSLUCENT;
    }

    void addView(View view)
    {
        mWindowManager.addView(view, mWindowParams);
    }

    void removeView(View view)
    {
        mWindowManager.removeView(view);
    }
}
