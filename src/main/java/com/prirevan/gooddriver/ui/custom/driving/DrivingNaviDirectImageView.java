/*
 * Direction image that adds nothing beyond constructors. All of its behaviour comes from
 * DrivingSrcInImageView, which tints the image with the paintColor attribute or with a colour set
 * later.
 */
package com.prirevan.gooddriver.ui.custom.driving;

import android.content.Context;
import android.util.AttributeSet;

public class DrivingNaviDirectImageView extends DrivingSrcInImageView
{
    public DrivingNaviDirectImageView(Context context)
    {
        super(context);
    }

    public DrivingNaviDirectImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public DrivingNaviDirectImageView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }
}
