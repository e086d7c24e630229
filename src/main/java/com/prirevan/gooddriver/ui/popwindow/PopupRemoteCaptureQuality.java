/*
 * Offers two capture qualities, 720 and 1080, in a drop-down popup. mQuality remembers the last
 * choice, and show repaints the marker dots and label colors from it before showing. A click on
 * either option reports the value to the listener, stores it, dismisses the popup and calls
 * onHide.
 */
package com.prirevan.gooddriver.ui.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;

public class PopupRemoteCaptureQuality extends BasePopwindow {
    private static final String TAG = "PopupRemoteCaptureQuality";
    private ImageView mPoint720Iv;
    private ImageView mPoint1080Iv;
    private TextView mQuality720Tv;
    private TextView mQuality1080Tv;
    private OnQualitySelectedListener mQualityClickListener;

    /**
     * Defaults to 720; show draws any value other than 720 as the 1080 choice.
     */
    private int mQuality = 720;

    public PopupRemoteCaptureQuality(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_remote_quality, null);

        // One listener serves both option rows by view id; clicks from any other id fall through
        // the switch and change nothing.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.remote_capture_quality_720p_ll:// 720
                        if (null != mQualityClickListener) {
                            // The listener is called before mQuality is updated, and also when the
                            // same quality is chosen again.
                            mQualityClickListener.onQualitySelected(720);
                        }
                        mQuality = 720;
                        dismiss();
                        // onHide is called after dismiss, on both options.
                        onHide();
                        break;
                    case R.id.remote_capture_quality_1080p_ll:// 1080
                        if (null != mQualityClickListener) {
                            mQualityClickListener.onQualitySelected(1080);
                        }
                        mQuality = 1080;
                        dismiss();
                        onHide();
                        break;
                }
            }
        };

        view.findViewById(R.id.remote_capture_quality_720p_ll).setOnClickListener(listener);
        view.findViewById(R.id.remote_capture_quality_1080p_ll).setOnClickListener(listener);

        mPoint720Iv = (ImageView) view.findViewById(R.id.point_720p_iv);
        mPoint1080Iv = (ImageView) view.findViewById(R.id.point_1080p_iv);
        mQuality720Tv = (TextView) view.findViewById(R.id.quality_720p_tv);
        mQuality1080Tv = (TextView) view.findViewById(R.id.quality_1080p_tv);
        // Matches the 720 default of mQuality; show repaints again anyway before each display.
        setQualityBy720P();
        setContentView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Marks 1080 as chosen: its dot is visible and the 720 dot is INVISIBLE, which keeps its space
     * so the layout does not shift.
     */
    private void setQualityBy1080P() {
        mPoint720Iv.setVisibility(View.INVISIBLE);
        mPoint1080Iv.setVisibility(View.VISIBLE);
        // Both labels are rebuilt on each call because only their color changes; the span covers
        // the full string.
        SpannableString spa = new SpannableString("高清抓拍720P");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF111111"));
        spa.setSpan(foregroundColorSpan, 0, spa.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mQuality720Tv.setText(spa);
        spa = new SpannableString("超清抓拍1080P");
        foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#1C7DFB"));
        spa.setSpan(foregroundColorSpan, 0, spa.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mQuality1080Tv.setText(spa);

    }

    /**
     * The mirror of setQualityBy1080P, with dot visibility and the two label colors swapped.
     */
    private void setQualityBy720P() {
        mPoint720Iv.setVisibility(View.VISIBLE);
        mPoint1080Iv.setVisibility(View.INVISIBLE);
        SpannableString spa = new SpannableString("高清抓拍720P");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#1C7DFB"));
        spa.setSpan(foregroundColorSpan, 0, spa.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mQuality720Tv.setText(spa);
        spa = new SpannableString("超清抓拍1080P");
        foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF111111"));
        spa.setSpan(foregroundColorSpan, 0, spa.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mQuality1080Tv.setText(spa);
    }

    public interface OnQualitySelectedListener {
        void onQualitySelected(int quality);
    }

    public void setQualityClickListener(OnQualitySelectedListener listener) {
        this.mQualityClickListener = listener;
    }

    public void show(View view) {
        if (mQuality == 720) {
            setQualityBy720P();
        } else {
            setQualityBy1080P();
        }
        // Uses the default drop-down position, directly below the anchor.
        showAsDropDown(view);
    }
}
