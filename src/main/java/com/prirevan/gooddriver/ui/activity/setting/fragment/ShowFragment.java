/*
 * Shows any static layout under a title. start puts a layout id and a title into the settings
 * intent and launches it. onCreateFragmentView reads both back, sets the title and inflates that
 * layout in an anonymous view with no behavior of its own.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

public class ShowFragment extends SettingCommonActivity.BaseSettingFragment {

    public static Fragment newInstance() {
        return new ShowFragment();
    }

    public static void start(Context context, int layoutId, String title) {
        Intent intent = SettingCommonActivity.getSettingIntent(context, ShowFragment.class);
        intent.putExtra("_layout_id_", layoutId);
        intent.putExtra("_title_", title);
        ActivityUtil.startActivity(context, intent);
    }

    @Override
    protected String getPageName() {
        // Includes the passed title so different uses of this screen get distinct page names.
        return super.getPageName() + ":" + getActivity().getIntent().getStringExtra("_title_");
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intent intent = getActivity().getIntent();
        setTopView(intent.getStringExtra("_title_"));
        // A missing layout id defaults to 0, which is passed unchanged to the inflating base view.
        return new CommonFragment.CommonFragmentView(inflater, container, savedInstanceState, intent.getIntExtra("_layout_id_", 0)) {
        };
    }
}
