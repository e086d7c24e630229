/*
 * A TextView that loads the asset font fonts/number.ttf in every constructor and applies it with
 * the extra font padding turned off.
 */
package com.prirevan.gooddriver.main.view.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 数字专用字体
 *
 */
public class CustomNumberTextView extends TextView {

    public CustomNumberTextView(Context context) {
        super(context);
        init();
    }

    public CustomNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomNumberTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // In the layout editor preview assets are not loaded, so the view keeps its default
        // typeface there.
        if (isInEditMode()) {
            return;
        }
        Typeface mFontFace = Typeface.createFromAsset(getContext().getAssets(), "fonts/number.ttf");
        setTypeface(mFontFace);
        // Drops the extra space above and below the glyphs so the digits sit tight in the view's
        // bounds.
        setIncludeFontPadding(false);
    }
}
