/*
 * A ListView that is always measured with an AT_MOST height limit so large that it sizes itself to
 * all its rows instead of to the space its parent offers.
 */
package com.prirevan.gooddriver.main.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 满屏的ListView
 */
public class CustomListView extends ListView {

    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The shift by 2 keeps the size within the bits MeasureSpec reserves for size; the top two
        // bits hold the mode, so the full Integer.MAX_VALUE would spill into them.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
