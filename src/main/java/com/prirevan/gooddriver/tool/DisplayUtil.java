/*
 * Converts dp to pixels and reads the screen width and height from the default display's metrics.
 */
package com.prirevan.gooddriver.tool;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayUtil
{
    public static int dpToPx(Context context, float dp)
    {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative values to the nearest pixel. For
        // example, 3 dp at density 1.5 gives 4.5 + 0.5 = 5 rather than a truncated 4.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Fills a new DisplayMetrics from the window manager's default display; the width and height
     * getters call this on every use.
     */
    public static DisplayMetrics getDisplayMetrics2(Context context)
    {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics;
    }

    public static int getScreenWidth(Context context)
    {
        DisplayMetrics outMetrics = getDisplayMetrics2(context);
        return outMetrics.widthPixels;
    }

    public static int getScreenHeight(Context context)
    {
        DisplayMetrics outMetrics = getDisplayMetrics2(context);
        return outMetrics.heightPixels;
    }
}
