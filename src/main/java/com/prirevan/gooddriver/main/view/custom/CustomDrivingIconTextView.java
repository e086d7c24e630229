/*
 * Text view that draws its text in the fonts/normal.ttf asset font, which every constructor sets
 * once through init.
 */
package com.prirevan.gooddriver.main.view.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CustomDrivingIconTextView extends TextView {

    public CustomDrivingIconTextView(Context context) {
        super(context);
        init();
    }

    public CustomDrivingIconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomDrivingIconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // In the layout preview this is skipped, so the preview shows the default typeface.
        if (!isInEditMode()) {
            setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/normal.ttf"));
        }
    }

}
