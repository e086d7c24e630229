/*
 * Guide screen for tire sensor matching with two clickable areas. One opens the matching screen in
 * guide mode for the current vehicle, and the other opens a fixed web page in a titled web view.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.tire.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.ui.activity.CommonFragmentActivity;
import com.prirevan.gooddriver.ui.activity.common.CommonTitleWebViewActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

/**
 * 轮胎匹配引导
 */
public class VehicleTireLearnGuideFragment extends VehicleCommonActivity.BaseVehicleFragment
{
    /**
     * Starts this screen for the vehicle with id uvId, without a scroll container.
     */
    public static void start(Context context, int uvId)
    {
        ActivityUtil.startActivity(context, CommonFragmentActivity.setNoScrollView(VehicleCommonActivity.getVehicleIntent(context, VehicleTireLearnGuideFragment.class, uvId)));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Fixed title for the guide screen.
        setTopView("优驾胎压");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView
    {
        private View mTireLearnBtn = null;
        private View mTireSensorAdView=null;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.ac_vehicle_tire_learn_guide);
            initView();
        }

        private void initView()
        {
            mTireLearnBtn = findViewById(R.id.ac_vehicle_tire_learn_btn);
            mTireSensorAdView = findViewById(R.id.ac_common_tire_abandon_ad);
            mTireLearnBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // PAGE_WEB_GUIDE changes back handling on the matching screen: unless the
                    // device is bound in one of the checked modes, back opens the main activity.
                    VehicleTireLearnMainFragment.start(getContext(), getVehicle().getUV_ID(), VehicleTireLearnMainFragment.PAGE_WEB_GUIDE);
                }
            });
            mTireSensorAdView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Uses the clicked view's context to open the web view with a fixed address.
                    CommonTitleWebViewActivity.start(v.getContext(),"https://detail.tmall.com/item.htm?spm=a220o.1000855.1998025129.8.529e254cwma57d&pvid=8ac63cc9-1c0e-40b7-b978-a7a52fed8de6&pos=8&acm=03054.1003.1.2768562&id=45662957072&scm=1007.16862.95220.23864_0_0&utparam=%7B%22x_hestia_source%22:%2223864%22,%22x_object_type%22:%22item%22,%22x_mt%22:0,%22x_src%22:%2223864%22,%22x_pos%22:8,%22x_pvid%22:%228ac63cc9-1c0e-40b7-b978-a7a52fed8de6%22,%22x_object_id%22:45662957072%7D");
                }
            });
        }
    }
}
