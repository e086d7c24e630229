/*
 * Abstract base for the red theme's index layouts that adds only constructors to AbsIndexLayout;
 * the one-argument form calls the parent directly, and the two-argument form forwards with a
 * default style attribute of 0.
 */
package com.prirevan.gooddriver.driving.ui.view.index.v3.red;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.prirevan.gooddriver.driving.ui.view.index.AbsIndexLayout;

public abstract class AbsRedLayout extends AbsIndexLayout
{

    public AbsRedLayout(@NonNull Context context)
    {
        super(context);
    }

    public AbsRedLayout(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        // A null style attribute set is passed on unchanged, and 0 means no default style
        // attribute is looked up.
        this(context, attrs, 0);
    }

    public AbsRedLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
