package com.prirevan.gooddriver.tool;

import android.content.Context;

public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return DisplayUtil.getScreenWidth(context);
    }

    public static int dipToPx(Context context, float dip) {
        return DisplayUtil.dpToPx(context, dip);
    }
}
