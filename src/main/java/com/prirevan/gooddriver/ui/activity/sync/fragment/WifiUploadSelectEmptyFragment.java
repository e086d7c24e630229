/*
 * Shown when there are no trips to sync. Three image views play the same expanding animation at a
 * constant rate, and a hint tells how long ago the current vehicle last synced. The animations are
 * cleared when the view is destroyed.
 */
package com.prirevan.gooddriver.ui.activity.sync.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.prefs.CommonConfigStore;
import com.prirevan.gooddriver.g.g.wifi.WifiTasks;
import com.prirevan.gooddriver.util.AngleUtils;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.ui.fragment.StatFragment;

import java.util.Date;

public class WifiUploadSelectEmptyFragment extends StatFragment
{
    public static WifiUploadSelectEmptyFragment newInstance()
    {
        return new WifiUploadSelectEmptyFragment();
    }

    @Override
    public CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragmentView
    {
        private ImageView mShortAnimationImageView = null;//短条动画ImageView
        private ImageView mMiddleAnimationImageView = null;//中间长条动画ImageView
        private ImageView mLongAnimationImageView = null;//大条动画ImageView

        private Animation mShortAnimation = null;//短条动画
        private Animation mMiddleAnimation = null;//中间长条动画
        private Animation mLongAnimation = null;//大条动画

        private TextView mLastDayTextView = null;//上一次行程点天数提示

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.fragment_wifi_upload_select_empty);

            // initView must run first, because both later calls use the views and animations it
            // sets up.
            initView();
            onAnimation(true);
            setLastUploadDateData();
        }

        private void initView()
        {
            mShortAnimationImageView = (ImageView) findViewById(R.id.fragment_wifi_upload_select_empty_animation_short_iv);
            mMiddleAnimationImageView = (ImageView) findViewById(R.id.fragment_wifi_upload_select_empty_animation_middle_iv);
            mLongAnimationImageView = (ImageView) findViewById(R.id.fragment_wifi_upload_select_empty_animation_long_iv);

            // The same resource is loaded three times, so each ImageView gets its own Animation
            // object.
            mShortAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.index_card_study_circle_expand);
            mMiddleAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.index_card_study_circle_expand);
            mLongAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.index_card_study_circle_expand);

            // Replaces whatever interpolator the animation resource defines, so each bar moves at
            // an even rate.
            mShortAnimation.setInterpolator(new LinearInterpolator());//设置动画匀速效果
            mMiddleAnimation.setInterpolator(new LinearInterpolator());
            mLongAnimation.setInterpolator(new LinearInterpolator());

            mLastDayTextView = (TextView) findViewById(R.id.fragment_wifi_upload_select_empty_hint_last_tv);
        }

        private void onAnimation(boolean play)
        {
            if (play)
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

        /**
         * 设置最后一次同步数据
         */
        private void setLastUploadDateData()
        {
            // A stored value of 0 means no sync has been recorded for this vehicle.
            long localDate = CommonConfigStore.getLastDayUpload(getContext(), WifiTasks.currentVehicle().getUV_ID());
            int lastDays = -1;
            // Result is -1 for no record, 0 for the same calendar day, and otherwise the absolute
            // difference of day numbers. For example, a last sync three days ago gives a
            // difference of -3, which becomes 3.
            if (localDate == 0) lastDays = -1;//表示没有上次行程点 - 新车下载WIFI
            else if (DateUtils.isSameDay(localDate, System.currentTimeMillis())) lastDays = 0;//是同一天
            else
                lastDays = AngleUtils.absInt(DateUtils.dayNumber(localDate) - DateUtils.dayNumber(new Date().getTime()));
            // Positive days show "N天前", 0 shows today, and -1 hides the hint.
            if (lastDays > 0)
            {
                mLastDayTextView.setText("上次同步：" + lastDays + "天前");
                mLastDayTextView.setVisibility(View.VISIBLE);
            }
            else if (lastDays == 0)
            {
                mLastDayTextView.setText("上次同步：今天");
                mLastDayTextView.setVisibility(View.VISIBLE);
            }
            else mLastDayTextView.setVisibility(View.GONE);
        }

        @Override
        protected void onDestroy()
        {
            // Stops all three animations before the base class tears the view down.
            onAnimation(false);
            super.onDestroy();
        }
    }
}
