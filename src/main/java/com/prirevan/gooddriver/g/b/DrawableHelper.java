package com.prirevan.gooddriver.g.b;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.prirevan.gooddriver.tool.DrawableUtil;

/**
 * Drawables looked up by name: maintenance item icons and named resources.
 */
public class DrawableHelper {

    /** The icon of a maintenance item code in the given style (1, 2 or 3). */
    public static Drawable getMaintainItemIcon(Context context, String code, int type) {
        return DrawableUtil.getMaintainItemDrawable(context, code, type);
    }

    /** The id of the drawable resource with this name, 0 when there is none. */
    public static int getDrawableIdByName(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
