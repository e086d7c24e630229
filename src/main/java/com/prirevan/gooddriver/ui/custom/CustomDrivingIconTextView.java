/*
 * Shows icons as text: a TextView that draws single-character strings with an icon font loaded
 * from the app's assets. Every constructor goes through init, which loads the font once into a
 * static field and applies it. An optional auto-resize step in onLayout scales the glyph to fit
 * the view.
 */
package com.prirevan.gooddriver.ui.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class CustomDrivingIconTextView extends TextView
{
    /**
     * Each constant is a one-character string; set as this view's text, it is drawn as whatever
     * glyph the icon font holds at that character.
     */
    public static final String ICON_SYSTEM_AIR = "s";
    public static final String ICON_SYSTEM_VPWR = "b";
    public static final String ICON_SYSTEM_WAIT = "r";
    public static final String ICON_SYSTEM_OUT = "v";
    public static final String ICON_SYSTEM_FIRE = "u";
    public static final String ICON_SYSTEM_DTC = "w";
    public static final String ICON_SYSTEM_TIRE = "o";
    public static final String ICON_SYSTEM_WATER = "j";

    /**
     * Route icons work the same way as the system icons above: the same font, one character each.
     */
    public static final String ICON_ROUTE_AVGFUEL = "e";
    public static final String ICON_ROUTE_AVGSPEED = "k";
    public static final String ICON_ROUTE_COST = "c";
    public static final String ICON_ROUTE_FUEL = "h";
    public static final String ICON_ROUTE_MILEAGE = "d";
    public static final String ICON_ROUTE_NOWFUEL = "f";
    public static final String ICON_ROUTE_MAXSPEED = "#";
    public static final String ICON_ROUTE_WAITFUEL = "g";
    public static final String ICON_ROUTE_TIMELENGTH = "i";
    public static final String ICON_ROUTE_RPM = "l";
    public static final String ICON_ROUTE_GEAR = "m";

    /**
     * Shared by all instances, so the font file is read from assets only once per process.
     */
    private static Typeface sTypeface;

    public CustomDrivingIconTextView(Context context)
    {
        super(context);
        init();
    }

    public CustomDrivingIconTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public CustomDrivingIconTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }

    private void init()
    {
        // The layout editor preview skips loading the asset font and shows the default typeface.
        if (isInEditMode())
            return;

        if (sTypeface == null)
            sTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/icon.ttf");
        setTypeface(sTypeface);
    }

    /**
     * Last text size applied by auto-resize, in pixels; it is compared on each layout so that
     * setTextSize, which can request another layout, runs only when the target really changes.
     */
    private float size = 0;
    private boolean autoResize = false;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);

        // Resizes only when the bounds changed. Turning autoResize on does not re-layout by
        // itself, so it takes effect at the next layout that changes the size. For a 48 x 32 px
        // view the text becomes 32 px.
        if (!changed || !autoResize)
            return;

        float target = getWidth() > getHeight() ? getHeight() : getWidth(); // 宽高中较小的为目标大小
        if (target != size)
        {
            size = target;
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public void setAutoResize(boolean autoResize)
    {
        this.autoResize = autoResize;
    }
}
