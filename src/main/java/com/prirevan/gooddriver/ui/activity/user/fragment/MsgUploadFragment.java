/*
 * Shows the result screen after a route upload: the current user's avatar, name, level, experience
 * percentage and gold, plus the experience and gold earned by this upload, which count up from
 * zero on screen. The earned amounts, a route id and a route day come from a JSON value inside the
 * M_MESSAGE passed in the activity intent. The constructor must fill the views first, then read
 * the intent, then load data, because loading writes into the views and parses the message.
 * Tapping the route button looks the route up in the local database first and falls back to
 * fetching that day's routes from the server.
 */
package com.prirevan.gooddriver.ui.activity.user.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.database.route.VehicleRouteDatabaseOperation;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.json.JsonModel;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.task.RoutesWithAnalyseTask;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.route.fragment.RouteDetailFragment;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.model.bean.M_MESSAGE;
import com.prirevan.gooddriver.model.bean.ROUTE;
import com.prirevan.gooddriver.model.bean.USER;

import java.util.Date;
import java.util.List;

/**
 * Sets the title and the drawer background on the host activity, then hands all layout and data
 * work to FragmentView.
 */
public class MsgUploadFragment extends UserCommonActivity.BaseUserFragment {
    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        setTopView("行程上传成功");
        getHeadActivity().getRootLayout().setBackgroundResource(R.drawable.drawer_body_bg);
        return new FragmentView(inflater, viewGroup, savedInstanceState);
    }

    /**
     * Owns the view references, plus the route id and date that loadData stores and the click
     * handling later reads.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        private ImageView mUserImageView = null;
        private TextView mUserNameTextView = null;
        private TextView mUserLevelTextView = null;
        private TextView mUserExperienceTextView = null;
        private ProgressBar mExperienceProgressBar = null;
        private TextView mUserGoldTextView = null;
        private TextView mUploadExperienceTextView = null;
        private TextView mUploadGoldTextView = null;
        private Button mRouteDetailButton = null;

        private ImageView mUploadImageView = null;

        public FragmentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
            super(inflater, viewGroup, savedInstanceState, R.layout.activity_user_msg_upload);
            initView();
            getDataFromIntent();
            loadData();
            startRoateAnimation();
        }

        /**
         * Read from the activity intent under the M_MESSAGE class name as key; loadData reads it
         * without a null check, so the intent must carry it.
         */
        private M_MESSAGE mMessage = null;
        private void getDataFromIntent() {
            mMessage = (M_MESSAGE) MsgUploadFragment.this.getActivity().getIntent().getSerializableExtra(M_MESSAGE.class.getName());
        }

        private void initView() {
            mUserImageView = (ImageView) findViewById(R.id.msg_upload_image);
            mUserNameTextView = (TextView) findViewById(R.id.msg_upload_user_name);
            mUserLevelTextView = (TextView) findViewById(R.id.msg_upload_user_level);
            mUserExperienceTextView = (TextView) findViewById(R.id.msg_upload_experience_progress_info);
            mExperienceProgressBar = (ProgressBar) findViewById(R.id.msg_upload_experience_progress);
            mUserGoldTextView = (TextView) findViewById(R.id.msg_upload_gold);
            mUploadExperienceTextView = (TextView) findViewById(R.id.msg_upload_experience);
            mUploadGoldTextView = (TextView) findViewById(R.id.msg_upload_gold2);
            mRouteDetailButton = (Button) findViewById(R.id.msg_upload_route);
            mRouteDetailButton.setOnClickListener(this);

            mUploadImageView = (ImageView) findViewById(R.id.msg_upload_iamge);
        }

        /**
         * Fills the user header from the session user, then parses the message value to start the
         * earned-amount count and to decide whether the route button shows. When the value does
         * not parse to an object, the earned labels keep their layout text and the button keeps
         * its layout visibility.
         */
        private void loadData() {
            USER user = UserHelper.getCurrentUser();
            UrlImageRequest.show(UrlImageRequest.appendParams(user.getAvatar()), mUserImageView);
            mUserNameTextView.setText(user.getName());
            mUserLevelTextView.setText("LV." + user.getU_LEVEL_EXP());
            int expPercent = user.getExpPercent();
            mExperienceProgressBar.setProgress(expPercent);
            mUserExperienceTextView.setText(expPercent + "%");
            mUserGoldTextView.setText(user.getU_GOLD() + "");

            M_MESSAGE.M_VALUE mValue = JsonModel.parseObject(mMessage.getM_VALUE(), M_MESSAGE.M_VALUE.class);
            if (mValue != null) {
                loadExperienceAndGold(mValue.getExpValue(), mValue.getGold());

                // the first of the comma-separated ids is the route id; 0 when missing or invalid
                try {
                    // With ids "12,34" this yields 12; with "abc" the parse throws, R_ID stays 0
                    // and the button is hidden below.
                    R_ID = Long.parseLong(mValue.getIds().split(",")[0]);
                } catch (Exception e) {
                }
                if (R_ID != 0) {
                    // The route day falls back to the message's send time when parsing yields
                    // null, so the server fallback in onRouteDetailClick still has a day to query.
                    date = DateUtils.parseDateWithPattern(mValue.getR_DAY(), "yyyy-MM-dd");
                    if (date == null) date = mMessage.getM_SENDTIME();
                    mRouteDetailButton.setVisibility(View.VISIBLE);
                } else {
                    mRouteDetailButton.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Counts both labels up from +0 by one per tick: the first tick runs 500 ms after the call
         * and later ticks every 5 ms until both targets are passed. For targets 3 and 1, tick 1
         * shows +1 and +1, ticks 2 and 3 move only experience, and tick 4 finds both counters past
         * their targets and stops. Targets of zero or less leave both labels at +0.
         */
        private void loadExperienceAndGold(final int mTExperience, final int mTGold) {
            mUploadExperienceTextView.setText("+0");
            mUploadGoldTextView.setText("+0");
            final Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                int mExperience = 0;
                int mGold = 0;

                @Override
                public void run() {
                    // Stops ticking once the host reports it is finishing, so no label is written
                    // on a closing screen.
                    if (isFinishing()) {
                        mHandler.removeCallbacks(this);
                        return;
                    }

                    boolean isStop = true;
                    if (++mExperience <= mTExperience) {
                        isStop = false;
                        mUploadExperienceTextView.setText("+" + mExperience);
                    }

                    if (++mGold <= mTGold) {
                        isStop = false;
                        mUploadGoldTextView.setText("+" + mGold);
                    }

                    if (!isStop) mHandler.postDelayed(this, 5);
                    else mHandler.removeCallbacks(this);
                }
            }, 500);
        }

        /**
         * Route id taken from the message, 0 when none; date is the day that the server fallback
         * queries.
         */
        private long R_ID = 0;
        private Date date = null;

        /**
         * Fetches the user's routes for the given day and opens the one whose id matches R_ID, or
         * the first in the list when none matches. A null or empty result shows the not-found
         * toast instead.
         */
        private void loadRoute(Date date) {
            new RoutesWithAnalyseTask(UserHelper.getUserId(), date).start(new DialogTaskListener(getContext()) {
                @Override
                public void onSucceed(Object result) {
                    List<ROUTE> routes = (List<ROUTE>) result;

                    if (routes != null && !routes.isEmpty()) {
                        ROUTE mRoute = null;
                        for (ROUTE route : routes) {
                            if (route.getR_ID() == FragmentView.this.R_ID) {
                                mRoute = route;
                                break;
                            }
                        }
                        if (mRoute == null) mRoute = routes.get(0);

                        toRouteDetail(mRoute);
                        return;
                    }

                    MessageHelper.showToast("找不到该行程信息");
                }
            });
        }

        /**
         * Looks the route up locally by id, disabling the button while the lookup runs so repeated
         * taps cannot start parallel lookups. A local miss falls back to loadRoute with the stored
         * date; with no date, only the not-found toast appears.
         */
        private void onRouteDetailClick(final long R_ID) {
            new ResultTask<ROUTE>() {
                @Override
                protected ROUTE doInBackground() {
                    return VehicleRouteDatabaseOperation.getRouteByRId(R_ID);
                }

                @Override
                protected void onPostExecute(ROUTE mRoute) {
                    mRouteDetailButton.setEnabled(true);
                    if (mRoute == null) {
                        if (FragmentView.this.date != null) loadRoute(FragmentView.this.date);
                        else MessageHelper.showToast("找不到该行程信息");
                    } else toRouteDetail(mRoute);

                }

                @Override
                protected void onPreExecute() {
                    mRouteDetailButton.setEnabled(false);
                }
            }.execute();
        }

        private void startRoateAnimation() {
            Animation circle_anim = AnimationUtils.loadAnimation(getContext(), R.anim.user_msg_upload_rotate);
            mUploadImageView.startAnimation(circle_anim);
        }

        private void toRouteDetail(ROUTE mRoute) {
            RouteDetailFragment.start(getContext(), mRoute);
        }

        @Override
        public void onClick(View v) {
            if (v == mRouteDetailButton) onRouteDetailClick(R_ID);
        }
    }
}
