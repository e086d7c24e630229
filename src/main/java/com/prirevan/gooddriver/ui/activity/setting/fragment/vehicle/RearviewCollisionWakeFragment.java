/*
 * Shows and edits a vehicle's parking-monitor settings: a four-way sensitivity choice and a
 * two-way reminder mode, both stored in a working DrivingAlertConfig. The nested view fills the
 * controls from that config, writes each tap into it, redraws the check marks and uploads the
 * config for the vehicle right away. A second input, network reachability plus a device state read
 * in the background, decides whether a warning text and a cover view are shown over the controls.
 * Network listening is tied to the view's show and hide events, so updates arrive only while it is
 * visible.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.cache.user.UsageStore;
import com.prirevan.gooddriver.setting.vehicle.DrivingAlertConfig;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.module.phone.NetworkManager;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.capture.UserDevice;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

public class RearviewCollisionWakeFragment extends RearviewBaseFragment {

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getHeadActivity().setTopView("停车监控设置");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Holds the working config, the option views and the last known connectivity and device flags;
     * every tap goes through onClick, and network or device changes go through setState.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener, NetworkManager.NetworkListener {
        private final DrivingAlertConfig mUvsExt;
        private USER_VEHICLE mVehicle;
        private TextView mLowTextView = null;
        private TextView mMidTextView = null;
        private TextView mHighTextView = null;
        private TextView mOffTextView = null;
        private ImageView mRemindSmartImageView;
        private View mRemindSmartView;
        private ImageView mRemindAllImageView;
        private View mRemindAllView;

        private TextView mNetworkStateTextView;
        private View mCoverView;

        /**
         * setState stores both flags each time, so a caller that knows only one of them passes the
         * stored value of the other and keeps it.
         */
        private boolean isConnected = true;
        private boolean isOffLine = false;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.frag_rv_collision_wake);
            initView();

            // The vehicle is read only after initView, so the first setWakeData(-1) and
            // setRemindData(false) draw a neutral state before any stored values are known.
            mVehicle = getVehicle();
            USER_VEHICLE.onDataSetChanged(getContext(), mVehicle);
            // Edits act on this new instance filled by copyFrom, not on the object returned by
            // fromVehicle, until onDataChanged uploads it.
            DrivingAlertConfig uvs = new DrivingAlertConfig();
            uvs.copyFrom(DrivingAlertConfig.fromVehicle(getContext(), mVehicle));
            mUvsExt = uvs;

            loadLocalData();
        }

        private void addNetworkListener() {
            // The cached state is refreshed before isConnected is read, so the first setState
            // reflects the current network rather than a stale value; only then is the listener
            // registered.
            NetworkManager.getInstance().refreshNetwork(getContext());
            setState(NetworkManager.getInstance().isConnected(), isOffLine);
            NetworkManager.getInstance().addListener(this);
        }

        private void initView() {
            mLowTextView = (TextView) findViewById(R.id.remind_collision_low);
            mMidTextView = (TextView) findViewById(R.id.remind_collision_mid);
            mHighTextView = (TextView) findViewById(R.id.remind_collision_high);
            mOffTextView = (TextView) findViewById(R.id.remind_collision_off);
            mRemindSmartImageView = (ImageView) findViewById(R.id.remind_view_smart_image);
            mRemindSmartView = (View) mRemindSmartImageView.getParent();
            mRemindAllImageView = (ImageView) findViewById(R.id.remind_view_all_image);
            mRemindAllView = (View) mRemindAllImageView.getParent();

            mNetworkStateTextView = (TextView) findViewById(R.id.network_state_tip);
            mNetworkStateTextView.setVisibility(View.GONE);
            mCoverView = findViewById(R.id.cover_view);
            mCoverView.setVisibility(View.GONE);

            mLowTextView.setOnClickListener(this);
            mMidTextView.setOnClickListener(this);
            mHighTextView.setOnClickListener(this);
            mOffTextView.setOnClickListener(this);
            mRemindSmartView.setOnClickListener(this);
            mRemindAllView.setOnClickListener(this);
            mCoverView.setOnClickListener(this);

            // -1 falls to the default branch of setWakeData and clears all four marks.
            setWakeData(-1);
            setRemindData(false);
        }

        private void loadLocalData() {
            setWakeData(mUvsExt.getAlarmAccel());
            setRemindData(mUvsExt.isAlarmMute());

            // The stored device data is read off the UI thread; onPostExecute then updates only
            // the offline flag and keeps the current connection flag.
            new ResultTask<UserDevice>() {
                @Override
                protected UserDevice doInBackground() {
                    return UsageStore.getIotData(mVehicle.getUV_ID());
                }

                @Override
                protected void onPostExecute(UserDevice result) {
                    // The offline flag is true only when device data exists and isIdle() returns
                    // false; a null result counts as not offline.
                    setState(isConnected, result != null && !result.isIdle());
                }
            }.execute();
        }

        /**
         * Each accepted tap ends here: both selections are redrawn from the config, then the whole
         * config is uploaded for mVehicle.
         */
        private void onDataChanged(DrivingAlertConfig data) {
            setWakeData(data.getAlarmAccel());
            setRemindData(data.isAlarmMute());
            data.uploadVehicle(getContext(), mVehicle);
        }

        private void removeNetworkListener() {
            NetworkManager.getInstance().removeListener(this);
        }

        /**
         * Exactly one of the two rows gets the check mark: true marks the "all" row, false marks
         * the "smart" row, and resource 0 clears the image on the other.
         */
        private void setRemindData(boolean data) {
            mRemindSmartImageView.setImageResource(data ? 0 : R.drawable.common_select_done_blue_big);
            mRemindAllImageView.setImageResource(data ? R.drawable.common_select_done_blue_big : 0);
        }

        private void setState(boolean isConnected, boolean isOffline) {
            this.isConnected = isConnected;
            this.isOffLine = isOffline;

            // Either condition shows the tip and the cover view together; when both hold, the
            // network message wins because !isConnected is tested first.
            if (!isConnected || isOffline) {
                mNetworkStateTextView.setVisibility(View.VISIBLE);
                mCoverView.setVisibility(View.VISIBLE);

                if (!isConnected) {
                    mNetworkStateTextView.setText("当前手机网络不可用，无法进行车镜设置");
                } else {
                    mNetworkStateTextView.setText("当前后视镜离线，无法进行车镜设置");
                }
            } else {
                mNetworkStateTextView.setVisibility(View.GONE);
                mCoverView.setVisibility(View.GONE);
            }
        }

        /**
         * Marks one of four options with a drawable on its right side: 0 marks low, 1 mid, 2 high,
         * 3 off. For example, 2 puts the mark on mHighTextView and clears the other three; any
         * other value clears all of them.
         */
        private void setWakeData(int data) {
            switch (data) {
                case 3:
                    mLowTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mMidTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mHighTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mOffTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_select_done_blue_big, 0);
                    break;
                case 2:
                    mLowTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mMidTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mHighTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_select_done_blue_big, 0);
                    mOffTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    break;
                case 0:
                    mLowTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_select_done_blue_big, 0);
                    mMidTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mHighTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mOffTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    break;
                case 1:
                    mLowTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mMidTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_select_done_blue_big, 0);
                    mHighTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mOffTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    break;
                default:
                    mLowTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mMidTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mHighTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    mOffTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            // The values set here match the cases in setWakeData, so a tap on the mid view stores
            // 1 and then redraws the mark on that same view.
            DrivingAlertConfig uvsExt = mUvsExt;
            if (v == mLowTextView) {
                uvsExt.setAlarmAccel(0);
            } else if (v == mMidTextView) {
                uvsExt.setAlarmAccel(1);
            } else if (v == mHighTextView) {
                uvsExt.setAlarmAccel(2);
            } else if (v == mOffTextView) {
                uvsExt.setAlarmAccel(3);
            } else if (v == mRemindSmartView) {
                uvsExt.setAlarmMute(false);
            } else if (v == mRemindAllView) {
                uvsExt.setAlarmMute(true);
            } else if (v == mCoverView) {
                // 遮罩层只拦截点击
                return;
            } else {
                // Views not listed here cause no upload.
                return;
            }
            onDataChanged(uvsExt);
        }

        /**
         * onShow and onHide add and remove the same listener, which keeps one registration per
         * visible period.
         */
        @Override
        protected void onShow() {
            super.onShow();
            addNetworkListener();
        }

        @Override
        protected void onHide() {
            super.onHide();
            removeNetworkListener();
        }

        @Override
        public void onNetworkChanged(int netType, int oldType) {
            // The connection flag becomes true only when oldType equals 4; the stored offline flag
            // is passed through unchanged.
            setState(oldType == 4, isOffLine);
        }
    }
}
