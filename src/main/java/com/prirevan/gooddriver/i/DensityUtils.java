package com.prirevan.gooddriver.i;

import android.content.Context;

import com.prirevan.gooddriver.tool.DisplayUtil;

/**
 * Screen units.
 */
public class DensityUtils {

    /** Density-independent pixels as whole pixels on this screen. */
    public static int dpToPx(Context context, float dp) {
        return DisplayUtil.dpToPx(context, dp);
    }
}
