/*
 * Reads the orientation value of the gooddriver styleable, falling back to ORIENTATION_PORTRAIT
 * (0) when the attribute is absent.
 */
package com.prirevan.gooddriver.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.prirevan.gooddriver.R;

public final class AttrsConfig {
    public static final int ORIENTATION_HORIZONTAL = 0;
    public static final int ORIENTATION_VERTICAL = 1;

    /**
     * Portrait aliases horizontal (0) and landscape aliases vertical (1), so each pair compares
     * equal.
     */
    public static final int ORIENTATION_PORTRAIT = ORIENTATION_HORIZONTAL;
    public static final int ORIENTATION_LANDSCAPE = ORIENTATION_VERTICAL;

    public static int getOrientation(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.gooddriver);
        int orientation = getOrientation(typedArray);
        // The overload that obtains the array also recycles it; the TypedArray overload leaves
        // recycling to its caller.
        typedArray.recycle();
        return orientation;
    }

    public static int getOrientation(TypedArray typedArray) {
        return typedArray.getInt(R.styleable.gooddriver_orientation, ORIENTATION_PORTRAIT);
    }

}
