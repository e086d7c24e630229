package com.prirevan.gooddriver.i;

import android.content.Context;

import com.prirevan.gooddriver.tool.DisplayUtil;

/**
 * Screen units.
 */
public class b {

    /** Density-independent pixels as whole pixels on this screen. */
    public static int a(Context context, float dp) {
        return DisplayUtil.dpToPx(context, dp);
    }
}
