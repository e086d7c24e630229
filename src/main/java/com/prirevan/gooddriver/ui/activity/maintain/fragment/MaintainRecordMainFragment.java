/*
 * Hosts a vehicle's maintenance records in two tabs, by time and by project, with an add button in
 * the top bar. The view sets up both tab labels and a child fragment manager, reads the vehicle,
 * and then opens the time tab. The manager builds each tab's fragment on demand from its tag and
 * pairs that tag with its label view. Clicking a label switches to its tab.
 */
package com.prirevan.gooddriver.ui.activity.maintain.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.CommonFragmentManager;
import com.prirevan.gooddriver.ui.fragment.CommonFragmentManagerOfChild;
import com.prirevan.gooddriver.ui.mirror.R;

/**
 * 维护记录界面
 */
public class MaintainRecordMainFragment extends VehicleCommonActivity.BaseVehicleFragment
{

    /**
     * Builds an intent that carries the vehicle id for this fragment class, marks it with
     * setNoScrollView, and starts the hosting screen.
     */
    public static void start(Context context, int UV_ID)
    {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, MaintainRecordMainFragment.class, UV_ID);
        CommonFragmentActivity.setNoScrollView(intent);
        CommonTopFragmentActivity.BaseCommonFragment.startFragment(context, intent);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
    {
        /**
         * Keys passed to mCommonFragmentManager; getFragment and getIndicatorView both map them to
         * their tab.
         */
        private static final String TAG_TIME = "TAG_TIME";
        private static final String TAG_PROJECT = "TAG_PROJECT";

        private TextView mTimeTextView = null;
        private TextView mProjectTextView = null;

        private CommonFragmentManager mCommonFragmentManager = null;

        private USER_VEHICLE mVehicle;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.fragment_main_maintain_record);

            setTopView("保养记录", getString(com.prirevan.gooddriver.ui.mirror.R.string.common_add), true);
            setRightClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Opens the new-record form for this vehicle. It reads mVehicle at click time,
                    // which is after the constructor has set it.
                    MaintainRecordAddFragment.start(getContext(), mVehicle.getUV_ID());
                }
            });

            initView();

            // getFragment reads mVehicle, so mVehicle has to be set before the first showFragment
            // call below.
            mVehicle = getVehicle();

            mCommonFragmentManager.showFragment(TAG_TIME);
        }

        private void initView()
        {
            mTimeTextView = (TextView) findViewById(R.id.fragment_java_maintain_record_time);
            mTimeTextView.setText("按时间");
            mTimeTextView.setOnClickListener(this);

            mProjectTextView = (TextView) findViewById(R.id.fragment_java_maintain_record_project);
            mProjectTextView.setText("按项目");
            mProjectTextView.setOnClickListener(this);

            mCommonFragmentManager = new CommonFragmentManagerOfChild(MaintainRecordMainFragment.this, R.id.fragment_java_maintain_record_fl)
            {
                @Override
                protected Fragment getFragment(String tag)
                {
                    // Any tag other than the two constants throws IllegalArgumentException. This
                    // class only ever passes TAG_TIME or TAG_PROJECT.
                    if (TAG_TIME.equals(tag))return MaintainRecordFragment.newInstance(mVehicle.getUV_ID());
                    else if (TAG_PROJECT.equals(tag))return MaintainProjectFragment.newInstance(mVehicle.getUV_ID());
                    else throw new IllegalArgumentException("tag " + tag + " no support");
                }

                @Override
                protected View getIndicatorView(Fragment f, String tag)
                {
                    if (TAG_TIME.equals(tag))return mTimeTextView;
                    else if (TAG_PROJECT.equals(tag))return mProjectTextView;
                    else throw new IllegalArgumentException("tag " + tag + " no support");
                }
            };
        }

        // ********************************** 事件区 **********************************

        @Override
        public void onClick(View v)
        {
            if (v == mTimeTextView)
            {
                mCommonFragmentManager.showFragment(TAG_TIME);
            }
            else if (v == mProjectTextView)
            {
                mCommonFragmentManager.showFragment(TAG_PROJECT);
            }
        }


    }
}
