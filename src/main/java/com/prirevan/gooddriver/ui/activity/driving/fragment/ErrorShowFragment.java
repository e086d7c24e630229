/*
 * Shows a compact alert card for a driving fault: coolant temperature (type 1) or trouble codes
 * (type 2). It offers a guide button and an ignore button, and both hand control back to the
 * parent MainErrorFragment. The type is stored in the fragment arguments and mirrored in
 * FragmentView.mType. The card content is rendered on each onShow and whenever updateType changes
 * the type. For the temperature card, the two value views hold the same text, and only the one
 * matching the current screen orientation is visible.
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

import android.content.res.Configuration;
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
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.obd.command.CheckItem;

public class ErrorShowFragment extends BaseErrorFragment {

    private class FragmentView extends ErrorFragmentView implements View.OnClickListener {
        private ImageView mTypeImageView;
        private TextView mPortraitValueTextView;
        private TextView mLandscapeValueTextView;

        private View mGuideView = null;
        private View mIgnoreView;

        private int mType;

        /**
         * Only reads the type here; content is drawn later in onShow, when the fragment becomes
         * visible.
         */
        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_driving_error_show);
            initView();
            mType = ErrorShowFragment.this.getArguments().getInt("TYPE");
        }

        private void initView() {
            mGuideView = findViewById(R.id.fragment_driving_error_show_guide_tv);
            mGuideView.setOnClickListener(this);

            mTypeImageView = (ImageView) findViewById(R.id.fragment_driving_error_show_type_iv);

            mPortraitValueTextView = (TextView) findViewById(R.id.fragment_driving_error_show_value_portrait_tv);
            // Both value views start hidden; switchOrientation reveals one of them, and only the
            // temperature card calls it.
            mPortraitValueTextView.setVisibility(View.GONE);//默认隐藏
            mLandscapeValueTextView = (TextView) findViewById(R.id.fragment_driving_error_show_value_landscape_tv);
            mLandscapeValueTextView.setVisibility(View.GONE);//默认隐藏

            mIgnoreView = findViewById(R.id.fragment_driving_error_show_ignore_tv);
            mIgnoreView.setOnClickListener(this);
        }

        private void showType(int type) {
            showView(ErrorShowFragment.this.getLocalRoute(), type);
        }

        /**
         * Without a current route, nothing is redrawn and the card keeps whatever it showed
         * before.
         */
        private void showView(DrivingRecorder drivingRecorder, int type) {
            if (drivingRecorder == null) return;
            switch (type) {
                case 1: {
                    mTypeImageView.setImageResource(R.drawable.driving_error_show_ect);

                    Spannable spannableString = null;
                    // The parent fragment supplies the temperature; an invalid reading sets null
                    // text on both views. The number is drawn at 40sp and the unit suffix at 16sp.
                    if (CheckItem.isValidValue(((MainErrorFragment) ErrorShowFragment.this.getParentFragment()).getEct())) {
                        String ectString = DisplayFormatter.formatPrecise(((MainErrorFragment) ErrorShowFragment.this.getParentFragment()).getEct());
                        spannableString = new SpannableString(ectString + " " + ErrorShowFragment.this.getString(R.string.unit_c));
                        spannableString.setSpan(new AbsoluteSizeSpan(40, true), 0, ectString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new AbsoluteSizeSpan(16, true), ectString.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    mPortraitValueTextView.setText(spannableString);
                    mLandscapeValueTextView.setText(spannableString);

                    switchOrientation(ErrorShowFragment.this.getResources().getConfiguration().orientation);
                    break;
                }
                case 2: {
                    mTypeImageView.setImageResource(R.drawable.driving_error_show_dtc);
                    mPortraitValueTextView.setVisibility(View.GONE);
                    mLandscapeValueTextView.setVisibility(View.GONE);
                    break;
                }
            }
        }

        /**
         * Orientation values other than portrait and landscape leave both views' visibility
         * unchanged.
         */
        private void switchOrientation(int orientation) {
            switch (orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    mPortraitValueTextView.setVisibility(View.VISIBLE);
                    mLandscapeValueTextView.setVisibility(View.GONE);
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    mPortraitValueTextView.setVisibility(View.GONE);
                    mLandscapeValueTextView.setVisibility(View.VISIBLE);
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            if (v == mGuideView) {
                ((MainErrorFragment) ErrorShowFragment.this.getParentFragment()).toGuide();
            } else if (v == mIgnoreView) {
                // Ignoring needs the current route, because the choice is recorded in its flags;
                // with no route the tap does nothing.
                final DrivingRecorder localRoute = ErrorShowFragment.this.getLocalRoute();
                if (localRoute == null) return;

                switch (mType) {
                    case 1:
                        // Ignoring the temperature card sets flag 2, which the trouble-code branch
                        // below checks.
                        localRoute.getFlags().setFlag2();
                        break;
                    case 2:
                        localRoute.getFlags().setFlag1();
                        // After the trouble codes are ignored, a valid temperature whose card has
                        // not been ignored yet switches this card to type 1 instead of closing.
                        // The early return skips back().
                        if (CheckItem.isValidValue(((MainErrorFragment) ErrorShowFragment.this.getParentFragment()).getEct())
                                && !localRoute.getFlags().hasFlag2()) {//切换故障
                            ((MainErrorFragment) ErrorShowFragment.this.getParentFragment()).updateType(1,true);
                            return;
                        }
                        break;
                }

                ((MainErrorFragment) ErrorShowFragment.this.getParentFragment()).back();

            }
        }

        @Override
        protected void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            // Only the temperature card shows a value view, and a hidden fragment is not re-laid
            // out here; onShow redraws it later.
            if (!ErrorShowFragment.this.isHidden() && mType == 1)
                switchOrientation(newConfig.orientation);
        }

        @Override
        protected void onShow() {
            super.onShow();
            showType(mType);
        }

        public void updateType(int type) {
            // A repeated call with the current type does not redraw.
            if (mType != type) {
                mType = type;
                showType(type);
            }
        }
    }

    @Override
    protected ErrorFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    public static ErrorShowFragment newInstance(int type) {
        ErrorShowFragment fragment = new ErrorShowFragment();
        Bundle args = new Bundle();
        args.putInt("TYPE", type);
        fragment.setArguments(args);
        return fragment;
    }

    public void updateType(int type) {
        // Storing the type in the arguments lets a view created later start with it. The view is
        // null before creation, and then only the argument is updated.
        getArguments().putInt("TYPE", type);
        FragmentView fragmentView = (FragmentView) getCommonFragmentView();
        if (fragmentView != null) fragmentView.updateType(type);
    }
}
