/*
 * Builds the settings about screen. onCreateFragmentView sets the title and creates FragmentView,
 * whose constructor finds and wires the rows, then fills in the version name and update badge. All
 * row clicks pass through one onClick, which opens the guide, runs a version check or opens a text
 * page. The version check either returns to a download already running or asks for the latest
 * version and offers an update dialog. Subclasses supply isMirror, which hides the guide and
 * about-us rows, and toGuideApp.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.module.rearview.RearviewController;
import com.prirevan.gooddriver.task.Callback;
import com.prirevan.gooddriver.capture.AppVersion;
import com.prirevan.gooddriver.net.task.GetLastAppVersionTask;
import com.prirevan.gooddriver.net.task.AppUpdateManager;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.util.AppVersionUtil;

public abstract class AboutUsFragmentNew_ extends SettingCommonActivity.BaseSettingFragment
{

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The top bar title is set each time the view is built.
        getHeadActivity().setTopView("关于优驾");

        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * 关于我们
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
    {
        /**
         * Views are looked up and wired before loadData runs, because loadData writes to the
         * version fields.
         */
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.fragment_setting_about_new);
            initView();
            loadData();
        }

        private TextView mVersionNameTextView = null;
        private View mGuideView = null;
        private View mVersionView = null;
        private View mVersionNewView = null;
        private TextView mRuleView = null;
        private TextView mPrivacyView = null;
        private View mAboutUsView = null;
        private View mContactView = null;

        private void initView()
        {
            mVersionNameTextView = (TextView) findViewById(R.id.setting_about_version_name_tv);

            mGuideView = findViewById(R.id.setting_about_function_tv);
            mGuideView.setOnClickListener(this);

            mVersionView = findViewById(R.id.setting_about_version_tv);
            mVersionView.setOnClickListener(this);

            mVersionNewView = findViewById(R.id.setting_about_version_new_iv);
            // The new-version badge starts hidden; loadData or a successful check may show it.
            mVersionNewView.setVisibility(View.GONE);

            mAboutUsView = findViewById(R.id.setting_about_us_tv);
            mAboutUsView.setOnClickListener(this);

            mContactView = findViewById(R.id.setting_about_contact_tv);
            mContactView.setOnClickListener(this);

            // In mirror mode the guide and about-us rows are hidden through their parent
            // containers, while their click listeners stay set.
            if (isMirror())
            {
                ((View) mGuideView.getParent()).setVisibility(View.GONE);

                ((View) mAboutUsView.getParent()).setVisibility(View.GONE);
            }

            mRuleView = (TextView) findViewById(R.id.setting_about_rule_tv);
            mRuleView.setOnClickListener(this);

            mPrivacyView = (TextView) findViewById(R.id.setting_about_privacy_tv);
            mPrivacyView.setOnClickListener(this);

            // The layout text is wrapped in u tags and parsed by Html.fromHtml so the rule and
            // privacy links appear underlined.
            mRuleView.setText(Html.fromHtml("<u>" + mRuleView.getText().toString() + "</u>"));
            mPrivacyView.setText(Html.fromHtml("<u>" + mPrivacyView.getText().toString() + "</u>"));
        }

        private void loadData()
        {
            mVersionNameTextView.setText("V" + AppVersionUtil.getVersionName(getContext()));
            // The badge follows the update state that AppVersion reports from the context; no
            // version task runs here.
            mVersionNewView.setVisibility(AppVersion.isUpdateAvailable(getContext()) ? View.VISIBLE : View.GONE);
        }

        private void onCheckVersionClick()
        {
            // While a download is running, no new check starts: with the rearview module enabled
            // the download dialog is shown again, and otherwise a toast says it is downloading.
            if (AppUpdateManager.isDownloading())
            {
                if (RearviewController.isEnabled(getContext()))
                {
                    AppUpdateManager.showMirrorDownloadDialog(getContext());
                } else
                {
                    MessageHelper.showToast("正在下载中");
                }
                return;
            }

            GetLastAppVersionTask task = new GetLastAppVersionTask();
            // The version task reports through a DialogTaskListener bound to this context, and
            // only the success path is handled here.
            task.start(new DialogTaskListener(getContext())
            {

                @Override
                public void onSucceed(Object result)
                {
                    AppVersion versionUpdate = (AppVersion) result;
                    // A null result, or a version not newer than the installed one, shows the
                    // already-latest toast.
                    if (versionUpdate == null || !versionUpdate.isNewerThanInstalled(FragmentView.this.getContext()))
                    {
                        MessageHelper.showToast("当前版本已经是最新版本");
                    } else
                    {
                        mVersionNewView.setVisibility(View.VISIBLE);
                        // The callback stays null unless the rearview module is enabled; in that
                        // case it opens the mirror download dialog when the update dialog calls
                        // back.
                        Callback<Void> checkedVersionCallback = null;
                        if (RearviewController.isEnabled(FragmentView.this.getContext()))
                        {
                            checkedVersionCallback = new Callback<Void>()
                            {
                                @Override
                                public void callback(Void value)
                                {
                                    AppUpdateManager.showMirrorDownloadDialog(FragmentView.this.getContext());
                                }
                            };
                        }
                        AppUpdateManager.showOptionalUpdateDialog(FragmentView.this.getContext(), versionUpdate, false, checkedVersionCallback);
                    }
                }
            });
        }

        @Override
        public void onClick(View v)
        {
            // Clicks are matched by view identity against the fields set in initView. Each text
            // row opens CommonTextShowFragment with its own numeric code, and unmatched views are
            // ignored.
            if (v == mGuideView)
            {
                toGuideApp();
            } else if (v == mVersionView)
            {
                onCheckVersionClick();
            } else if (v == mRuleView)
            {
                CommonTextShowFragment.start(getContext(), 6);
            } else if (v == mPrivacyView)
            {
                CommonTextShowFragment.start(getContext(), 7);
            } else if (v == mAboutUsView)
            {
                CommonTextShowFragment.start(getContext(), 8);
            } else if (v == mContactView)
            {
                CommonTextShowFragment.start(getContext(), 9);
            }
        }
    }

    /**
     * Called when the guide row is clicked.
     */
    protected abstract void toGuideApp();

    /**
     * Read once in initView while the view is built, so the answer must not depend on state set
     * later.
     */
    protected abstract boolean isMirror();

}
