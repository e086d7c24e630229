/*
 * Shows a fixed notice page inside the settings host activity, setting its title and inflating a
 * layout whose confirm button closes the activity.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

/**
 * 连接提醒页
 */
public class ConnectAlarmFragment extends SettingCommonActivity.BaseSettingFragment {

    public static Fragment newInstance() {
        return new ConnectAlarmFragment();
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater layoutInflater, ViewGroup viewGroup,
                                                      Bundle bundle) {
        getHeadActivity().setTopView("稳定性重要提示");
        return new FragmentView(layoutInflater, viewGroup, bundle);
    }

    /**
     * Holds only the confirm button and registers itself as that button's click listener in the
     * constructor.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        private Button mEnsureButton;

        FragmentView(LayoutInflater layoutInflater,
                     ViewGroup viewGroup, Bundle bundle) {
            super(layoutInflater, viewGroup, bundle, R.layout.fragment_connect_alarm);
            mEnsureButton = (Button) findViewById(R.id.connect_alarm_ensure_but);
            mEnsureButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only the confirm button is registered here, and tapping it finishes the whole host
            // activity, which closes this page with it.
            if (v == mEnsureButton) {
                ConnectAlarmFragment.this.getActivity().finish();
            }
        }
    }
}
