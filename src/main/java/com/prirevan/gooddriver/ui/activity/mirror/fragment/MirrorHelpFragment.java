/*
 * Help screen for a vehicle. It shows the signed-in user's name, the installed version name and
 * the number of the vehicle's bound device. It also offers two actions: uploading logs and
 * re-syncing the vehicle's settings. Both actions run a task behind a DialogTaskListener and open
 * a confirm dialog on success, while failures are left to that listener. Without a current user or
 * vehicle, the hosting activity is finished while the view is being built.
 */
package com.prirevan.gooddriver.ui.activity.mirror.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.task.UploadLogTask;
import com.prirevan.gooddriver.net.task.UserDataLoadTask;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.mirror.MirrorCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.util.AppUtils;

/**
 * 后视镜帮助画面
 *
 */
public class MirrorHelpFragment extends MirrorCommonActivity.BaseMirrorFragment {
    /**
     * 启动后视镜帮助画面
     *
     * @param context   context
     * @param vehicleId 车辆ID
     */
    public static void start(Context context, int vehicleId) {
        // The vehicle id is added as the UV_ID extra only when it is positive.
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(MirrorCommonActivity.getMirrorIntent(context, MirrorHelpFragment.class, vehicleId)));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater,
                                                                     ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * 总界面
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        private View mUploadView;
        private View mSyncView;

        private TextView mDeviceTextView;

        private TextView mUserTextView;

        private TextView mAppTextView;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_mirror_help);
            // initView must run first because loadData writes into the text views it looks up.
            initView();
            loadData();
        }

        private void initView() {
            mUploadView = findViewById(R.id.mirror_help_upload_ll);
            mSyncView = findViewById(R.id.mirror_help_sync_ll);
            mDeviceTextView = (TextView) findViewById(R.id.mirror_help_device_tv);
            mUserTextView = (TextView) findViewById(R.id.mirror_help_user_tv);
            mAppTextView = (TextView) findViewById(R.id.mirror_help_app_tv);

            mUploadView.setOnClickListener(this);
            mSyncView.setOnClickListener(this);
        }

        /**
         * Set only after loadData has found both a user and a vehicle; the sync click reads it.
         */
        private USER_VEHICLE mVehicle;

        private void loadData() {
            USER user = UserHelper.getCurrentUser();
            USER_VEHICLE vehicle = getVehicle();
            // If either is missing, the screen ends; mVehicle then stays null and the text views
            // keep their layout defaults.
            if (user == null || vehicle == null) {
                getActivity().finish();
                return;
            }

            mVehicle = vehicle;

            mUserTextView.setText(user.getName());//用户信息

            mAppTextView.setText(AppUtils.getVersionName(getContext()));//app版本信息

            DEVICE device = vehicle.getDEVICE();
            // A vehicle with no DEVICE is shown as not bound instead of showing a device number.
            if (device == null) {
                mDeviceTextView.setText("未绑定");//设备信息
            } else {
                mDeviceTextView.setText(device.getD_NUMBER());
            }
        }

        private void loadSetting(USER_VEHICLE vehicle) {
            // The dialog message is shown while the UserDataLoadTask for this vehicle runs; only
            // success is overridden.
            new UserDataLoadTask(vehicle).start(new DialogTaskListener(getContext(), "正在同步设置信息\n请稍候...") {
                @Override
                public void onSucceed(Object result) {
                    showMessage("同步设置信息成功");
                }
            });
        }

        private void showMessage(String message) {
            // Every success message goes through this same dialog with the generic prompt title.
            MessageHelper.createConfirmDialog(getContext(), "提示", message);
        }

        private void uploadLog() {
            // The dialog shows the shared submitting string while UploadLogTask runs.
            new UploadLogTask().start(new DialogTaskListener(getContext(), R.string.common_submiting) {
                @Override
                public void onSucceed(Object result) {
                    showMessage("日志上传成功");
                }
            });
        }

        @Override
        public void onClick(View v) {
            // Clicks are matched by view identity against the two rows registered in initView.
            if (v == mUploadView) {
                uploadLog();
            } else if (v == mSyncView) {
                loadSetting(mVehicle);
            }
        }
    }
}
