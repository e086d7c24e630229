/*
 * Shows nine color swatches from a layout and reports a tapped swatch to the listener as a 1-based
 * position together with the tag stored by showDialog. One shared click listener finds the tapped
 * view by scanning mColorViews, notifies the listener if one is set, and then dismisses the
 * dialog. Call showDialog rather than show() when a tag must come back with the click.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;
import android.view.View;

import com.prirevan.gooddriver.app.R;

public class HudColorDialog extends BaseDialog
{
    /**
     * Filled in the same order as ids, so the array index plus one is the position reported for a
     * swatch.
     */
    private View[] mColorViews = null;

    public HudColorDialog(Context context)
    {
        super(context);
        View view = View.inflate(context, R.layout.dialog_hud_color, null);
        // The order of these ids fixes the reported positions: the first id is position 1 and the
        // last is position 9.
        final int []ids = new int[]
                {
                        R.id.dialog_hud_color_1_v, R.id.dialog_hud_color_2_v,
                        R.id.dialog_hud_color_3_v, R.id.dialog_hud_color_4_v,
                        R.id.dialog_hud_color_5_v, R.id.dialog_hud_color_6_v,
                        R.id.dialog_hud_color_7_v, R.id.dialog_hud_color_8_v,
                        R.id.dialog_hud_color_9_v
                };
        mColorViews = new View[ids.length];
        // Views are matched by identity, so a click on a view that is not in mColorViews notifies
        // nobody but still dismisses the dialog.
        View.OnClickListener listener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mOnColorClickListener != null)
                {
                    for (int i = 0; i < mColorViews.length; i++)
                    {
                        if (v == mColorViews[i])
                        {
                            // Array index i is reported as i + 1. tag is whatever the last
                            // showDialog call stored, or null if show() was used directly.
                            mOnColorClickListener.onColorClick(i + 1, tag);
                            break;
                        }
                    }
                }
                // Dismissing does not depend on a listener being set, so every swatch tap closes
                // the dialog.
                if (isShowing())
                    dismiss();
            }
        };
        for (int i = 0; i < ids.length; i++)
        {
            // Each id must exist in the inflated layout, because the next line calls
            // setOnClickListener on the result without a null check.
            mColorViews[i] = view.findViewById(ids[i]);
            mColorViews[i].setOnClickListener(listener);
        }
        setContentView(view, 2);
    }

    public interface OnColorClickListener
    {
        public void onColorClick(int position, Object tag);
    }

    private OnColorClickListener mOnColorClickListener = null;

    public void setOnColorClickListener(OnColorClickListener l)
    {
        mOnColorClickListener = l;
    }

    private Object tag = null;

    /**
     * The tag stays stored after the dialog closes and is reused until the next showDialog call
     * replaces it.
     */
    public void showDialog(Object tag)
    {
        this.tag = tag;
        show();
    }
}
