/*
 * Shows a live fault-code banner for the current drive, or asks the driving activity to hide it
 * when the local route has no fault codes. loadData reads the route's trouble record and passes it
 * to setData, which fills the views. When the trouble light is on, setData shows an ignore button
 * and, if the vehicle has a checked service card, a call button. The service user for that button
 * is read from the local database in the background, then from the web if it is absent. A
 * 15-second countdown posted on the ignore view hides the banner when it runs out.
 * mDelayIgnoreRunnable holds that pending countdown so that reloads, clicks and onDestroy can
 * cancel it first.
 */
package com.prirevan.gooddriver.ui.activity.driving.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.cache.main.CspMainDatabaseAgent;
import com.prirevan.gooddriver.model.bean.SERVICE_MEMBER;
import com.prirevan.gooddriver.model.bean.SERVICE_PORT_SIMPLE;
import com.prirevan.gooddriver.model.bean.SERVICE_USER;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.VEHICLE_ROUTE_TROUBLE;
import com.prirevan.gooddriver.module.driving.DrivingRecorder;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.tool.IntentUtils;
import com.prirevan.gooddriver.tool.StringUtils;
import com.prirevan.gooddriver.ui.activity.driving.DrivingMainFragmentActivity;

/**
 * 实时故障
 */
public class MainErrorNewFragment extends BaseDrivingFragment {

    public static MainErrorNewFragment newInstance() {
        return new MainErrorNewFragment();
    }

    /**
     * Leaves the hiding to the driving activity; nothing happens while getDrivingActivity returns
     * null.
     */
    private void hideFragment() {
        DrivingMainFragmentActivity dma = getDrivingActivity();
        if (dma != null) {
            dma.hideError();
        }
    }

    @Override
    protected DrivingFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Does nothing before the view exists or while there is no local route; unlike the
     * constructor's path, a null route here does not hide the fragment.
     */
    public void update() {
        FragmentView fragmentView = (FragmentView) getCommonFragmentView();
        if (fragmentView != null) {
            DrivingRecorder dr = getLocalRoute();
            if (dr != null)
                fragmentView.loadData(dr);
        }
    }

    private class FragmentView extends DrivingFragmentView implements View.OnClickListener {

        private TextView mAdviceTextView;

        private TextView mResultTextView;

        private TextView mCallTextView;

        private TextView mIgnoreTextView;

        public FragmentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
            super(inflater, parent, savedInstanceState, R.layout.fragment_driving_error_show_new);

            initView();
            // The first load runs at construction, so a route with no fault codes hides the
            // fragment straight away.
            loadData(getLocalRoute());
        }

        /**
         * Starting state: advice, call and ignore are hidden, and the result text is a placeholder
         * until setData replaces it with the code count.
         */
        private void initView() {
            mAdviceTextView = (TextView) findViewById(R.id.fragment_driving_error_show_new_advice_tv);
            mAdviceTextView.setVisibility(View.GONE);

            mResultTextView = (TextView) findViewById(R.id.fragment_driving_error_show_new_result_tv);
            mResultTextView.setOnClickListener(this);
            mResultTextView.setText("发现故障码");

            mCallTextView = (TextView) findViewById(R.id.fragment_driving_error_show_new_call_tv);
            mCallTextView.setVisibility(View.GONE);
            mCallTextView.setOnClickListener(this);

            mIgnoreTextView = (TextView) findViewById(R.id.fragment_driving_error_show_new_ignore_tv);
            mIgnoreTextView.setOnClickListener(this);
            mIgnoreTextView.setVisibility(View.GONE);
        }

        /**
         * Cancels any running countdown first, so a reload never leaves two countdowns ticking on
         * the same view.
         */
        private void loadData(DrivingRecorder dr) {
            removeDelayHide();

            if (dr != null) {
                VEHICLE_ROUTE_TROUBLE troubleLight = dr.getTroubles().getTrouble();
                // Only a trouble record with at least one code keeps the banner; a null route, a
                // null record or a zero count all fall through to hideFragment.
                if (troubleLight != null && troubleLight.getVRT_CODE_COUNT() > 0) {
                    setData(dr, troubleLight);
                    return;
                }
            }
            hideFragment();
        }

        private Runnable mDelayIgnoreRunnable;

        private void setData(DrivingRecorder dr, VEHICLE_ROUTE_TROUBLE troubleLight) {
            // The advice line appears only while the fault light is on.
            if (troubleLight.isLightOn()) {
                mAdviceTextView.setVisibility(View.VISIBLE);
            } else {
                mAdviceTextView.setVisibility(View.GONE);
            }

            mResultTextView.setText("发现" + troubleLight.getVRT_CODE_COUNT() + "个故障码");

            final String title;
            if (troubleLight.isLightOn()) {
                SERVICE_PORT_SIMPLE userServicePort = UserHelper.findCheckedCardForVehicle(dr.getVehicle());
                // With no checked service card, ignore is the only action, so it loses its white
                // background and takes the dark text colour.
                if (userServicePort == null) {
                    mCallTextView.setVisibility(View.GONE);

                    mIgnoreTextView.setBackgroundResource(0);
                    mIgnoreTextView.setTextColor(getResources().getColor(R.color.common_custom_dark));
                } else {
                    mCallTextView.setVisibility(View.VISIBLE);

                    new ResultTask<SERVICE_USER>() {

                        @Override
                        protected SERVICE_USER doInBackground() {
                            SERVICE_MEMBER sm = CspMainDatabaseAgent.getServiceMember(userServicePort.getMB_ID());
                            return sm == null ? null : sm.getServiceUser();
                        }

                        @Override
                        protected void onPostExecute(SERVICE_USER result) {
                            // The tag is stored even when it is null; onClick reads a null tag as
                            // a cue to load the service user from the web.
                            mCallTextView.setTag(result);

                            if (result != null) {
                                mCallTextView.setText("打电话给" + result.getFD_NAME());
                            } else {
                                // Passing true fills in the button text without dialling, because
                                // no one has tapped yet.
                                loadWebServicePort(dr.getVehicle(), true);
                            }
                        }
                    }.execute();
                    mIgnoreTextView.setBackgroundResource(R.drawable.driving_error_bg_white);
                    mIgnoreTextView.setTextColor(getResources().getColor(R.color.common_custom_black));
                }
                mIgnoreTextView.setVisibility(View.VISIBLE);

                // Names the ignore action; null in the light-off branch means the countdown runs
                // without changing any text.
                title = userServicePort != null ? "忽略" : "忽略本次故障";
            } else {
                mCallTextView.setVisibility(View.GONE);

                mIgnoreTextView.setVisibility(View.GONE);
                title = null;
            }

            delayHide(title);
        }

        /**
         * Worked count: the first tick runs after 1 s and sets count to 14, showing "（14秒）". Each
         * later tick lowers count by one. On the 15th tick, about 15 s after the start, count
         * reaches 0 and the fragment hides.
         */
        private void delayHide(final String title) {
            if (title != null) mIgnoreTextView.setText(title + "（15秒）");

            mDelayIgnoreRunnable = new Runnable() {

                private int count = 15;

                @Override
                public void run() {
                    --count;
                    if (count == 0) {
                        // Clearing the field before hiding makes any later removeDelayHide call a
                        // no-op.
                        mDelayIgnoreRunnable = null;
                        hideFragment();
                    } else {
                        if (title != null) mIgnoreTextView.setText(title + "（" + count + "秒）");
                        mIgnoreTextView.postDelayed(this, 1000);
                    }
                }
            };
            mIgnoreTextView.postDelayed(mDelayIgnoreRunnable, 1000);
        }

        private void removeDelayHide() {
            if (mDelayIgnoreRunnable != null) {
                mIgnoreTextView.removeCallbacks(mDelayIgnoreRunnable);
                mDelayIgnoreRunnable = null;
            }
        }

        /**
         * The callback stores the loaded user as the call button's tag and label. It dials only
         * when isBackground is false, which is the path taken from a tap on the call button.
         */
        private void loadWebServicePort(USER_VEHICLE userVehile, final boolean isBackground) {
            SERVICE_USER.loadWebServicePort(getContext(), userVehile, isBackground, new Callback<SERVICE_USER>() {

                @Override
                public void callback(SERVICE_USER result) {
                    mCallTextView.setTag(result);
                    mCallTextView.setText("打电话给" + result.getFD_NAME());

                    if (!isBackground) {
                        callServiceUser(result);
                    }
                }
            });
        }

        private void callServiceUser(SERVICE_USER su) {
            // Dials only when the service user has a non-empty mobile number; otherwise the tap
            // does nothing.
            if (!StringUtils.isNullOrEmpty(su.getMOBILEPHONE())) {
                IntentUtils.dial(getContext(), su.getMOBILEPHONE());
            }
        }

        @Override
        public void onClick(View v) {
            if (v == mResultTextView) {
                removeDelayHide();
                hideFragment();

                DrivingMainFragmentActivity dmfa = getDrivingActivity();
                // Opens the activity's error screen with argument 2 after hiding this banner.
                if (dmfa != null) dmfa.toError(2);
            } else if (v == mCallTextView) {
                SERVICE_USER su = (SERVICE_USER) mCallTextView.getTag();
                // Uses the user cached in the tag. If the tag is null, it loads the user from the
                // web and dials once the user arrives.
                if (su != null) {
                    callServiceUser(su);
                } else {
                    DrivingRecorder dr = getLocalRoute();
                    if (dr != null) {
                        loadWebServicePort(dr.getVehicle(), false);
                    }
                }
            } else if (v == mIgnoreTextView) {
                DrivingRecorder dr = getLocalRoute();
                if (dr != null) {
                    // Marks the route's flags so the ignore choice is recorded on the route.
                    dr.getFlags().setFlag1();
                }
            } else {
                // A click from any other view returns early and leaves the countdown and the
                // banner untouched.
                return;
            }

            removeDelayHide();
            hideFragment();
        }

        @Override
        protected void onRefreshView(DrivingRecorder dr) {
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();

            // Cancels the countdown so it cannot touch the views or hide the fragment after
            // destroy.
            removeDelayHide();
        }
    }
}
