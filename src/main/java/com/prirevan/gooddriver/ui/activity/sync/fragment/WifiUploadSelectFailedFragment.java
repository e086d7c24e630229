/*
 * Shows the sync screen's failure state: three pulsing circle images, a label saying how long ago
 * the shown vehicle last synced, and a refresh button. The fragment only creates a FragmentView.
 * Its constructor finds the views, starts the animations and fills the label, in that order,
 * because the last two steps need the views found first. The refresh button asks the hosting
 * WifiUploadActivity to switch to the screen keyed "INDEX_WIFI_CHECK", and onDestroy clears the
 * animations again.
 */
package com.prirevan.gooddriver.ui.activity.sync.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.prefs.CommonConfigStore;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.util.AngleUtils;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.ui.activity.sync.WifiUploadActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.StatFragment;

import java.util.Date;

public class WifiUploadSelectFailedFragment extends StatFragment
{
    /**
     * Takes no arguments and sets no bundle, because every value the screen shows is read while
     * the view is built.
     */
    public static WifiUploadSelectFailedFragment newInstance()
    {
        WifiUploadSelectFailedFragment fragment = new WifiUploadSelectFailedFragment();
        return fragment;
    }

    @Override
    public CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView
    {
        /**
         * Three circle images, each driven by its own Animation instance loaded from the same
         * resource.
         */
        private ImageView mShortAnimationImageView = null;
        private ImageView mMiddleAnimationImageView = null;
        private ImageView mLongAnimationImageView = null;
        private Animation mShortAnimation = null;
        private Animation mMiddleAnimation = null;
        private Animation mLongAnimation = null;
        private TextView mLastDayTextView = null;
        private Button mRefreshButton = null;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.v5_sync_index_failed_fragment);

            initView();
            onAnimation(true);
            setLastUploadDateData();
        }

        /**
         * Casts the host to WifiUploadActivity, so any other host activity throws
         * ClassCastException the first time this is used.
         */
        private WifiUploadActivity getFragmentActivity()
        {
            return (WifiUploadActivity) WifiUploadSelectFailedFragment.this.getActivity();
        }

        private void initView()
        {
            mShortAnimationImageView = (ImageView) findViewById(R.id.common_animation_short_imageview);
            mMiddleAnimationImageView = (ImageView) findViewById(R.id.common_animation_middle_imageview);
            mLongAnimationImageView = (ImageView) findViewById(R.id.common_animation_long_imageview);

            mShortAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.index_card_study_circle_expand);
            mMiddleAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.index_card_study_circle_expand);
            mLongAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.index_card_study_circle_expand);

            // The linear interpolator replaces the one defined in the animation resource, so each
            // circle expands at a constant rate.
            mShortAnimation.setInterpolator(new LinearInterpolator());
            mMiddleAnimation.setInterpolator(new LinearInterpolator());
            mLongAnimation.setInterpolator(new LinearInterpolator());

            mLastDayTextView = (TextView) findViewById(R.id.v5_sync_index_last_day_textview);

            mRefreshButton = (Button) findViewById(R.id.v5_sync_index_failed_refresh_button);
            mRefreshButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    getFragmentActivity().showFragment("INDEX_WIFI_CHECK");
                }
            });
        }

        /**
         * Passing true starts all three animations and passing false clears them; onDestroy passes
         * false before the base teardown.
         */
        private void onAnimation(boolean start)
        {
            if (start)
            {
                mShortAnimationImageView.startAnimation(mShortAnimation);
                mMiddleAnimationImageView.startAnimation(mMiddleAnimation);
                mLongAnimationImageView.startAnimation(mLongAnimation);
            }
            else
            {
                mShortAnimationImageView.clearAnimation();
                mMiddleAnimationImageView.clearAnimation();
                mLongAnimationImageView.clearAnimation();
            }
        }

        private void setLastUploadDateData()
        {
            // Reads the last-upload timestamp stored for the vehicle VehicleController currently
            // shows; the code treats 0 as never synced.
            long lastDayUpload = CommonConfigStore.getLastDayUpload(getContext(),
                    VehicleController.getShowVehicle().getUV_ID());
            // day ends as -1 when no timestamp is stored and 0 when the upload was earlier today;
            // otherwise it is the absolute dayNumber gap, so a last upload whose day number is 3
            // below today's gives -3, and absInt turns that into 3 days ago.
            int day = 0;
            if (lastDayUpload == 0)
                day = -1;
            else if (DateUtils.isSameDay(lastDayUpload, System.currentTimeMillis()))
                day = 0;
            else
                day = AngleUtils.absInt(
                        DateUtils.dayNumber(lastDayUpload) - DateUtils.dayNumber(new Date().getTime()));
            if (day > 0)
            {
                mLastDayTextView.setText("上次同步：" + day + "天前");
                mLastDayTextView.setVisibility(View.VISIBLE);
            }
            else if (day == 0)
            {
                mLastDayTextView.setText("上次同步：今天");
                mLastDayTextView.setVisibility(View.VISIBLE);
            }
            else
            {
                // The -1 set for a missing timestamp lands here and hides the label instead of
                // showing a count.
                mLastDayTextView.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onDestroy()
        {
            onAnimation(false);
            super.onDestroy();
        }
    }
}
