/*
 * Hub screen for tire sensor matching: four wheel panels, each with a learn button that opens the
 * learning screen for that wheel index and a sensor type. The view reads the page type, refreshes
 * the auto-connect state, builds the panels, then fetches the vehicle. Each resume shows the last
 * match time stored for the device code. All four panels share one sensor type. It is worked out
 * from the device on the first tap, or chosen in a dialog, then reused for later taps. From the
 * guide page, back opens the main activity unless the device is bound in one of three checked
 * modes.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.tire.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.obd.command.ObdCodeFormatter;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.prefs.CommonConfigStore;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.main.MainFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.util.DateUtils;

import java.util.Date;

public class VehicleTireLearnMainFragment extends VehicleCommonActivity.BaseVehicleFragment
{
    /**
     * The page type is passed as the "PAGE_TYPE" extra. PAGE_NORMAL keeps default back handling,
     * and PAGE_WEB_GUIDE routes back as described in onBackPressed.
     */
    public static final int PAGE_NORMAL = 0;
    public static final int PAGE_WEB_GUIDE = 1;//引导页面

    /**
     * Builds the vehicle intent for uvId, adds the page type, turns off scrolling and starts the
     * activity.
     */
    public static void start(Context context, int uvId, int pageType)
    {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, VehicleTireLearnMainFragment.class, uvId);
        intent.putExtra("PAGE_TYPE", pageType);
        CommonFragmentActivity.setNoScrollView(intent);
        ActivityUtil.startActivity(context, intent);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        setTopView("传感器匹配");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView
    {
        private TextView mTimeTextView = null;
        private TireView mLeftTopTireView = null, mRightTopTireView = null, mLeftBottomTireView = null, mRightBottomTireView = null;
        /**
         * 0 means the sensor type is not known yet. Once a tap sets it to 1, 2 or 3, it is never
         * reset, so later taps reuse it.
         */
        private int mType = 0;

        private int mPageType = PAGE_NORMAL;
        private USER_VEHICLE mVehicle;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.ac_vehicle_tire_learn_main);
            Intent intent = VehicleTireLearnMainFragment.this.getActivity().getIntent();
            mPageType = intent.getIntExtra("PAGE_TYPE", PAGE_NORMAL);
            AutoConnectManager.getInstance().refreshState();
            initView();
            // mVehicle is used only in loadData and the click handlers, not while initView builds
            // the panels.
            mVehicle = getVehicle();
        }

        private void initView()
        {
            mTimeTextView = (TextView) findViewById(R.id.actvlm_time_tv);

            mLeftTopTireView = new TireView(0);
            mLeftTopTireView.loadData();

            mRightTopTireView = new TireView(1);
            mRightTopTireView.loadData();

            mLeftBottomTireView = new TireView(2);
            mLeftBottomTireView.loadData();

            mRightBottomTireView = new TireView(3);
            mRightBottomTireView.loadData();
        }

        private void loadData()
        {
            // A time of 0 hides the label. This happens when there is no device, or when the store
            // returns 0 for its code.
            long time = 0;
            if (mVehicle.getDEVICE() != null)
                time = CommonConfigStore.getTireLearn(getContext(), mVehicle.getDEVICE().getD_MARK_CODE());

            if (time == 0)
            {
                mTimeTextView.setVisibility(View.GONE);
            }
            else
            {
                mTimeTextView.setVisibility(View.VISIBLE);
                mTimeTextView.setText("最新匹配时间：" + DateUtils.formatDate(new Date(time), "yyyy-MM-dd HH:mm:ss"));
            }
        }

        private void toLearn(int index)
        {
            // Passes the vehicle id, the wheel index and the shared sensor type to the learning
            // screen.
            VehicleTireLearningFragment.start(getContext(), mVehicle.getUV_ID(), index, mType);
        }

        @Override
        protected boolean onBackPressed()
        {
            // Only the guide page gets special handling: back proceeds normally only when the
            // device passes one of the three bind checks.
            if (mPageType == PAGE_NORMAL)
            {
                return super.onBackPressed();
            }
            else
            {
                if (VehicleTireLearnMainFragment.this.getVehicle().getDEVICE() != null
                        && (VehicleTireLearnMainFragment.this.getVehicle().getDEVICE().isBindWebNormalDevice()
                        || VehicleTireLearnMainFragment.this.getVehicle().getDEVICE().isBindWeb4GNormalDevice()
                        || VehicleTireLearnMainFragment.this.getVehicle().getDEVICE().isBindAdvancedYDevice()))
                {
                    return super.onBackPressed();
                }
                else
                {
                    // Otherwise it opens the main activity and returns false instead of running
                    // the default back handling.
                    ActivityUtil.startActivity(getContext(), MainFragmentActivity.class);
                    return false;
                }
            }
        }

        @Override
        protected void onResume()
        {
            // Reloaded on every resume, so the time is current after returning from the learning
            // screen.
            loadData();
            super.onResume();
        }

        /**
         * Binds one wheel panel, found by its index, and starts learning for that index when its
         * button is tapped.
         */
        private class TireView implements View.OnClickListener
        {
            private LinearLayout mMainLinearLayout = null;
            private TextView mResultTextView = null;
            private TextView mLearnButton = null;
            private int index;

            private TireView(int index)
            {
                this.index = index;
                ObdCodeFormatter.checkIndex(index);

                // Index 0 to 3 maps to left-top, right-top, left-bottom and right-bottom, the same
                // order used for toLearn.
                switch (index)
                {
                    case 0:
                        mMainLinearLayout = (LinearLayout) VehicleTireLearnMainFragment.FragmentView.this.findViewById(R.id.ctvli_left_top);
                        break;
                    case 1:
                        mMainLinearLayout = (LinearLayout) VehicleTireLearnMainFragment.FragmentView.this.findViewById(R.id.ctvli_right_top);
                        break;
                    case 2:
                        mMainLinearLayout = (LinearLayout) VehicleTireLearnMainFragment.FragmentView.this.findViewById(R.id.ctvli_left_bottom);
                        break;
                    case 3:
                        mMainLinearLayout = (LinearLayout) VehicleTireLearnMainFragment.FragmentView.this.findViewById(R.id.ctvli_right_bottom);
                        break;
                }
                mResultTextView = (TextView) mMainLinearLayout.findViewById(R.id.ctvli_result_tv);

                mLearnButton = (Button) mMainLinearLayout.findViewById(R.id.ctvli_learn_btn);
                mLearnButton.setOnClickListener(this);
            }

            private void loadData()
            {
                // The result line shows the wheel name for this index.
                mResultTextView.setText(ObdCodeFormatter.getWheelName(index));
            }

            @Override
            public void onClick(View v)
            {
                if (v == mLearnButton)
                {
                    // Works out the type from the device only while it is unknown and a device
                    // exists. Types 13, 14, 15, 9 and 11, and types 5 or 6 with P_MODULE 3, leave
                    // it at 0. Types 5 and 6 otherwise set it to 2 and 3. Any other device type
                    // sets it to 1. Example: type 6 with P_MODULE 1 sets 3 and starts learning
                    // directly.
                    if (FragmentView.this.mType == 0 && mVehicle.getDEVICE() != null)
                    {
                        DEVICE deviceBean = mVehicle.getDEVICE();
                        switch (deviceBean.getType())
                        {
                            case 13:
                            case 14:
                            case 15:
                                break;
                            case 5:
                            case 6:
                                if (deviceBean.getP_MODULE() == 3)
                                {
                                    break;
                                }
                                if (deviceBean.getType() == 5)
                                {
                                    FragmentView.this.mType = 2;
                                }
                                else
                                {
                                    FragmentView.this.mType = 3;
                                }
                                break;
                            case 9:
                            case 11:
                                break;
                            default:
                                FragmentView.this.mType = 1;
                                break;
                        }
                    }

                    if (FragmentView.this.mType == 0)
                    {
                        // type still unknown, let the user choose
                        MessageHelper.showCallbackDialog(FragmentView.this.getContext(), "提示", "请选择胎压传感器类型", "胎压外置版", "胎压内置版", new MessageHelper.ButtonCallback()
                        {
                            @Override
                            public void onCallback(int which)
                            {
                                // A callback value of -1 sets type 3 and a value of 1 sets type 2,
                                // and both start learning. Any other value leaves the type at 0,
                                // so the next tap asks again.
                                switch (which)
                                {
                                    case -1:
                                        FragmentView.this.mType = 3;
                                        toLearn(index);
                                        break;
                                    case 1:
                                        FragmentView.this.mType = 2;
                                        toLearn(index);
                                        break;
                                }
                            }
                        });
                    }
                    else
                    {
                        toLearn(index);
                    }
                }
            }
        }
    }
}
