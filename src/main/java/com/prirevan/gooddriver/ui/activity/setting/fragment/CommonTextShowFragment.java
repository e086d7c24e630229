/*
 * Shows one of several text documents loaded through AssetDocs, chosen by an int extra on the host
 * activity's intent. start puts the type into a settings intent; the view reads it back, loads the
 * matching text and title, and finishes the activity when the type matches no case.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.prefs.AssetDocs;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

/**
 * 通用显示模版
 */
public class CommonTextShowFragment extends SettingCommonActivity.BaseSettingFragment {
    /**
     * Intent extra key shared by start, which writes the type, and getDataFromIntent, which reads
     * it.
     */
    private static final String TYPE_KEY = "show_text_type";

    public static Fragment newInstance() {
        return new CommonTextShowFragment();
    }

    /**
     * Default when the extra is missing; it matches no case in initView, so the page closes.
     */
    private static final int TYPE_NONE = 0;

    /**
     * Public values that callers pass to start; each selects one case in initView.
     */
    public static final int TYPE_RULE = 6;
    public static final int TYPE_PRIVACY = 7;
    public static final int TYPE_ABOUT_US = 8;
    public static final int TYPE_CONTACT_US = 9;
    public static final int TYPE_VEHICLE_STATE = 10;

    public static void start(Context context, int type) {
        Intent intent = SettingCommonActivity.getSettingIntent(context, CommonTextShowFragment.class);
        intent.putExtra(TYPE_KEY, type);
        ActivityUtil.startActivity(context, intent);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                                                      Bundle bundle) {
        // The title is cleared here and set by initView once the type is known.
        setTopView("");
        return new FragmentView(layoutInflater, viewGroup, bundle);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView {
        private int mType = TYPE_NONE;

        FragmentView(LayoutInflater layoutInflater,
                     ViewGroup viewGroup, Bundle bundle) {
            super(layoutInflater, viewGroup, bundle, R.layout.activity_common_text_show);
            // The type must be read before initView switches on it.
            getDataFromIntent();
            initView();
        }

        private void getDataFromIntent() {
            mType = CommonTextShowFragment.this.getActivity().getIntent().getIntExtra(TYPE_KEY, TYPE_NONE);
        }

        private void initView() {
            String textContent = null;
            String showText = null;

            switch (mType) {
                case TYPE_RULE: // 使用条款
                    textContent = AssetDocs.loadUseRule(getContext());
                    showText = "使用条款";
                    break;
                case TYPE_PRIVACY: // 隐私政策
                    textContent = AssetDocs.loadPrivacyPolicy(getContext());
                    showText = "隐私政策";
                    break;
                case TYPE_ABOUT_US: // 关于我们
                    textContent = AssetDocs.loadAboutUs(getContext());
                    showText = "关于我们";
                    break;
                case TYPE_CONTACT_US: // 联系我们
                    textContent = AssetDocs.loadContactUs(getContext());
                    showText = "联系我们";
                    break;
                case TYPE_VEHICLE_STATE:
                    textContent = AssetDocs.loadVehicleStateAbout(getContext());
                    showText = "声明";
                    break;
            }

            // showText stays null only when no case matched, so an unknown type closes the host
            // activity instead of showing an empty page; a matched case sets the title and puts
            // the loaded text into the single TextView.
            if (showText != null) {
                CommonTextShowFragment.this.setTopView(showText);
                ((TextView) findViewById(R.id.common_text_show_tv)).setText(textContent);
            } else {
                CommonTextShowFragment.this.getActivity().finish();
            }
        }
    }
}
