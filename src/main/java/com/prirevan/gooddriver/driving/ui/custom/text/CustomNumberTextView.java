/*
 * Text view that draws its text in a number font loaded from the app's assets, applied by all
 * three constructors.
 */
package com.prirevan.gooddriver.driving.ui.custom.text;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 数字字体 TextView
 */
public class CustomNumberTextView extends TextView {
    // 字体
    private static Typeface numberTypeface;

    public CustomNumberTextView(Context context) {
        super(context);
        applyNumberFont();
    }

    public CustomNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyNumberFont();
    }

    public CustomNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyNumberFont();
    }

    private void applyNumberFont() {
        // In the layout editor the asset font is skipped and the default typeface stays.
        if (isInEditMode()) {
            return;
        }
        // The typeface is static, so it is loaded once on first use and shared by every instance.
        if (numberTypeface == null) {
            numberTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/number.ttf");
        }
        setTypeface(numberTypeface);
        // Drops the font's extra top and bottom padding.
        setIncludeFontPadding(false);
    }
}
