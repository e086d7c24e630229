/*
 * Shows a read-only detail screen for one user vehicle. start packs a USER_INDEX_VEHICLE into an
 * intent for UserCommonActivity, and the fragment view reads it back from the hosting activity's
 * intent and fills its text and image views. The root view starts hidden and becomes visible only
 * when both the user vehicle and its DICT_VEHICLE_NEW model entry exist; otherwise a failure toast
 * appears and the screen stays blank. Model details such as brand, series, displacement and
 * gearbox come from the dictionary entry. Tires, fuel grade, tank volume and purchase month come
 * from the user's own record.
 */
package com.prirevan.gooddriver.ui.activity.user.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.model.bean.USER_INDEX_VEHICLE;
import com.prirevan.gooddriver.model.local.ErrorCode;
import com.prirevan.gooddriver.model.local.FuelGrade;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.util.DateUtils;
import com.prirevan.gooddriver.util.NumberFormatter;

public class UserIndexVehicleFragment extends UserCommonActivity.BaseUserFragment {

    /**
     * Launch entry. The extra is keyed by the class name, and FragmentView uses the same key to
     * read it back.
     */
    public static void start(Context context, USER_INDEX_VEHICLE indexVehicle) {
        final Intent intent = UserCommonActivity.getUserIntent(context, UserIndexVehicleFragment.class);
        intent.putExtra(USER_INDEX_VEHICLE.class.getName(), indexVehicle);
        ActivityUtil.startActivity(context, intent);
    }

    /**
     * The constructor binds the views first and loads data second; setData relies on the views
     * already being bound.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView {

        private ImageView mBrandImageView = null;
        private TextView mBrandTextView = null;
        private TextView mSeriesTextView = null;
        private TextView mModelTextView = null;
        private TextView mDisplacementTextView = null;
        private TextView mYearTextView = null;
        private TextView mWeightTextView = null;
        private TextView mTransmissionTypeTextView = null;
        private TextView mGearTextView = null;
        private TextView mTireFrontTextView = null;
        private TextView mTireRearTextView = null;
        private TextView mGasTextView = null;
        private TextView mOilVolumeTextView = null;
        private TextView mBuyTimeTextView = null;

        FragmentView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
            super(inflater, root, savedInstanceState, R.layout.fragment_user_index_vehicle);

            initView();

            // Reads the vehicle that start put in the intent; this is null if the screen was
            // opened without it, and loadData handles that case.
            mIndexVehicle = (USER_INDEX_VEHICLE) UserIndexVehicleFragment.this.getActivity().getIntent().getSerializableExtra(USER_INDEX_VEHICLE.class.getName());

            loadData(mIndexVehicle);
        }

        private void initView() {
            mBrandImageView = (ImageView) findViewById(R.id.fragment_user_index_vehicle_img_logo);
            mBrandTextView = (TextView) findViewById(R.id.fragment_user_index_vehicle_txt_brand);
            mSeriesTextView = (TextView) findViewById(R.id.fragment_user_index_vehicle_txt_series);
            mModelTextView = (TextView) findViewById(R.id.fragment_user_index_vehicle_txt_model);
            mDisplacementTextView = (TextView) findViewById(R.id.fragment_user_index_vehicle_txt_displacement);
            mYearTextView = (TextView) findViewById(R.id.fragment_user_index_vehicle_txt_year);
            mWeightTextView = (TextView) findViewById(R.id.fragment_user_index_vehicle_txt_weight);
            mTransmissionTypeTextView = (TextView) findViewById(R.id.fragment_user_index_vehicle_txt_transmission_type);
            mGearTextView = (TextView) findViewById(R.id.fragment_user_index_vehicle_txt_gear);
            mTireFrontTextView = (TextView) findViewById(R.id.fragment_user_index_vehicle_txt_tire_front);
            mTireRearTextView = (TextView) findViewById(R.id.fragment_user_index_vehicle_txt_tire_rear);
            mGasTextView = (TextView) findViewById(R.id.fragment_user_index_vehicle_txt_gas);
            mOilVolumeTextView = (TextView) findViewById(R.id.fragment_user_index_vehicle_txt_oil_volume);
            mBuyTimeTextView = (TextView) findViewById(R.id.fragment_user_index_vehicle_txt_buy_time);

            // Stays hidden until setData confirms there is data, so a missing vehicle never shows
            // an empty form.
            getView().setVisibility(View.GONE);
        }

        private USER_INDEX_VEHICLE mIndexVehicle;

        private void loadData(USER_INDEX_VEHICLE indexVehicle) {
            // The dictionary entry is read only from a non-null vehicle, which avoids a null
            // dereference.
            final DICT_VEHICLE_NEW vehicle = indexVehicle == null ? null : indexVehicle.getDICT_VEHICLE_NEW();
            setData(indexVehicle, vehicle);
        }

        private void setData(USER_INDEX_VEHICLE indexVehicle, DICT_VEHICLE_NEW vehicle) {
            // If either object is missing, the view stays hidden and a "not found" failure is
            // reported instead.
            if (indexVehicle == null || vehicle == null) {
                MessageHelper.showFailureToast(ErrorCode.describe(ErrorCode.VehicleNoFound));
                return;
            }
            getView().setVisibility(View.VISIBLE);

            UrlImageRequest.showBrandImage(vehicle.getDVN_BRAND_LOGO(), mBrandImageView);

            mBrandTextView.setText(vehicle.getDVN_BRAND());
            mSeriesTextView.setText(vehicle.getDVN_SERIES());
            mModelTextView.setText(vehicle.getDVN_TYPE());
            // PL is divided by 1000 before formatting and gets an L suffix; e.g. 1598 becomes
            // 1.598f and is passed to formatShortest1.
            mDisplacementTextView.setText(NumberFormatter.formatShortest1(vehicle.getDVN_PL() / 1000f) + "L");
            mYearTextView.setText(vehicle.getDVN_NOTIC_DATE() + "年 ");
            mWeightTextView.setText(vehicle.getDVN_WEIGHT() + "KG");
            mTransmissionTypeTextView.setText(vehicle.getDVN_GEARBOXES_TYPE());
            mGearTextView.setText(vehicle.getDVN_GEARBOXES() + "挡");
            mTireFrontTextView.setText(indexVehicle.getDGT_FRONT_TIRES());
            mTireRearTextView.setText(indexVehicle.getDGT_REAR_TIRES());
            // FuelGrade wraps the stored gas value and supplies the name shown on screen.
            mGasTextView.setText(new FuelGrade(indexVehicle.getUV_GAS()).getDisplayName());
            mOilVolumeTextView.setText(indexVehicle.getUV_OIL_VOLUME() + "L");
            // UV_AGE holds the purchase month as a yyyyMM integer; e.g. 201503 is parsed and shown
            // as 2015-03. Zero means unknown, and the field then keeps its layout text.
            final int age = indexVehicle.getUV_AGE();
            if (age != 0) {
                mBuyTimeTextView.setText(DateUtils.formatDate(DateUtils.parseDateWithPattern("" + age, "yyyyMM"), "yyyy-MM"));
            }
        }
    }

    /**
     * Sets the title bar, then builds the view, which loads its data in its constructor.
     */
    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup root, Bundle savedInstanceState) {
        setTopView("车辆信息");
        return new FragmentView(inflater, root, savedInstanceState);
    }
}
