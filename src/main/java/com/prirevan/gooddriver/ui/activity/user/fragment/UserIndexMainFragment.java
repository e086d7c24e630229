/*
 * Shows a user's profile card: avatar, type badge, masked nickname, level, experience percentage,
 * a like counter and a two-page pager holding data and record sub-fragments. The inner view reads
 * the target id from the launching intent. For the signed-in user it fills the card at once from a
 * locally built USER_INDEX and hides the like area; for anyone else the root stays hidden until
 * the network response arrives. loadWebUserIndex then fetches the index from the server in every
 * case; setData runs on that response only when a loading dialog was created, while setLike always
 * runs. Tapping the like area sends a like request unless the viewer is the target, is a type-two
 * user, or has already liked.
 */
package com.prirevan.gooddriver.ui.activity.user.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.model.bean.USER_INDEX;
import com.prirevan.gooddriver.net.callback.ToastTaskListener;
import com.prirevan.gooddriver.net.task.ImageUrls;
import com.prirevan.gooddriver.net.task.UserIndexRequest;
import com.prirevan.gooddriver.net.task.UserLikeRequest;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.StringUtils;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.adapter.CommonFragmentPagerAdapter;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.ArrayList;

public class UserIndexMainFragment extends UserCommonActivity.BaseUserFragment
{
    /**
     * Opens the shared user activity hosting this fragment, passing the profile id as the "U_ID"
     * extra that getDataFromIntent reads back; the intent is marked as having no scroll view
     * before it is started.
     */
    public static void start(Context context, int u_id)
    {
        Intent intent = UserCommonActivity.getUserIntent(context, UserIndexMainFragment.class);
        intent.putExtra("U_ID", u_id);
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(intent));
    }

    @Override
    protected CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        setTopView("个人名片");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragmentView implements View.OnClickListener
    {
        /**
         * Page positions in mViewPager; they must match the order in which setData adds the data
         * and record fragments.
         */
        private final static int INDEX_DATA = 0;
        private final static int INDEX_RECORD = 1;

        private TextView mLikeCountTextView = null;

        private View mLikeLayout = null;
        private TextView mLikeTextView = null;

        private ImageView mUserImageView = null;
        private ImageView mUserTypeImageView = null;
        private TextView mNameTextView = null;
        private TextView mLevelTextView = null;
        private TextView mExpTextView = null;
        private ProgressBar mExpProgressBar = null;

        private TextView mIndicatorDataTextView = null;
        private TextView mIndicatorRecordTextView = null;

        private ViewPager mViewPager = null;
        private ArrayList<Fragment> mFragments;
        private CommonFragmentPagerAdapter mPagerAdapter = null;

        /**
         * Id of the profile being shown; it stays 0 when the launching intent has no "U_ID" extra.
         */
        private int U_ID = 0;
        /**
         * Assigned only in setData; loadWebUserIndex checks it for null to decide whether a
         * loading dialog is needed.
         */
        private USER_INDEX mUSER_INDEX = null;

        /**
         * 获取U_ID
         */
        private void getDataFromIntent()
        {
            U_ID = getActivity().getIntent().getIntExtra("U_ID", 0);
        }

        @Override
        public void onClick(View v)
        {
            if (v == mIndicatorDataTextView)
            {
                mViewPager.setCurrentItem(INDEX_DATA);
            }
            else if (v == mIndicatorRecordTextView)
            {
                mViewPager.setCurrentItem(INDEX_RECORD);
            }
            else if (v == mUserImageView)
            {

            }
            else if (v == mLikeCountTextView || v == mLikeLayout)
            {
                // Liking your own card is ignored silently; the constructor also hides the like
                // layout in that case.
                if (U_ID == UserHelper.getUserId())
                    return;

                if (UserHelper.isTypeTwoUser())
                {
                    MessageHelper.showTrialAccountMessage();
                    return;
                }

                // The already-liked flag is read from the index stored by setData, not from the
                // views that setLike updates.
                if (mUSER_INDEX.getU_ISLIKED())
                {
                    MessageHelper.showToast("已经点过赞了");

                    // Both like targets are disabled so further taps no longer reach this handler.
                    mLikeCountTextView.setClickable(false);
                    mLikeLayout.setClickable(false);

                    return;
                }

                dianZan(U_ID);
            }
        }

        /**
         * 初始化布局
         */
        private void initView()
        {
            // The root stays hidden until setData runs, so a half-filled card is not shown.
            getView().setVisibility(View.GONE);

            mLikeCountTextView = (TextView) findViewById(R.id.fragment_user_index_main_like_tv);
            mLikeCountTextView.setVisibility(View.GONE);
            mLikeCountTextView.setOnClickListener(this);

            mUserImageView = (ImageView) findViewById(R.id.fragment_user_index_main_user_iv);
            mUserImageView.setOnClickListener(this);
            mUserTypeImageView = (ImageView) findViewById(R.id.fragment_user_index_main_user_type_iv);
            mNameTextView = (TextView) findViewById(R.id.fragment_user_index_main_name_tv);
            mLevelTextView = (TextView) findViewById(R.id.fragment_user_index_main_level_tv);
            mExpTextView = (TextView) findViewById(R.id.fragment_user_index_main_exp_tv);
            mExpProgressBar = (ProgressBar) findViewById(R.id.fragment_user_index_main_exp_pb);

            mIndicatorDataTextView = (TextView) findViewById(R.id.fragment_user_index_main_indicator_data_tv);
            mIndicatorDataTextView.setOnClickListener(this);
            mIndicatorRecordTextView = (TextView) findViewById(R.id.fragment_user_index_main_indicator_record_tv);
            mIndicatorRecordTextView.setOnClickListener(this);

            mViewPager = (ViewPager) findViewById(R.id.fragment_user_index_main_vp);
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
            {
                @Override
                public void onPageScrollStateChanged(int arg0)
                {

                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2)
                {

                }

                @Override
                public void onPageSelected(int index)
                {
                    mIndicatorDataTextView.setSelected(index == INDEX_DATA);
                    mIndicatorRecordTextView.setSelected(index == INDEX_RECORD);
                }
            });

            // The pager starts empty; this list is handed to the adapter, so setData adds pages by
            // appending to it and then notifying the adapter.
            mFragments = new ArrayList<>();
            mPagerAdapter = new CommonFragmentPagerAdapter(getChildFragmentManager(), mFragments);
            mViewPager.setAdapter(mPagerAdapter);

            mLikeLayout = findViewById(R.id.fragment_user_index_main_like_layout);
            mLikeLayout.setOnClickListener(this);
            mLikeTextView = (TextView) findViewById(R.id.fragment_user_index_main_like_text_tv);
        }

        /**
         * 加载网络数据
         *
         * @param U_ID
         */
        private void loadWebUserIndex(int U_ID)
        {
            // A dialog is created only while no data is stored. Example: on your own profile the
            // constructor has already called setData, so loadingDialog is null and the refresh
            // runs without a dialog.
            final LoadingDialog loadingDialog = mUSER_INDEX != null ? null : new LoadingDialog(getContext());

            new UserIndexRequest(UserHelper.getUserId(), U_ID).start(new ToastTaskListener()
            {
                @Override
                public boolean isCancel()
                {
                    // With a dialog, the request counts as cancelled once the dialog is no longer
                    // showing; without one, it follows isFinishing.
                    return loadingDialog == null ? isFinishing() : !loadingDialog.isShowing();
                }

                @Override
                public void onPreExecute()
                {
                    if (loadingDialog != null)
                        loadingDialog.show(R.string.common_loading);
                }

                @Override
                public void onSucceed(Object result)
                {
                    USER_INDEX user_index = (USER_INDEX) result;
                    // setData is skipped when the card was already filled, because calling it
                    // again would append a second pair of pager fragments; only the like state is
                    // refreshed from the response.
                    if (loadingDialog != null)
                        setData(user_index);

                    setLike(user_index);
                }

                @Override
                public void onPostExecute()
                {
                    if (loadingDialog != null && loadingDialog.isShowing())
                        loadingDialog.dismiss();
                }
            });
        }

        /**
         * 设置数据
         *
         * @param user_index
         */
        private void setData(USER_INDEX user_index)
        {
            mUSER_INDEX = user_index;

            getView().setVisibility(View.VISIBLE);

            // The avatar path from the index is prefixed with the image host and given extra
            // parameters before loading into the image view.
            UrlImageRequest.show(UrlImageRequest.appendParams(ImageUrls.withImageHost(mUSER_INDEX.getU_USERAVATAR())), mUserImageView);
            mUserTypeImageView.setVisibility(UserHelper.isTypeOne(mUSER_INDEX.getU_TYPE()) ? View.VISIBLE : View.GONE);
            // The nickname goes through maskPhone before display.
            mNameTextView.setText(StringUtils.maskPhone(mUSER_INDEX.getU_NICKNAME()));
            mLevelTextView.setText("LV." + mUSER_INDEX.getU_LEVEL_EXP());

            // One percentage, computed from current experience and the level's experience value,
            // drives both the progress bar and the text.
            int percent = UserHelper.calcPercent(user_index.getU_EXP_VALUE(), user_index.getU_LEVEL_EXP_VALUE());
            mExpProgressBar.setProgress(percent);
            mExpTextView.setText(percent + "%");

            // Order must match INDEX_DATA and INDEX_RECORD; each call adds two more fragments, so
            // this method must run once per view.
            mFragments.add(UserIndexDataFragment.newInstance(user_index));
            mFragments.add(UserIndexRecordFragment.newInstance(user_index));
            mPagerAdapter.notifyDataSetChanged();

            // Marks the data tab selected for the initial page 0, matching what onPageSelected
            // sets for later page changes.
            mIndicatorDataTextView.setSelected(true);
            mIndicatorRecordTextView.setSelected(false);
        }

        private FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.fragment_user_index_main);

            // initView must run first, since setData below writes to the views it looks up.
            initView();
            getDataFromIntent();

            if (U_ID == UserHelper.getUserId())
            {
                mLikeLayout.setVisibility(View.GONE);
                setData(UserHelper.createUserIndex());
            }
            else
                mLikeLayout.setVisibility(View.VISIBLE);

            // The server request is sent even for your own profile, so the like count and liked
            // state come from the server.
            loadWebUserIndex(U_ID);
        }

        /**
         * This is the only place that makes the like count visible; the count, the label text and
         * both selected states all follow U_ISLIKED.
         */
        private void setLike(USER_INDEX user_index)
        {
            mLikeCountTextView.setVisibility(View.VISIBLE);
            mLikeCountTextView.setText(user_index.getU_LIKE_NUMBER() + "");
            mLikeCountTextView.setSelected(user_index.getU_ISLIKED());

            mLikeTextView.setText(user_index.getU_ISLIKED() ? "已为TA点赞" : "为TA点赞");
            mLikeTextView.setSelected(user_index.getU_ISLIKED());
        }

        private void dianZan(int U_ID)
        {
            new UserLikeRequest(UserHelper.getUserId(), U_ID).start(new ToastTaskListener()
            {
                @Override
                public boolean isCancel()
                {
                    return isFinishing();
                }

                @Override
                public void onPreExecute()
                {
                    // Both like targets are disabled during the request to block repeated taps.
                    mLikeCountTextView.setClickable(false);
                    mLikeLayout.setClickable(false);
                }

                @Override
                public void onSucceed(Object result)
                {
                    // The result is the updated like count, unboxed from Integer.
                    int number = (int) result;

                    mLikeCountTextView.setText(number + "");
                    mLikeCountTextView.setSelected(true);
                    mLikeCountTextView.setClickable(false);
                    mLikeLayout.setClickable(false);

                    mLikeTextView.setSelected(true);
                    mLikeTextView.setText("已为TA点赞");
                }

                @Override
                public void onPostExecute()
                {
                    // Runs after onSucceed, so both targets become clickable again once any
                    // request finishes and later taps go back through onClick's checks.
                    mLikeCountTextView.setClickable(true);
                    mLikeLayout.setClickable(true);
                }
            });
        }
    }
}
