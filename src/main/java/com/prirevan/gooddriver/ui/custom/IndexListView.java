/*
 * Adds nothing to CustomListView: each of its three constructors only passes its arguments to the
 * matching super constructor.
 */
package com.prirevan.gooddriver.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

public class IndexListView extends CustomListView
{
    public IndexListView(Context context)
    {
        super(context);
    }

    public IndexListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public IndexListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
}
