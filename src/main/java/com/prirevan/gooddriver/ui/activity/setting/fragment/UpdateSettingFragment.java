/*
 * Shows one checkbox that mirrors and edits the automatic update-check preference in
 * UpdateSettings.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.prefs.UpdateSettings;
import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

public class UpdateSettingFragment extends SettingCommonActivity.BaseSettingFragment {

    public static Fragment newInstance() {
        return new UpdateSettingFragment();
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getHeadActivity().setTopView("升级设置");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView {

        private CheckBox mAutoCheckBox = null;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_setting_update);

            mAutoCheckBox = (CheckBox) findViewById(R.id.fragment_setting_update_auto_cbox);
            // A click listener rather than a checked-change listener, so only user clicks store
            // the new checked state.
            mAutoCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UpdateSettings.setAutoCheck(getContext(), mAutoCheckBox.isChecked());
                }
            });

            // The initial state is loaded after the listener is attached; the programmatic
            // setChecked fires no click listener, so the stored value is not written back.
            mAutoCheckBox.setChecked(UpdateSettings.isAutoCheck(getContext()));
        }
    }
}
