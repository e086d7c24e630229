/*
 * Shows one error type on the driving screen. Type 1 shows an image plus the parent's ECT value
 * with its unit, and type 2 shows an image only. The type travels in the fragment arguments under
 * "TYPE". The inner view reads it when it is built and renders it on each show, and the outer
 * updateType writes the arguments before passing the change to a live view. The guide and ignore
 * taps call back into the parent MainErrorFragment: ignore sets a flag on the current recorder and
 * then either switches to type 1 or goes back.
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
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.obd.command.CheckItem;
import com.prirevan.gooddriver.session.DisplayFormatter;

/**
 * 显示异常-镜像
 */

public class ErrorShowFragmentMirror extends BaseErrorFragment
{
    /**
     * The type goes into the arguments, not a field, so a view built later reads it in its
     * constructor.
     */
    public static ErrorShowFragmentMirror newInstance(int type)
    {
        ErrorShowFragmentMirror fragment = new ErrorShowFragmentMirror();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private class FragmentView extends ErrorFragmentView implements View.OnClickListener
    {
        private View mGuideView = null;

        private ImageView mTypeImageView;
        private TextView mValueTextView;
        private View mIgnoreView = null;

        private int mType;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.fragment_driving_error_show_mirror);
            initView();

            // This relies on the fragment having arguments, as newInstance sets them; otherwise
            // getArguments() returns null and this throws.
            mType = getArguments().getInt("TYPE");
        }

        private void initView()
        {
            mGuideView = findViewById(R.id.fragment_driving_error_show_guide_fl);
            mGuideView.setOnClickListener(this);

            mTypeImageView = (ImageView) findViewById(R.id.fragment_driving_error_show_type_iv);
            mValueTextView = (TextView) findViewById(R.id.fragment_driving_error_show_value_tv);
            // The value line stays hidden until type 1 is rendered.
            mValueTextView.setVisibility(View.GONE);

            mIgnoreView = findViewById(R.id.fragment_driving_error_show_ignore_fl);
            mIgnoreView.setOnClickListener(this);
        }

        private void showType(int type)
        {
            showView(getLocalRoute(), type);
        }

        private void showView(DrivingRecorder dRecorder, int type)
        {
            // Without a recorder nothing changes, and whatever was shown before stays on screen.
            if (dRecorder == null) return;
            switch (type)
            {
                case 1:
                    mTypeImageView.setImageResource(R.drawable.driving_error_show_ect);
                    SpannableString spanString = null;
                    // The parent must be a MainErrorFragment, or the cast throws. If the value is
                    // invalid, spanString stays null, so the text is cleared while the view is
                    // still made visible.
                    if (CheckItem.isValidValue(((MainErrorFragment) getParentFragment()).getEct()))
                    {
                        String value = DisplayFormatter.formatPrecise(((MainErrorFragment) getParentFragment()).getEct());
                        spanString = new SpannableString(value + " " + getString(R.string.unit_c));
                        // The number is drawn at 40dp and the rest at 16dp. For example, "95" plus
                        // " " plus the unit spans 0..2 large and 2..end small, which includes the
                        // space.
                        spanString.setSpan(new AbsoluteSizeSpan(40, true), 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spanString.setSpan(new AbsoluteSizeSpan(16, true), value.length(), spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    mValueTextView.setText(spanString);
                    mValueTextView.setVisibility(View.VISIBLE);
                    break;
                // Type 2 shows no value, and any other type leaves the view unchanged.
                case 2:
                    mTypeImageView.setImageResource(R.drawable.driving_error_show_dtc);
                    mValueTextView.setText(null);
                    mValueTextView.setVisibility(View.GONE);
                    break;
            }
        }

        @Override
        public void onClick(View view)
        {
            if (view == mGuideView)
            {
                ((MainErrorFragment) getParentFragment()).toGuide();
            } else if (view == mIgnoreView)
            {
                DrivingRecorder dRecorder = getLocalRoute();
                if (dRecorder == null) return;
                // Ignoring type 1 sets flag2. Ignoring type 2 sets flag1 and, if an ECT value is
                // valid and type 1 was not already ignored (flag2), switches to type 1 instead of
                // going back. Every other path ends in the parent's back().
                switch (mType)
                {
                    case 1:
                        dRecorder.getFlags().setFlag2();
                        break;
                    case 2:
                        dRecorder.getFlags().setFlag1();
                        if (CheckItem.isValidValue(((MainErrorFragment) getParentFragment()).getEct())
                                && !dRecorder.getFlags().hasFlag2())
                        {
                            ((MainErrorFragment) getParentFragment()).updateType(1, true);
                            return;
                        }
                        break;
                }
                ((MainErrorFragment) getParentFragment()).back();
            }
        }

        @Override
        protected void onShow()
        {
            super.onShow();
            // The view is re-rendered on every show, so returning to it picks up the current
            // value.
            showType(mType);
        }

        public void updateType(int type)
        {
            // An unchanged type is a no-op and does not re-render.
            if (mType != type)
            {
                mType = type;

                showType(mType);
            }
        }
    }

    @Override
    protected ErrorFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    public void updateType(int type)
    {
        // The arguments are updated first so a view built later gets the new type;
        // getCommonFragmentView() is null when no view exists yet.
        getArguments().putInt("TYPE", type);
        FragmentView fragmentView = (FragmentView) getCommonFragmentView();
        if (fragmentView != null) fragmentView.updateType(type);
    }
}
