/*
 * Shows the main settings page. start reports a settings-menu usage event and then opens this
 * fragment in SettingCommonActivity. The inner FragmentView inflates fragment_setting_main_new,
 * binds the rows to one click handler and refreshes two badges from UpdatePackage and AppVersion
 * on every show. Most rows just open another settings screen. The clear row asks for confirmation
 * and then wipes vehicle configuration and three directories in a background IntTask behind a
 * loading dialog; the logout row either sends a password-less user to add a password or confirms,
 * logs out and finishes the activity.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.capture.AppVersion;
import com.prirevan.gooddriver.task.IntTask;
import com.prirevan.gooddriver.f.drivesetting.UpdatePackage;
import com.prirevan.gooddriver.session.UsageReporter;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.stat.feature.menu.SettingsMenu;
import com.prirevan.gooddriver.model.bean.USER;
import com.prirevan.gooddriver.tool.FileUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.NoOpLogger;
import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.activity.user.fragment.PasswordAddFragment;
import com.prirevan.gooddriver.ui.activity.user.fragment.UserLogout;
import com.prirevan.gooddriver.ui.activity.user.fragment.UserSafeFragment;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.util.StoragePaths;
import com.prirevan.gooddriver.obd.config.VehicleConfig;

import java.io.File;

public class SettingMainFragmentNew extends SettingCommonActivity.BaseSettingFragment {

    public static void start(Context context) {
        // The event is submitted before navigation, so every call to start is counted once.
        UsageReporter.submitEvent(new SettingsMenu());
        SettingCommonActivity.toSettingActivity(context, SettingMainFragmentNew.class);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getHeadActivity().setTopView("设置");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        private View mSafeView = null;
        private View mPermissionView = null;
        private View mCameraView = null;
        private View mCameraNewView = null;
        private View mRouteView = null;
        private View mClearView = null;
        private View mFeedbackView = null;
        private View mUpdateView = null;
        private View mAboutView = null;
        private View mAboutNewView = null;
        private View mLogoutView = null;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_setting_main_new);

            initView();
        }

        private void initView() {
            mSafeView = findViewById(R.id.fragment_setting_main_new_safe_rl);
            mSafeView.setOnClickListener(this);
            mPermissionView = findViewById(R.id.fragment_setting_main_new_permission_rl);
            mPermissionView.setOnClickListener(this);
            mCameraView = findViewById(R.id.fragment_setting_main_new_camera_rl);
            mCameraView.setOnClickListener(this);
            // Badge view only: it gets no click listener, and loadData sets its visibility.
            mCameraNewView = findViewById(R.id.fragment_setting_main_new_camera_new_iv);
            mRouteView = findViewById(R.id.fragment_setting_main_new_route_rl);
            mRouteView.setOnClickListener(this);

            mClearView = findViewById(R.id.fragment_setting_main_new_clear_rl);
            mClearView.setOnClickListener(this);
            mFeedbackView = findViewById(R.id.fragment_setting_main_new_feedback_rl);
            mFeedbackView.setOnClickListener(this);
            mUpdateView = findViewById(R.id.fragment_setting_main_new_update_rl);
            mUpdateView.setOnClickListener(this);
            // The update row is wired but hidden here, so its onClick branch runs only if the row
            // is made visible elsewhere.
            mUpdateView.setVisibility(View.GONE);
            NoOpLogger.log("升级设置：逻辑及布局文件");

            mAboutView = findViewById(R.id.fragment_setting_main_new_about_rl);
            mAboutView.setOnClickListener(this);
            mAboutNewView = findViewById(R.id.fragment_setting_main_new_about_new_iv);

            mLogoutView = findViewById(R.id.fragment_setting_main_new_logout_rl);
            mLogoutView.setOnClickListener(this);
        }

        private void loadData() {
            // The camera badge shows when UpdatePackage says a package should be updated; the
            // about badge shows when AppVersion reports a new app version.
            mCameraNewView.setVisibility(UpdatePackage.shouldUpdate(getContext()) ? View.VISIBLE : View.GONE);
            mAboutNewView.setVisibility(AppVersion.isUpdateAvailable(getContext()) ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            if (v == mSafeView) {
                UserSafeFragment.start(getContext());
            } else if (v == mPermissionView) {
                SettingCommonActivity.toSettingActivity(getContext(), SettingPermissionFragment.class);
            } else if (v == mCameraView) {
                SettingCommonActivity.toSettingActivity(getContext(), CameraMainFragment.class);
            } else if (v == mRouteView) {
                SettingCommonActivity.toSettingActivity(getContext(), RouteSettingFragment.class);
            } else if (v == mClearView) {
                MessageHelper.showConfirmDialog(getContext(), "提示", "确定清除缓存？", new MessageHelper.ButtonCallback() {
                    @Override
                    public void onCallback(int index) {
                        // Index 1 is treated as the confirming button; any other index leaves all
                        // caches untouched.
                        if (index == 1) {
                            // Created on the UI thread before the task starts, so onPreExecute and
                            // onPostExecute share the same dialog through the closure.
                            LoadingDialog loadingDialog = new LoadingDialog(getContext());
                            new IntTask() {

                                @Override
                                protected int doInBackground() {
                                    // Runs off the UI thread: it clears stored vehicle
                                    // configuration, then deletes the temp, download and app cache
                                    // directories recursively; the returned 0 carries no result.
                                    VehicleConfig.clearAll(getContext());

                                    FileUtil.deleteRecursively(new File(StoragePaths.getTempDirPath(getContext())));
                                    FileUtil.deleteRecursively(new File(StoragePaths.getDownloadDirPath(getContext())));
                                    FileUtil.deleteRecursively(getContext().getCacheDir());
                                    return 0;
                                }

                                @Override
                                protected void onPreExecute() {
                                    loadingDialog.show("请稍候...");
                                }

                                @Override
                                protected void onPostExecute(int task) {
                                    // The guard skips dismiss when the dialog is no longer
                                    // showing; the success toast appears regardless, since
                                    // doInBackground reports nothing about the deletions.
                                    if (loadingDialog.isShowing()) loadingDialog.dismiss();
                                    MessageHelper.showToast("清除缓存成功");
                                }
                            }.execute();
                        }
                    }
                });
            } else if (v == mFeedbackView) {
                SettingCommonActivity.toSettingActivity(getContext(), FeedbackFragment.class);
            } else if (v == mUpdateView) {
                SettingCommonActivity.toSettingActivity(getContext(), UpdateSettingFragment.class);
            } else if (v == mAboutView) {
                SettingCommonActivity.toSettingActivity(getContext(), AboutUsFragmentNew.class);
            } else if (v == mLogoutView) {
                USER user = UserHelper.getCurrentUser();
                // A logged-in user without a password is sent to add one and no logout happens; a
                // null user, or one with a password, goes straight to the confirmation.
                if (user != null && !user.hasPassword()) {
                    PasswordAddFragment.fromLogout(getContext());
                    return;
                }
                MessageHelper.showConfirmDialog(getContext(), "温馨提示", "确定退出当前账号？", new MessageHelper.ButtonCallback() {
                    @Override
                    public void onCallback(int index) {
                        if (index == 1) {
                            // Logout completes before the activity is finished, and only after the
                            // confirming index 1.
                            UserLogout.logout(getContext());
                            getActivity().finish();
                        }
                    }
                });
            }
        }

        @Override
        protected void onShow() {
            super.onShow();

            // Badges are recomputed on every show so they follow any change in update state while
            // the page was hidden.
            loadData();
        }
    }
}
