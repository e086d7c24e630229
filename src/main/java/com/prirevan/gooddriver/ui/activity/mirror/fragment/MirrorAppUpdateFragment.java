/*
 * Screen that shows the installed version next to the latest known version and drives the update
 * flow from a single button. Each time it is shown, it fills the views from AppVersion.getCurrent.
 * Pressing the button does one of three things: it fetches the latest version from the server,
 * opens the installer for an already downloaded APK, or starts a download and shows a dialog. The
 * AppVersion last passed to setVersion is kept as the button's tag, which is the state shared
 * between rendering and the click handler.
 */
package com.prirevan.gooddriver.ui.activity.mirror.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prirevan.gooddriver.capture.AppVersion;
import com.prirevan.gooddriver.net.task.AppUpdateManager;
import com.prirevan.gooddriver.net.task.GetLastAppVersionTask;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.mirror.MirrorCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.util.AppUtils;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.NumberFormatter;

import java.io.File;

/**
 * 后视镜程序升级界面
 *
 */
public class MirrorAppUpdateFragment extends MirrorCommonActivity.BaseMirrorFragment {
    /**
     * 启动程序升级界面
     *
     * @param context context
     */
    public static void start(Context context) {
        // No vehicle id is passed, so the intent has no UV_ID extra.
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(MirrorCommonActivity.getMirrorIntent(context, MirrorAppUpdateFragment.class)));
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
        private Button mUpdateButton;
        private TextView mVersionTextView;
        private TextView mUpdateTextView;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_mirror_app_update);
            initView();
        }

        private void initView() {
            mVersionTextView = (TextView) findViewById(R.id.mirror_app_update_version_tv);
            mUpdateButton = (Button) findViewById(R.id.mirror_app_update_bt);
            mUpdateButton.setOnClickListener(this);
            mUpdateTextView = (TextView) findViewById(R.id.mirror_app_update_new_tv);
        }

        /**
         * 加载版本
         */
        private void loadVersion() {
            // Only success is handled here. A null result, or a version that is not newer than the
            // installed one, triggers the up-to-date toast. setVersion runs in every success case,
            // so the views reflect the server answer, including null.
            new GetLastAppVersionTask().start(new DialogTaskListener(getContext()) {
                @Override
                public void onSucceed(Object result) {
                    AppVersion lastApp = (AppVersion) result;
                    if (lastApp == null || !lastApp.isNewerThanInstalled(FragmentView.this.getContext()))
                        MessageHelper.showToast("已是最新版本");
                    setVersion(lastApp);
                }
            });
        }

        /**
         * 设置版本
         *
         * @param lastVersion 最新版本
         */
        private void setVersion(AppVersion lastVersion) {
            // The tag is read back in onClick to decide between checking again, installing and
            // downloading.
            mUpdateButton.setTag(lastVersion);
            // setText replaces earlier content, so the appends below start from a fresh text each
            // time instead of piling up across repeated calls.
            mVersionTextView.setText("当前版本：v" + AppUtils.getVersionName(getContext()));
            // When no version is known, the button offers a check and the detail text is cleared.
            if (lastVersion == null) {
                mUpdateButton.setText("检测更新");
                mUpdateButton.setSelected(false);
                mUpdateButton.setTextColor(getContext().getResources().getColor(R.color.common_white));
                mUpdateTextView.setText(null);
            } else {
                Resources res = getContext().getResources();
                int mirror_common_blue = res.getColor(R.color.mirror_common_blue);
                boolean isNewer = lastVersion.isNewerThanInstalled(getContext());
                if (isNewer) {
                    // If the newer version's APK is already on disk, a highlighted "downloaded"
                    // line is added under the current version and the button offers an immediate
                    // update. Without the file, the button offers a download.
                    if (lastVersion.getApkFile(getContext()).exists()) {
                        mVersionTextView.append("\n");
                        SpannableString sp = new SpannableString("您已下载最新版本");
                        sp.setSpan(new ForegroundColorSpan(mirror_common_blue), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        sp.setSpan(new AbsoluteSizeSpan(res.getDimensionPixelSize(R.dimen.mirror_title)), 0, sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mVersionTextView.append(sp);
                        mUpdateButton.setText("立即更新");
                    } else
                        mUpdateButton.setText("下载更新");
                    mUpdateButton.setSelected(false);
                    mUpdateButton.setTextColor(res.getColor(R.color.common_white));
                } else {
                    // When the app is up to date, the button is selected and greyed; this is the
                    // only branch that sets selected to true.
                    mUpdateButton.setText("已是最新版本");
                    mUpdateButton.setSelected(true);
                    mUpdateButton.setTextColor(res.getColor(R.color.common_custom_black8));
                }

                SpannableString sp = new SpannableString("最新版本：" + lastVersion.getShortVersionName());
                // The colour span from 0 to 5 covers exactly the five-character label before the
                // value, so the value keeps the default colour; the same range is used for each
                // label below.
                sp.setSpan(new ForegroundColorSpan(mirror_common_blue), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mUpdateTextView.setText(sp);
                sp = new SpannableString("发布时间：" + DateUtils.formatDate(lastVersion.getUpdateTime(), "yyyy-MM-dd"));
                sp.setSpan(new ForegroundColorSpan(mirror_common_blue), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Entries are separated by single line breaks when the update description follows,
                // and by a blank line otherwise.
                if (isNewer)
                    mUpdateTextView.append("\n");
                else
                    mUpdateTextView.append("\n\n");
                mUpdateTextView.append(sp);
                // The size is divided by 1024 before formatting; for example, 1536 becomes 1.5,
                // which is passed to NumberFormatter.formatShortest1 and followed by M.
                sp = new SpannableString("文件大小：" + NumberFormatter.formatShortest1(lastVersion.getUpdateSize() / 1024f) + "M");
                sp.setSpan(new ForegroundColorSpan(mirror_common_blue), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (isNewer)
                    mUpdateTextView.append("\n");
                else
                    mUpdateTextView.append("\n\n");
                mUpdateTextView.append(sp);
                // Only a newer version lists its description, under its own highlighted label.
                if (isNewer) {
                    sp = new SpannableString("更新内容：");
                    sp.setSpan(new ForegroundColorSpan(mirror_common_blue), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mUpdateTextView.append("\n");
                    mUpdateTextView.append(sp);
                    mUpdateTextView.append("\n");
                    mUpdateTextView.append(lastVersion.getDescription());
                }
            }
        }

        @Override
        public void onClick(View v) {
            if (v == mUpdateButton) {
                AppVersion lastVersion = (AppVersion) mUpdateButton.getTag();
                // A missing or not-newer tag means there is nothing to install, so the click asks
                // the server again; that reply re-renders the screen through setVersion.
                if (lastVersion == null || !lastVersion.isNewerThanInstalled(getContext())) {
                    loadVersion();
                    return;
                }
                File apkFile = lastVersion.getApkFile(getContext());
                // An existing APK goes straight to the installer; otherwise the download starts
                // and the mirror download dialog is shown.
                if (apkFile.exists()) {
                    Intent installIntent = AppUtils.getInstallIntent(getContext(), apkFile);
                    ActivityUtil.startActivity(getContext(), installIntent);
                } else {
                    AppUpdateManager.download(getContext(), lastVersion);
                    AppUpdateManager.showMirrorDownloadDialog(getContext());
                }
            }
        }

        @Override
        protected void onShow() {
            super.onShow();
            // Runs on every show, so the views are rebuilt each time the page appears; a null from
            // AppVersion.getCurrent leaves the button on the check label.
            setVersion(AppVersion.getCurrent(getContext()));
        }
    }
}
