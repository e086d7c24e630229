/*
 * Displays a permission settings page driven by a PermissionSetting obtained for the current
 * context. The view reads the setting once at construction. It shows or hides the auto-start and
 * sleep rows, together with their tip texts, according to the setting's checks, and shows the
 * guide row's container only when the setting asks for a guide. Clicks on the two rows hand off to
 * the setting's own navigation, while the guide opens a titled web page whose path carries the
 * system type and brand.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.ui.activity.common.CommonTitleWebViewActivity;
import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.activity.setting.fragment.permission.PermissionSetting;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

public class SettingPermissionFragment extends SettingCommonActivity.BaseSettingFragment {

    public static Fragment newInstance() {
        return new SettingPermissionFragment();
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getHeadActivity().setTopView("优驾权限设置");
        // Recolors the host activity's root layout, not only this fragment's view.
        getHeadActivity().getRootLayout().setBackgroundColor(Color.parseColor("#F7F7F7"));
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        private PermissionSetting mSetting;

        private View mAutoStartView = null;
        private TextView mAutoStartTipTextView = null;
        private View mSleepView = null;
        private TextView mSleepTipTextView = null;
        private View mGuideView = null;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_setting_permission);

            initView();

            // Must follow initView because it writes to the views initView looks up; it also
            // stores the setting that onClick later uses.
            setData(PermissionSetting.getPermissionSetting(getContext()));
        }

        private void initView() {
            mAutoStartView = findViewById(R.id.fragment_setting_permission_auto_start_rl);
            mAutoStartView.setOnClickListener(this);
            mAutoStartTipTextView = (TextView) findViewById(R.id.fragment_setting_permission_auto_start_tip_tv);

            mSleepView = findViewById(R.id.fragment_setting_permission_sleep_rl);
            mSleepView.setOnClickListener(this);
            mSleepTipTextView = (TextView) findViewById(R.id.fragment_setting_permission_sleep_tip_tv);

            mGuideView = findViewById(R.id.fragment_setting_permission_guide_tv);
            mGuideView.setOnClickListener(this);
        }

        private void setData(PermissionSetting setting) {
            mSetting = setting;

            if (setting.checkAutoStart()) {
                mAutoStartView.setVisibility(View.VISIBLE);
                mAutoStartTipTextView.setVisibility(View.VISIBLE);
            } else {
                mAutoStartView.setVisibility(View.GONE);
                mAutoStartTipTextView.setVisibility(View.GONE);
            }
            // Tip text is set even when the row is hidden, so the text view always holds the
            // current string.
            mAutoStartTipTextView.setText(setting.getAutoStartTipString());

            if (setting.checkSleep()) {
                mSleepView.setVisibility(View.VISIBLE);
                mSleepTipTextView.setVisibility(View.VISIBLE);
            } else {
                mSleepView.setVisibility(View.GONE);
                mSleepTipTextView.setVisibility(View.GONE);
            }
            // The same pattern as above: visibility follows checkSleep, and the text is filled in
            // either way.
            mSleepTipTextView.setText(setting.getSleepTipString());

            if (setting.showGuide()) {
                ((View) mGuideView.getParent()).setVisibility(View.VISIBLE);
            } else {
                ((View) mGuideView.getParent()).setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (v == mAutoStartView) {
                mSetting.toAutoStart();
            } else if (v == mSleepView) {
                mSetting.toSleep();
            } else if (v == mGuideView) {
                // The system type fills placeholder 1 and the brand placeholder 2 of the path.
                CommonTitleWebViewActivity.start(getContext(), String.format("https://api.service.example/WebServices/PermissionSetting/%1$s/%2$s", mSetting.getSystemType().getType(), mSetting.getSystemType().getBrand()));
            }
        }
    }
}
