/*
 * Offers two capture qualities, 720 and 1080, in a drop-down popup and passes each pick to an
 * OnQualitySelectedListener. The current choice is marked with a visible point view and a
 * highlight text colour. The choice is not kept in a field; the views themselves hold the state,
 * and setQuality rewrites them. It starts at 720.
 */
package com.prirevan.gooddriver.ui.popup;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.ui.mirror.R;

public class PopupRemoteCaptureQuality extends BasePopupWindow
{
    private View mPoint720Iv;
    private View mPoint1080Iv;
    private TextView mQuality720Tv;
    private TextView mQuality1080Tv;

    private OnQualitySelectedListener mListener;

    public PopupRemoteCaptureQuality(Context context)
    {
        super(context);
        initView(context);
        // Must follow initView, since setQuality writes to views that are found there.
        setQuality(720);
    }

    private void initView(Context context)
    {
        View contentView = View.inflate(context, R.layout.popup_remote_capture_quality, null);

        final View quality720View = contentView.findViewById(R.id.popup_remote_capture_quality_720);
        final View quality1080View = contentView.findViewById(R.id.popup_remote_capture_quality_1080);
        View.OnClickListener clickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The popup is closed before the views are updated and the listener is told.
                if (isShowing()) dismiss();
                // Only the 720 view maps to 720; the other clicked view maps to 1080.
                int quality = quality720View == v ? 720 : 1080;
                setQuality(quality);
                if (mListener != null)
                    mListener.onQualitySelected(quality);
            }
        };
        quality720View.setOnClickListener(clickListener);
        quality1080View.setOnClickListener(clickListener);

        mPoint720Iv = contentView.findViewById(R.id.popup_remote_capture_quality_720_point);
        mPoint1080Iv = contentView.findViewById(R.id.popup_remote_capture_quality_1080_point);
        mQuality720Tv = (TextView) contentView.findViewById(R.id.popup_remote_capture_quality_720_tv);
        mQuality1080Tv = (TextView) contentView.findViewById(R.id.popup_remote_capture_quality_1080_tv);

        setContentView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void setQuality(int quality)
    {
        // Any value other than 720 gives the 1080 look; for example, setQuality(480) would mark
        // 1080.
        if (quality == 720)
            setQualityBy720P();
        else
            setQualityBy1080P();
    }

    private void setQualityBy1080P()
    {
        // INVISIBLE rather than GONE keeps the hidden point's space, so the rows do not shift.
        mPoint720Iv.setVisibility(View.INVISIBLE);
        mPoint1080Iv.setVisibility(View.VISIBLE);

        // Wraps the label's current text, colours its whole length and writes it back; the words
        // stay the same and only the colour changes.
        SpannableString ss1 = new SpannableString(mQuality720Tv.getText());
        ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#ff111111")), 0, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mQuality720Tv.setText(ss1);

        ss1 = new SpannableString(mQuality1080Tv.getText());
        ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#1c7dfb")), 0, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mQuality1080Tv.setText(ss1);
    }

    private void setQualityBy720P()
    {
        mPoint720Iv.setVisibility(View.VISIBLE);
        mPoint1080Iv.setVisibility(View.INVISIBLE);

        SpannableString ss1 = new SpannableString(mQuality720Tv.getText());
        ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#1c7dfb")), 0, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mQuality720Tv.setText(ss1);

        ss1 = new SpannableString(mQuality1080Tv.getText());
        ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#ff111111")), 0, ss1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mQuality1080Tv.setText(ss1);
    }

    public void setOnQualitySelectedListener(OnQualitySelectedListener listener)
    {
        mListener = listener;
    }

    /**
     * Opens the popup below the anchor view.
     */
    public void show(View anchor)
    {
        showAsDropDown(anchor);
    }

    /**
     * 选择画质触发器
     */
    public interface OnQualitySelectedListener
    {
        void onQualitySelected(int quality);
    }
}
