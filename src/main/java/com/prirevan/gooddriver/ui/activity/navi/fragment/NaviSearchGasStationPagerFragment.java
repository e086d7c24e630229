/*
 * Displays one gas station as a page, reading the station, its position, an add flag and a near
 * flag from the arguments set by newInstance. With the add flag, the page shows a flag icon and
 * the bare name; otherwise the name is prefixed with its 1-based position. A tap either returns
 * the station to the launching activity and closes it, or, in near mode, builds a one-point
 * navigation for the current user and opens the map line screen.
 */
package com.prirevan.gooddriver.ui.activity.navi.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.setting.vehicle.ScheduleConfig;
import com.prirevan.gooddriver.model.bean.USER_NAVI;
import com.prirevan.gooddriver.model.bean.USER_NAVI_GAS_STATION;
import com.prirevan.gooddriver.model.bean.USER_NAVI_POINT;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.ui.activity.navi.NaviVehicleControler;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.UIFragment;

import java.util.ArrayList;

public class NaviSearchGasStationPagerFragment extends UIFragment {
    private final static String FRAGMENT_KEY_POINT = "FRAGMENT_KEY_POINT";
    private final static String FRAGMENT_KEY_INDEX = "FRAGMENT_KEY_INDEX";
    private final static String FRAGMENT_KEY_ADD = "FRAGMENT_KEY_ADD";
    private final static String FRAGMENT_KEY_NEAR = "FRAGMENT_KEY_NEAR";

    /**
     * Point must be serializable into the Bundle; index is the 0-based position used for the name
     * prefix.
     */
    public static NaviSearchGasStationPagerFragment newInstance(USER_NAVI_GAS_STATION Point, int index, boolean add, boolean isNear) {
        NaviSearchGasStationPagerFragment pFragment = new NaviSearchGasStationPagerFragment();
        Bundle pBundle = new Bundle();
        pBundle.putSerializable(FRAGMENT_KEY_POINT, Point);
        pBundle.putInt(FRAGMENT_KEY_INDEX, index);
        pBundle.putBoolean(FRAGMENT_KEY_ADD, add);
        pBundle.putBoolean(FRAGMENT_KEY_NEAR, isNear);
        pFragment.setArguments(pBundle);
        return pFragment;
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        return new FragmentView(pInflater, pContainer, pSavedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {

        private ImageView mFlagImageView = null;
        private TextView mNameTextView = null;
        private TextView mMileageTextView = null;
        private TextView mAddressTextView = null;

        private USER_NAVI_GAS_STATION data = null;
        private int index = 0;
        private boolean add = false;
        private boolean isNear = false;

        FragmentView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
            super(pInflater, pContainer, pSavedInstanceState, R.layout.adapter_navi_search_item);
            // Arguments are read before initView and setData, which both rely on them; a missing
            // index or flag defaults to 0 or false.
            data = (USER_NAVI_GAS_STATION) getArguments().getSerializable(FRAGMENT_KEY_POINT);
            index = getArguments().getInt(FRAGMENT_KEY_INDEX, 0);
            add = getArguments().getBoolean(FRAGMENT_KEY_ADD, false);
            isNear = getArguments().getBoolean(FRAGMENT_KEY_NEAR, false);
            initView();
            setData();
        }

        private void initView() {
            mFlagImageView = (ImageView) findViewById(R.id.nsi_flag_img);
            mNameTextView = (TextView) findViewById(R.id.nsi_name_txt);
            mMileageTextView = (TextView) findViewById(R.id.nsi_mileage_txt);
            mAddressTextView = (TextView) findViewById(R.id.nsi_address_txt);
            // The whole page is the click target, and onClick compares against this root view.
            getView().setOnClickListener(this);
        }

        private void setData() {
            if (add) {
                mFlagImageView.setVisibility(View.VISIBLE);
                mNameTextView.setText(data.getUNGS_NAME());
            } else {
                mFlagImageView.setVisibility(View.GONE);
                // Index 0 with name A shows "1.A".
                mNameTextView.setText((index + 1) + "." + data.getUNGS_NAME());
            }
            // An unknown distance (-1) leaves the mileage text as the layout provides it.
            if(data.getUNGS_DISTANCE()!= -1.0F) {
                mMileageTextView.setText(DisplayFormatter.formatDistanceCn(data.getUNGS_DISTANCE()));
            }
            mAddressTextView.setText(data.getUNGS_ADDRESS());
        }

        @Override
        public void onClick(View pView) {
            if (pView == getView()) {
                // Outside near mode, the station is handed back under the USER_NAVI_GAS_STATION
                // class name and the activity finishes.
                if (!isNear) {
                    Intent pData = new Intent();
                    pData.putExtra(USER_NAVI_GAS_STATION.class.getName(), data);
                    getActivity().setResult(Activity.RESULT_OK, pData);
                    getActivity().finish();
                } else {
                    // Near mode builds a route whose only point is this station, owned by the
                    // current user, named after the station and given point type 3. Its settings
                    // come from the vehicle that NaviVehicleControler reports for display.
                    USER_NAVI pUserNavi = new USER_NAVI();
                    pUserNavi.setU_ID(UserHelper.getUserId());
                    USER_NAVI_POINT point = new USER_NAVI_POINT();
                    point.setU_ID(pUserNavi.getU_ID());
                    point.setUNP_NAME(data.getUNGS_NAME());
                    point.setUNP_ADDRESS(data.getUNGS_ADDRESS());
                    point.setUNP_LAT(data.getUNGS_LAT());
                    point.setUNP_LNG(data.getUNGS_LNG());
                    point.setUNP_TYPE(3);
                    pUserNavi.setUSER_NAVI_POINTs(new ArrayList<USER_NAVI_POINT>());
                    pUserNavi.getUSER_NAVI_POINTs().add(point);
                    pUserNavi.setUN_NAME(point.getUNP_NAME());
                    pUserNavi.setSetting(ScheduleConfig.fromVehicle(getContext(), NaviVehicleControler.getShowVehicle()));
                    UserNaviMapLineFragment.start(getContext(), pUserNavi);
                }
            }
        }

    }

}
