/*
 * Shows a screen of three clickable rows, and a tap on a row opens QrCodeErrorFragment_ with that
 * row's number (1, 2 or 3), which picks the cards and help image shown next. start wraps this
 * fragment in the vehicle activity intent. onCreateFragmentView sets the top title and builds the
 * inner view, whose constructor finds the rows and attaches the click listener.
 */
package com.prirevan.gooddriver.ui.activity.main;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

public class QrCodeErrorFragment extends VehicleCommonActivity.BaseVehicleFragment {

    public static void start(Context context) {
        CommonTopFragmentActivity.BaseCommonFragment.startFragment(context,
                VehicleCommonActivity.getVehicleIntent(context, QrCodeErrorFragment.class));
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getHeadActivity().setTopView("添加设备");

        return new Fragment(inflater, container, savedInstanceState);
    }

    private class Fragment extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        private View mReLayout_01;
        private View mReLayout_02;
        private View mReLayout_03;

        public Fragment(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.setting_qrcode_error_layout);
            initView();
        }

        private void initView() {
            // the clickable rows are the parents of these views
            mReLayout_01 = (View) findViewById(R.id.nfc_setting_set_card_type).getParent();
            mReLayout_02 = (View) findViewById(R.id.iv_qrcode_error_03).getParent();
            mReLayout_03 = (View) findViewById(R.id.iv_qrcode_error_04).getParent();

            mReLayout_01.setOnClickListener(this);
            mReLayout_02.setOnClickListener(this);
            mReLayout_03.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The checks are separate ifs, and v is matched against each registered row. The
            // number passed here becomes the extra that QrCodeErrorFragment_ reads back as mTag.
            if (v == mReLayout_01) {
                QrCodeErrorFragment_.start(getContext(), 1);
            }
            if (v == mReLayout_02) {
                QrCodeErrorFragment_.start(getContext(), 2);
            }
            if (v == mReLayout_03) {
                QrCodeErrorFragment_.start(getContext(), 3);
            }
        }
    }
}
