/*
 * Builds the settings screen for contacting human support and shows the details a support agent
 * would ask for. start() posts a usage event and then opens this fragment in the settings
 * activity. onCreateFragmentView sets the title and builds the inner view. That view fills in the
 * current user's name, account, app version and one line per vehicle device, then sends clicks to
 * a log upload, a full settings sync, a QQ chat or a phone dial. Log uploads share one flag,
 * passed to setFileMode, which turns true after the first successful upload.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.task.UploadLogTask;
import com.prirevan.gooddriver.net.task.UserAllDataSyncTask;
import com.prirevan.gooddriver.session.UsageReporter;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.stat.text.ServiceEvent;
import com.prirevan.gooddriver.tool.IntentUtils;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.QqChatUtil;
import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.util.AppUtils;

import java.util.List;

/**
 * 人工客服
 */
public class HelpArtificialFragment extends SettingCommonActivity.BaseSettingFragment {
    public static void start(Context context) {
        // The event is posted before the settings activity is asked to open, so each call records
        // one entry into this screen.
        UsageReporter.postEvent(new ServiceEvent(ServiceEvent.humanService));

        SettingCommonActivity.toSettingActivity(context, HelpArtificialFragment.class);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the host activity's title to "人工客服" (human customer service) each time the view is
        // created.
        getHeadActivity().setTopView("人工客服");

        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Holds the screen's widgets and is the only click listener for the four clickable views,
     * which onClick tells apart by reference.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        private TextView mNicknameTextView = null;
        private TextView mAccountTextView = null;
        private TextView mAppVersionTextView = null;

        private TextView mDeviceNumberTextView = null;
        private TextView mDeviceVersionTextView = null;

        private View mUploadLogView = null;
        private View mSyncSettingView = null;

        private View mQQView;
        private View mCallView;
        /**
         * initView must run before loadUserData, because loadUserData writes into the text views
         * that initView assigns; the other order throws NullPointerException.
         */
        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_help_artificial);

            initView();

            loadUserData();
        }

        /**
         * Starts false, so the first upload from this view calls setFileMode(false); once any
         * upload succeeds it stays true for the life of this view instance.
         */
        private boolean isLimitLogSize = false;

        private void initView() {
            mNicknameTextView = (TextView) findViewById(R.id.fragment_help_user_textview);
            mAccountTextView = (TextView) findViewById(R.id.fragment_help_account_textview);
            mAppVersionTextView = (TextView) findViewById(R.id.fragment_help_app_version_textview);

            mDeviceNumberTextView = (TextView) findViewById(R.id.fragment_help_device_textview);
            mDeviceVersionTextView = (TextView) findViewById(R.id.fragment_help_device_version_textview);

            mUploadLogView = findViewById(R.id.fragment_help_upload_log_view);
            mSyncSettingView = findViewById(R.id.fragment_help_sync_setting_view);

            mUploadLogView.setOnClickListener(this);
            mSyncSettingView.setOnClickListener(this);

            mQQView = findViewById(R.id.fragment_help_qq_style_tv);
            mCallView = findViewById(R.id.fragment_help_call_style_tv);
            mQQView.setOnClickListener(this);
            mCallView.setOnClickListener(this);

            // The QQ entry is hidden when the QQ package is not installed; its listener stays
            // attached, but a GONE view cannot receive clicks.
            boolean isInstallQQ = AppUtils.isInstalled(getContext(), "com.tencent.mobileqq");
            mQQView.setVisibility(isInstallQQ ? View.VISIBLE : View.GONE);
        }

        private void loadUserData() {
            USER user = UserHelper.getCurrentUser();
            // With no current user, every text view keeps its layout default.
            if (user == null) return;

            mNicknameTextView.setText("Hi，" + user.getName());
            // A null account shows "未设置" (not set) instead of the text "null".
            String account = user.getShowAccount();
            if (account == null) {
                mAccountTextView.setText("账号：未设置");
            } else {
                mAccountTextView.setText("账号：" + account);
            }
            mAppVersionTextView.setText("APP版本：V" + AppUtils.getVersionName(getContext()));

            // Both builders stay null until the first vehicle that has a device, so with no
            // devices both views get null text.
            StringBuilder deviceNumberSb = null;
            StringBuilder deviceVersionSb = null;

            List<USER_VEHICLE> userVehicleList = user.getUSER_VEHICLEs();
            if (userVehicleList != null) {
                for (USER_VEHICLE userVehicle : userVehicleList) {
                    DEVICE device = userVehicle.getDEVICE();
                    if (device != null) {
                        // A newline goes before every entry but the first in both builders, so
                        // line n of the number view matches line n of the version view. Example:
                        // devices A (firmware v1) and B (no firmware) give "盒子编号：A\n盒子编号：B" and
                        // "固件：v1\n".
                        if (deviceNumberSb == null) {
                            deviceNumberSb = new StringBuilder();
                            deviceVersionSb = new StringBuilder();
                        } else {
                            deviceNumberSb.append("\n");
                            deviceVersionSb.append("\n");
                        }

                        deviceNumberSb.append("盒子编号：");
                        deviceNumberSb.append(device.getD_NUMBER());

                        // A missing firmware version leaves that device's line blank, but the
                        // separator above is still added, so the lines stay aligned.
                        String atiVersion = device.getD_ATI_VERSION();
                        if (atiVersion != null) {
                            deviceVersionSb.append("固件：");
                            deviceVersionSb.append(atiVersion);
                        }
                    }
                }
            }

            // TextView shows null as empty text, which covers users with no vehicles or no
            // devices.
            mDeviceNumberTextView.setText(deviceNumberSb);
            mDeviceVersionTextView.setText(deviceVersionSb);
        }

        private void showMessage(String message) {
            // A confirmation dialog titled "提示" (notice) that shows the given message.
            MessageHelper.createConfirmDialog(getContext(), "提示", message);
        }

        private void syncSetting() {
            // Syncs all data of the user who is current at click time; the listener shows the
            // waiting text while the task runs, and only onSucceed is overridden here.
            new UserAllDataSyncTask(UserHelper.getCurrentUser()).start(new DialogTaskListener(getContext(), "正在同步设置信息\n请稍候...") {
                @Override
                public void onSucceed(Object result) {
                    showMessage("同步设置信息成功");
                }
            });
        }

        private void uploadLog() {
            UploadLogTask uploadTask = new UploadLogTask();
            // The flag is read at click time, so a second tap made before the first upload
            // succeeds still passes false.
            uploadTask.setFileMode(isLimitLogSize);
            uploadTask.start(new DialogTaskListener(getContext(), R.string.common_submit_upload) {
                @Override
                public void onSucceed(Object result) {
                    // later uploads are size-limited
                    isLimitLogSize = true;
                    // A null result means there was no log to send, and the flag is set true in
                    // that case as well.
                    showMessage(result != null ? "日志上传成功" : "没有更多日志，无需上传");
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (v == mUploadLogView) {
                uploadLog();
            } else if (v == mSyncSettingView) {
                syncSetting();
            } else if (v == mQQView) {
                // Opens a QQ chat with the fixed account number given here.
                QqChatUtil.openQqChat(getContext(),"123456789");
            } else if (v == mCallView) {
                // Starts a dial of the fixed service number.
                IntentUtils.dial(getContext(), "4000000000");
            }
        }
    }
}
