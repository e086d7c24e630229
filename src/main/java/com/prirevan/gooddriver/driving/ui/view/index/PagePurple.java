/*
 * Adds no behavior of its own: it gives the purple orientation view a page class in this package,
 * with two attribute constructors that pass every argument to the parent.
 */
package com.prirevan.gooddriver.driving.ui.view.index;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.prirevan.gooddriver.driving.ui.view.index.v3.purple.PurpleOrientView;

public class PagePurple extends PurpleOrientView {
    public PagePurple(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PagePurple(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
