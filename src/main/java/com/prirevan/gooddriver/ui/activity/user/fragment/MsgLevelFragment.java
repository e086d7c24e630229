/*
 * Shows a level-up screen for the current user, built from the message stored in the launching
 * Intent under the M_MESSAGE class name and from the current user held by UserHelper. loadData
 * fills the avatar and name and then hands the user's level and experience percent to
 * setProgressData. setProgressData first shows the previous level and runs a Handler-driven
 * animation in two phases. The bar fills to 100%, the new level appears and the star label zooms
 * in and out. The bar then refills to the current percent, and only then are the congratulation
 * title and top-percent row revealed and slid in.
 */
package com.prirevan.gooddriver.ui.activity.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.model.bean.M_MESSAGE;
import com.prirevan.gooddriver.model.bean.M_MESSAGE.M_VALUE;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.ui.activity.rank.fragment.UserRankLevelMainFragment;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity.BaseUserFragment;
import com.prirevan.gooddriver.ui.fragment.CommonFragment.CommonFragmentView;
import com.prirevan.gooddriver.util.NumberFormatter;

/**
 * 升级
 */
public class MsgLevelFragment extends BaseUserFragment {
    @Override
    protected CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header title and host activity background are set before the view is built.
        setTopView("升级");
        getHeadActivity().getRootLayout().setBackgroundResource(R.drawable.shape_bg_common);
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragmentView implements OnClickListener {

        // 用户头像 用户名 等级 经验百分比 前%人
        private ImageView mUserImageView = null;
        private TextView mUserNameTextView = null;
        private TextView mLevelTextView = null;
        private TextView mUserLevelTextView = null;
        private TextView mUserExperienceTextView = null;
        private ProgressBar mExperienceProgressBar = null;
        private LinearLayout mTopPercentLinearLayout = null;
        private TextView mTopPercentTextView = null;

        private Button mRankButton = null;
        private TextView mLevelStarTextView = null;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_user_msg_level);
            // initView must run before loadData, because loadData and the animation it starts
            // write to the bound view fields.
            initView();
            loadData();
        }

        private void initView() {
            mUserImageView = (ImageView) findViewById(R.id.user_msg_level_image);
            mUserNameTextView = (TextView) findViewById(R.id.user_msg_level_user_name);
            mLevelTextView = (TextView) findViewById(R.id.user_msg_level_title);
            mUserLevelTextView = (TextView) findViewById(R.id.user_msg_level_user_level);
            mUserExperienceTextView = (TextView) findViewById(R.id.user_msg_level_experience);
            mExperienceProgressBar = (ProgressBar) findViewById(R.id.user_msg_level_progress);
            mTopPercentLinearLayout = (LinearLayout) findViewById(R.id.user_msg_level_rank_layout);
            mTopPercentTextView = (TextView) findViewById(R.id.user_msg_level_rank);

            mRankButton = (Button) findViewById(R.id.user_msg_level_rank_button);
            mRankButton.setOnClickListener(this);
            mLevelStarTextView = (TextView) findViewById(R.id.user_msg_level_star);
        }

        private void loadData() {
            Intent intent = getActivity().getIntent();
            // The same message key, the class name of M_MESSAGE, is used by the other message
            // screens in this package.
            M_MESSAGE message = (M_MESSAGE) intent.getSerializableExtra(M_MESSAGE.class.getName());
            USER user = UserHelper.getCurrentUser();
            // 加载头像
            UrlImageRequest.show(UrlImageRequest.appendParams(user.getAvatar()), mUserImageView);
            // 用户名
            mUserNameTextView.setText(user.getName());
            int expPercent = user.getExpPercent();
            // The user's current level is passed on, and setProgressData shows level - 1 until the
            // bar overflows, so a user at level 5 first sees LV.4 and then LV.5.
            setProgressData(user.getU_LEVEL_EXP(), expPercent);

            M_VALUE value = JsonModel.parseObject(message.getM_VALUE(), M_VALUE.class);
            if (value != null) {
                // Texts from the parsed payload take priority over the user's own data.
                mLevelTextView.setText("恭喜您升级到LV." + value.getExpLevel() + "!");
                mTopPercentTextView.setText(NumberFormatter.formatShortest1(value.getExpLevelRank()) + "%");
            } else {
                // 等级
                mLevelTextView.setText("恭喜您升级到LV." + user.getU_LEVEL_EXP() + "!");
                // When the payload parses to null, the level falls back to the user's level and
                // the top-percent figure is fixed at 50%.
                mTopPercentTextView.setText("50%");
            }
        }

        /**
         * Runs in two phases driven by isFull, one step per tick. With mTProgress 30, phase one
         * takes 101 ticks: the bar goes 1..100, and the tick after that overflows and resets to 0.
         * Phase two then takes 30 ticks to reach 30, plus one more tick that sees 30 >= 30 and
         * finishes.
         */
        private void setProgressData(final int level, final int mTProgress) {
            // 显示默认信息
            mLevelStarTextView.setText("LV." + (level - 1));
            mUserLevelTextView.setText("LV." + (level - 1));
            mExperienceProgressBar.setProgress(0);
            mUserExperienceTextView.setText("0%");

            // The title and top-percent row stay hidden until phase two reaches the target, so
            // they appear only after the bar animation ends.
            mLevelTextView.setVisibility(View.INVISIBLE);
            mTopPercentLinearLayout.setVisibility(View.INVISIBLE);
            // The first step runs 200 ms after posting and each later step is reposted 5 ms after
            // the last one.
            final Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                private boolean isFull = false;

                @Override
                public void run() {
                    // Once isFinishing() reports true, the chain stops rescheduling so no further
                    // view updates are made.
                    if (isFinishing()) {
                        mHandler.removeCallbacks(this);
                        return;
                    }
                    // 第一阶段 进度条 涨满
                    if (!isFull) {
                        int mTempProgress = mExperienceProgressBar.getProgress() + 1;
                        // The overflow check happens only after the bar has shown 100, so the
                        // level switch comes one tick after the bar is full.
                        if (mTempProgress > 100) {
                            statrScaleZoomInAnimation();
                            mUserLevelTextView.setText("LV." + level);
                            isFull = true;
                            // The bar resets to 0 for phase two, while the percent text keeps
                            // showing 100% until the next tick writes 1%.
                            mExperienceProgressBar.setProgress(0);
                        } else {
                            mExperienceProgressBar.setProgress(mTempProgress);
                            mUserExperienceTextView.setText(mTempProgress + "%");
                        }
                    } else {
                        int mProgress = mExperienceProgressBar.getProgress();
                        if (mProgress >= mTProgress) {
                            mLevelTextView.setVisibility(View.VISIBLE);
                            mTopPercentLinearLayout.setVisibility(View.VISIBLE);
                            startTopTranslateAnimation();
                            // Returning here skips the repost at the end of run, which ends the
                            // chain.
                            mHandler.removeCallbacks(this);
                            return;
                        }
                        mExperienceProgressBar.setProgress(mProgress + 1);
                        mUserExperienceTextView.setText(mProgress + 1 + "%");
                    }
                    mHandler.postDelayed(this, 5);
                }
            }, 200);
        }

        /**
         * Slides the congratulation title in once it has been made visible.
         */
        private void startTopTranslateAnimation() {
            Animation mTranslateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.user_msg_level_translate_top);
            mLevelTextView.startAnimation(mTranslateAnimation);
        }

        // 放大动画
        private void statrScaleZoomInAnimation() {
            Animation mZoomInAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.user_msg_level_scale_zoomin);
            // When the zoom-in ends, the zoom-out starts and the star label changes to the user's
            // current level, re-read from UserHelper.
            mZoomInAnimation.setAnimationListener(new AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    statrScaleZoomOutAnimation();
                    mLevelStarTextView.setText("LV." + UserHelper.getCurrentUser().getU_LEVEL_EXP());
                }
            });
            mLevelStarTextView.startAnimation(mZoomInAnimation);
        }

        // 缩小动画
        private void statrScaleZoomOutAnimation() {
            Animation mZoomOutAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.user_msg_level_scale_zoomout);
            mLevelStarTextView.startAnimation(mZoomOutAnimation);
        }

        @Override
        public void onClick(View v) {
            // The rank button is the only view registered with this listener.
            if (v == mRankButton) {
                UserRankLevelMainFragment.start(getContext());
            }
        }
    }
}
