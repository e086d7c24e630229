/*
 * Offers three choices: share a route, share a point, or cancel. Each tap dismisses the dialog and
 * reports one of the OnLocationShareClickListener constants. The click handler and views are set
 * up once in initView, which runs before setPosition in the constructor.
 */
package com.prirevan.gooddriver.ui.dialog;

import android.content.Context;
import android.view.View;

import com.prirevan.gooddriver.app.R;

public class LocationShareDialog extends BaseMessageDialog
{
    private View mShareLineView;
    private View mSharePointView;
    private View mCancelView;

    public LocationShareDialog(Context context)
    {
        super(context);
        initView();
        setPosition(2);
    }

    private void initView()
    {
        View view = View.inflate(getContext(), R.layout.dialog_location_share, null);

        mShareLineView = view.findViewById(R.id.location_share_item_line_tv);
        mSharePointView = view.findViewById(R.id.location_share_item_point_tv);
        mCancelView = view.findViewById(R.id.location_share_item_cancel_tv);

        // The dialog is dismissed before the view is checked, so it closes on any of the three
        // taps even when no listener is set.
        View.OnClickListener listener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (isShowing())
                    dismiss();
                if ((v == mShareLineView))
                {
                    // With no listener the tap only closes the dialog, and no value is reported.
                    if (mListener == null)
                        return;
                    mListener.onClick(OnLocationShareClickListener.SHARE_LINE);
                } else if (v == mSharePointView)
                {
                    if (mListener == null)
                        return;
                    mListener.onClick(OnLocationShareClickListener.SHARE_POINT);
                } else if (v == mCancelView)
                {
                    if (mListener == null)
                        return;
                    mListener.onClick(OnLocationShareClickListener.SHARE_CANCEL);
                }
            }
        };
        mShareLineView.setOnClickListener(listener);
        mSharePointView.setOnClickListener(listener);
        mCancelView.setOnClickListener(listener);

        setContentView(view, 1);
    }

    /**
     * The constant values are what onClick receives. Cancel is 0, which is also the default value
     * of an unset int field, so callers cannot tell it apart from a missing value.
     */
    public interface OnLocationShareClickListener
    {
        int SHARE_CANCEL = 0;
        int SHARE_LINE = 1;
        int SHARE_POINT = 2;

        /**
         * position
         * 0：取消<br>
         * 1：分享路线<br>
         * 2：分享位置
         */
        void onClick(int position);
    }

    /**
     * Set through setOnLocationShareClickListener and read at click time, so it may be set before
     * or after the dialog is shown.
     */
    private OnLocationShareClickListener mListener = null;


    public void setOnLocationShareClickListener(OnLocationShareClickListener l)
    {
        mListener = l;
    }

}
