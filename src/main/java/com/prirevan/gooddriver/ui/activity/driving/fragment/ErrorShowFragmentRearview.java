/*
 * Shows a compact error card for the rearview screen with an icon, an optional temperature value,
 * a guide button and an ignore button, all driven by a type kept in the arguments and in the inner
 * view. The parent MainErrorFragment can change the type through updateType, which redraws only
 * when the type differs. Ignoring records a flag on the current route and then either moves from
 * trouble codes to temperature or closes through the parent's back. The guide button asks the
 * parent to open the guide.
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.b.NumberTextFormatter;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.obd.c.ValueChecks;

/**
 * 行车
 *
 */
public class ErrorShowFragmentRearview extends BaseErrorFragment
{

    public static ErrorShowFragmentRearview newInstance(int type)
    {
        ErrorShowFragmentRearview fragment = new ErrorShowFragmentRearview();

        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", type);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected ErrorFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    public void updateType(int type)
    {
        // The new type is written back into the arguments so a view created later starts with it;
        // a view that already exists is updated directly.
        getArguments().putInt("TYPE", type);

        FragmentView fragmentView = (FragmentView) getCommonFragmentView();
        if (fragmentView != null)
            fragmentView.updateType(type);
    }

    private class FragmentView extends ErrorFragmentView implements View.OnClickListener
    {
        private View mGuideView = null;
        private ImageView mTypeImageView;
        private TextView mValueTextView;

        private int mType;

        private View mIgnoreView = null;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.fragment_driving_rearview_error_show);

            initView();

            // mType is only read from the arguments here; the first draw waits for onShow.
            mType = getArguments().getInt("TYPE");
        }

        private void initView()
        {
            mGuideView = findViewById(R.id.fragment_driving_rearview_error_show_guide_ll);
            mGuideView.setOnClickListener(this);
            mTypeImageView = findViewById(R.id.fragment_driving_rearview_error_show_type_iv);
            mValueTextView = findViewById(R.id.fragment_driving_rearview_error_show_value_tv);
            // The value view starts hidden and is shown only for the temperature type.
            mValueTextView.setVisibility(View.GONE);

            mIgnoreView = findViewById(R.id.fragment_driving_rearview_error_show_ignore_ll);
            mIgnoreView.setOnClickListener(this);
        }

        public void updateType(int type)
        {
            // An unchanged type skips the redraw; the first draw comes from onShow, not from here.
            if (mType == type)
                return;

            mType = type;

            showType(mType);
        }

        private void showType(int type)
        {
            showView(getLocalRoute(), type);
        }

        private void showView(DrivingRecorder localRoute, int type)
        {
            // Without a current route nothing is drawn, leaving the previous icon and value in
            // place.
            if (localRoute == null)
                return;

            switch (type)
            {
                case 2:
                    mTypeImageView.setImageResource(R.drawable.driving_error_show_dtc);
                    mValueTextView.setText(null);
                    mValueTextView.setVisibility(View.GONE);
                    break;
                case 1:
                    mTypeImageView.setImageResource(R.drawable.driving_error_show_ect);
                    String valueCharSequence = NumberTextFormatter.formatWhole(((MainErrorFragment) getParentFragment()).getEct());
                    SpannableString spannable = new SpannableString(valueCharSequence + " " + getString(R.string.unit_c));
                    // Same split as the guide page but with a 40dp number: for 95 the digits at
                    // indexes 0 and 1 are large, and the space and unit after them are 16dp.
                    spannable.setSpan(new AbsoluteSizeSpan(40, true), 0, valueCharSequence.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannable.setSpan(new AbsoluteSizeSpan(16, true), valueCharSequence.length(), spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mValueTextView.setText(spannable);
                    mValueTextView.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        public void onClick(View v)
        {
            if (v == mIgnoreView)
            {
                DrivingRecorder localRoute = getLocalRoute();
                // With no current route the ignore click does nothing at all.
                if (localRoute != null)
                {
                    // For a type other than 1 or 2 no flag is recorded, and the card still closes
                    // through back().
                    switch (mType)
                    {
                        // Ignoring trouble codes calls ignoreDtc(). If ValueChecks.isValidValue holds for the current
                        // temperature and the temperature is not ignored, the screen switches to type 1 instead
                        // of closing, and return skips back().
                        case 2:
                        {
                            // The flag is set before the check, so the trouble codes stay ignored
                            // even when the card moves on to temperature.
                            localRoute.getFlags().setFlag1();
                            if (ValueChecks.isValidValue(((MainErrorFragment) getParentFragment()).getEct()) && !localRoute.getFlags().hasFlag2())
                            {// 切换到水温
                                ((MainErrorFragment) getParentFragment()).updateType(1, true);
                                return;
                            }
                        }
                        break;
                        // Ignoring the temperature calls ignoreEct() and then closes through back().
                        case 1:
                            localRoute.getFlags().setFlag2();
                            break;
                    }
                    ((MainErrorFragment) getParentFragment()).back();
                }
            }
            else if (v == mGuideView)
                ((MainErrorFragment) getParentFragment()).toGuide();
        }

        @Override
        protected void onShow()
        {
            super.onShow();
            // Redrawing on every show picks up the latest temperature from the parent each time
            // the card appears.
            showType(mType);
        }
    }
}
