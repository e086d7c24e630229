/*
 * Text view for numbers. It uses the font from the asset "fonts/number.ttf" and turns off font
 * padding so the digits fit the view height more tightly.
 */
package com.prirevan.gooddriver.ui.custom.driving;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrivingNumberTextView extends TextView
{
    public DrivingNumberTextView(Context context)
    {
        super(context);

        init();
    }

    public DrivingNumberTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        init();
    }

    public DrivingNumberTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init()
    {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/number.ttf"));
        // Without the extra top and bottom padding, the text box hugs the glyphs.
        setIncludeFontPadding(false);
    }
}
