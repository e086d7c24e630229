/*
 * Displays the details of one of the user's vehicles on a screen titled 车辆信息. The vehicle record
 * arrives as a serializable extra on the host activity's intent, keyed by the USER_INDEX_VEHICLE
 * class name. loadData hides the whole view and fetches the matching DICT_VEHICLE_NEW entry
 * through a BaseAsyncTask. setData then either reveals and fills the fields or shows a
 * vehicle-not-found toast. Brand, series, model, displacement, year, weight and gearbox come from
 * the dictionary entry, while tyre sizes, fuel grade, oil volume and purchase month come from the
 * user's own record.
 */
package com.prirevan.gooddriver.ui.activity.user.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.g.b.ImageLoadHelper;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.i.DecimalFormatUtils;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.model.bean.USER_INDEX_VEHICLE;
import com.prirevan.gooddriver.model.local.AppError;
import com.prirevan.gooddriver.model.local.VehicleFuelGrade;
import com.prirevan.gooddriver.ui.activity.user.UserCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

/**
 * newInstance takes no arguments, so all input is read from the host activity's intent rather than
 * from fragment arguments.
 */
public class IndexVehicleFragment extends UserCommonActivity.BaseUserFragment {
    public static Fragment newInstance() {
        return new IndexVehicleFragment();
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView {
        private ImageView mBrandImageView = null; // 品牌Logo
        private TextView mBrandTextView = null; // 品牌
        private TextView mSeriesTextView = null; // 系列
        private TextView mModelTextView = null; // 车型
        private TextView mDisplacementTextView = null; // 排量
        private TextView mYearTextView = null; // 发布年份
        private TextView mWeightTextView = null; // 重量
        private TextView mTransmissionTypeTextView = null; // 变速器类型
        private TextView mGearTextView = null; // 档位
        private TextView mTireFrontTextView = null; // 前轮胎尺寸
        private TextView mTireRearTextView = null; // 后轮胎尺寸
        private TextView mGasTextView = null; // 汽油型号
        private TextView mOilVolumeTextView = null; // 机油量
        private TextView mBuyTimeTextView = null;// 购买时间

        /**
         * Vehicle record read from the intent. It is null when the extra is absent, and loadData
         * treats that as not found.
         */
        private USER_INDEX_VEHICLE mUSER_INDEX_VEHICLE = null;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.layout_user_index_vehicle);
            getUserActivity().setTopView("车辆信息");

            // Order matters here: the views must be bound before loadData fills them, and the
            // intent must be read before loadData receives mUSER_INDEX_VEHICLE.
            initView();
            getDataFromIntent();
            loadData(mUSER_INDEX_VEHICLE);
        }

        private void getDataFromIntent() {
            Intent intent = getActivity().getIntent();

            // The key is the fully qualified class name, so the caller must put the extra under
            // that same key; a missing extra yields null.
            mUSER_INDEX_VEHICLE = (USER_INDEX_VEHICLE) intent.getSerializableExtra(USER_INDEX_VEHICLE.class.getName());
        }

        private void initView() {
            mBrandImageView = (ImageView) findViewById(R.id.user_index_vehicle_brand_iv);
            mBrandTextView = (TextView) findViewById(R.id.user_index_vehicle_brand_tv);
            mSeriesTextView = (TextView) findViewById(R.id.user_index_vehicle_series_tv);
            mModelTextView = (TextView) findViewById(R.id.user_index_vehicle_model_tv);
            mDisplacementTextView = (TextView) findViewById(R.id.user_index_vehicle_displacement_tv);
            mYearTextView = (TextView) findViewById(R.id.user_index_vehicle_year_tv);
            mWeightTextView = (TextView) findViewById(R.id.user_index_vehicle_weight_tv);
            mTransmissionTypeTextView = (TextView) findViewById(R.id.user_index_vehicle_transmission_type_tv);
            mGearTextView = (TextView) findViewById(R.id.user_index_vehicle_gear_tv);
            mTireFrontTextView = (TextView) findViewById(R.id.user_index_vehicle_tire_front_tv);
            mTireRearTextView = (TextView) findViewById(R.id.user_index_vehicle_tire_rear_tv);
            mGasTextView = (TextView) findViewById(R.id.user_index_vehicle_gas_tv);
            mOilVolumeTextView = (TextView) findViewById(R.id.user_index_vehicle_oil_volume_tv);
            mBuyTimeTextView = (TextView) findViewById(R.id.user_index_vehicle_buy_time_tv);
        }

        private void loadData(final USER_INDEX_VEHICLE userIndexVehicle) {
            // The root stays hidden until setData receives a dictionary entry, so a failed lookup
            // leaves the screen blank apart from the toast.
            getView().setVisibility(View.GONE);
            // A DVN_ID of 0 means there is no dictionary link, so the lookup is skipped and
            // setData gets a null entry, which shows the not-found toast.
            if (userIndexVehicle == null || userIndexVehicle.getDVN_ID() == 0) {
                setData(userIndexVehicle, null);
            } else {
                // getDICT_VEHICLE_NEW runs in doInBackground and its result goes to setData in
                // onPostExecute, so a null result also ends in the toast.
                new com.prirevan.gooddriver.g.a.BaseAsyncTask<DICT_VEHICLE_NEW>() {

                    @Override
                    protected DICT_VEHICLE_NEW doInBackground() {
                        return userIndexVehicle.getDICT_VEHICLE_NEW();
                    }

                    @Override
                    protected void onPostExecute(DICT_VEHICLE_NEW dict_VEHICLE) {
                        setData(userIndexVehicle, dict_VEHICLE);
                    }
                }.execute();
            }
        }

        private void setData(USER_INDEX_VEHICLE userIndexVehicle, DICT_VEHICLE_NEW dict_VEHICLE) {
            // A non-null entry only arrives through the task branch, where userIndexVehicle is
            // known to be non-null, so the else branch can read both objects.
            if (dict_VEHICLE == null) {
                PromptUtils.showToast(AppError.describe(AppError.VehicleNoFound));
            } else {
                getView().setVisibility(View.VISIBLE);
                ImageLoadHelper.display(dict_VEHICLE.getDVN_BRAND_LOGO(), mBrandImageView);
                mBrandTextView.setText(dict_VEHICLE.getDVN_BRAND());
                mSeriesTextView.setText(dict_VEHICLE.getDVN_SERIES());
                mModelTextView.setText(dict_VEHICLE.getDVN_TYPE());
                // DVN_PL is divided by 1000f before formatting, so 1598 becomes 1.598, which
                // format1Decimal formats before L is appended.
                mDisplacementTextView.setText(DecimalFormatUtils.format1Decimal((double) (dict_VEHICLE.getDVN_PL() / 1000f)) + "L");
                mYearTextView.setText(dict_VEHICLE.getDVN_NOTIC_DATE() + "年 ");
                mWeightTextView.setText(dict_VEHICLE.getDVN_WEIGHT() + "KG");
                mTransmissionTypeTextView.setText(dict_VEHICLE.getDVN_GEARBOXES_TYPE());
                mGearTextView.setText(dict_VEHICLE.getDVN_GEARBOXES() + "挡");
                // The remaining fields come from the user's record rather than the dictionary
                // entry.
                mTireFrontTextView.setText(userIndexVehicle.getDGT_FRONT_TIRES());
                mTireRearTextView.setText(userIndexVehicle.getDGT_REAR_TIRES());
                // The raw UV_GAS value is wrapped in VehicleFuelGrade to get its display text.
                mGasTextView.setText(new VehicleFuelGrade(userIndexVehicle.getUV_GAS()).getDisplayText());
                mOilVolumeTextView.setText(userIndexVehicle.getUV_OIL_VOLUME() + "L");
                // UV_AGE holds the purchase month as a yyyyMM number: 201805 is parsed and
                // reformatted to 2018-05. At 0 the buy-time view keeps its layout text.
                int uv_AGE = userIndexVehicle.getUV_AGE();
                if (uv_AGE != 0)
                    mBuyTimeTextView.setText(com.prirevan.gooddriver.i.DateTimeUtils.format(com.prirevan.gooddriver.i.DateTimeUtils.parse(uv_AGE + "", "yyyyMM"), "yyyy-MM"));
            }
        }
    }
}
