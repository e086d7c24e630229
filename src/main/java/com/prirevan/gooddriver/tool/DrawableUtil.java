/*
 * Looks up a maintenance-item icon by a resource name built from a code and a display type. When
 * no drawable has that name, it falls back to the default icon for the same type.
 */
package com.prirevan.gooddriver.tool;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.prirevan.gooddriver.util.ImageUtils;

public class DrawableUtil
{
    public static Drawable getMaintainItemDrawable(Context context, String bigCode, int type)
    {
        // A null code gives a null drawable rather than the default icon.
        if (bigCode == null) return null;

        String smallCode = bigCode.toLowerCase();

        // After lowercasing, every code that starts with s_bsxy shares one icon.
        if (smallCode.startsWith("s_bsxy")) {
            smallCode = "s_bsxy";
        }

        // Type 1 adds _sel and type 3 adds _blue; any other type keeps the plain name. For
        // example, code S_BSXY02 with type 3 looks up maintain_item_s_bsxy_blue.
        switch (type)
        {
            case 1:
                smallCode +="_sel";
                break;
            case 3:
                smallCode +="_blue";
                break;
        }

        int icId = ImageUtils.getDrawableId(context, "maintain_item_" + smallCode);
        // An id of zero or less is taken as no match.
        if (icId <= 0)
        {
            int defaultId = 0;
            switch (type)
            {
                case 1:
                    defaultId = ImageUtils.getDrawableId(context, "maintain_item_s_default_sel");
                    break;
                case 3:
                    defaultId = ImageUtils.getDrawableId(context, "maintain_item_s_default_blue");
                    break;
                default:
                    defaultId = ImageUtils.getDrawableId(context, "maintain_item_s_default");
                    break;
            }
            icId = defaultId;
        }

        return context.getResources().getDrawable(icId);
    }
}
