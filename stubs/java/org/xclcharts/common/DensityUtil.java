// Stand-in for the XCL-Charts library: dp/px conversion.
package org.xclcharts.common;

import android.content.Context;

public final class DensityUtil {
    private DensityUtil() {
    }

    public static float dip2px(Context context, float dip) {
        return dip * context.getResources().getDisplayMetrics().density;
    }

    public static float px2dip(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
