/*
 * A toggle screen for one boolean navigation map-data setting. The starting value comes from the
 * Boolean class-name extra and is false when absent. It sets the checkbox, and setView picks the
 * matching preview image. Each checkbox click updates the image at once. On back, a result is set
 * only when the checkbox differs from the starting value. Otherwise the screen leaves without
 * setting one.
 */
package com.prirevan.gooddriver.ui.activity.navi.fragment.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.prirevan.gooddriver.ui.activity.setting.SettingCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

public class NaviMapDataSettingFragment extends SettingCommonActivity.BaseSettingFragment
{
    public static Intent getIntent(Context context, boolean isDataOn)
    {
        Intent intent = SettingCommonActivity.getSettingIntent(context, NaviMapDataSettingFragment.class);
        return intent.putExtra(Boolean.class.getName(), isDataOn);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView
    {
        private CheckBox mCheckBox = null;
        private ImageView mImageView = null;

        /**
         * The starting value, kept unchanged so onBackPressed can tell whether the user changed
         * it.
         */
        private final boolean isDataOn;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.fragment_navi_map_data);

            // initView must come first, because setView needs mImageView.
            initView();

            isDataOn = getDataFromIntent();

            mCheckBox.setChecked(isDataOn);
            setView(isDataOn);
        }

        private boolean getDataFromIntent()
        {
            Intent intent = NaviMapDataSettingFragment.this.getActivity().getIntent();
            return intent.getBooleanExtra(Boolean.class.getName(), false);
        }

        private void initView()
        {
            mCheckBox = (CheckBox) findViewById(R.id.fragment_navi_map_data_cb);
            mCheckBox.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // By the time onClick runs, the CheckBox has already toggled its checked
                    // state, so the image follows the new value.
                    if (view == mCheckBox)
                        setView(mCheckBox.isChecked());
                }
            });

            mImageView = (ImageView) findViewById(R.id.fragment_navi_map_data_iv);
        }

        private void setView(boolean isDataOn)
        {
            mImageView.setImageResource(isDataOn ? R.drawable.setting_traffic_show : R.drawable.setting_traffic_hide);
        }

        @Override
        protected boolean onBackPressed()
        {
            if (isDataOn != mCheckBox.isChecked())
            {
                Intent intent = new Intent();
                // In this branch the checkbox differs from isDataOn, so !isDataOn equals the
                // current checked state. For example, starting true and unchecking returns false.
                intent.putExtra(Boolean.class.getName(), !isDataOn);
                NaviMapDataSettingFragment.this.getActivity().setResult(Activity.RESULT_OK, intent);
            }

            // The base handles the rest of back navigation whether or not a result was set.
            return super.onBackPressed();
        }
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Sets the header title before the content view is built.
        getHeadActivity().setTopView("导航地图数显");
        return new FragmentView(inflater, container, savedInstanceState);
    }
}
