/*
 * Adds nothing to CustomGridView: each of its three constructors only passes its arguments to the
 * matching super constructor.
 */
package com.prirevan.gooddriver.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

public class IndexGridView extends CustomGridView
{
    public IndexGridView(Context context)
    {
        super(context);
    }

    public IndexGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public IndexGridView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
}
