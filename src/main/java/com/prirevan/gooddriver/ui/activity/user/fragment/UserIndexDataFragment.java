/*
 * Shows a user's profile summary: car brand, series and model year, area, driving years, driving
 * mileage and two mileage figures. newInstance stores a USER_INDEX in the fragment arguments, and
 * the inner view reads it while its fields initialize, binds the views and fills them. The four
 * editable rows are wired only when the shown user is the signed-in user and
 * UserHelper.isTypeTwoUser() is false. A tap on one of them lazily creates a single
 * UserIndexUpdateHandler, whose callbacks write the new text back into that row. The vehicle row
 * opens UserIndexVehicleFragment for everyone.
 */
package com.prirevan.gooddriver.ui.activity.user.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.model.bean.USER_INDEX;
import com.prirevan.gooddriver.model.bean.USER_INDEX_VEHICLE;
import com.prirevan.gooddriver.model.local.ErrorCode;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.fragment.UIFragment;

public class UserIndexDataFragment extends UIFragment {

    /**
     * Truncates to an int, then rounds down to a multiple of ten using integer division. Example:
     * 1234.9 becomes 1234, then 1230, giving "1230+km"; 7 gives "0+km". Int callers widen to
     * float.
     */
    private static String formatMileage(float mileage){
        return ((int) mileage) / 10 * 10 + "+km";
    }

    public static Fragment newInstance(USER_INDEX userIndex) {
        Fragment fragment = new UserIndexDataFragment();
        Bundle arguments = new Bundle();
        // The class name is the key that FragmentView's field initializer reads back.
        arguments.putSerializable(USER_INDEX.class.getName(), userIndex);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragmentView implements View.OnClickListener {

        private UserIndexUpdateHandler mUserIndexUpdateHandler;

        private View mVehicleView = null;
        private ImageView mVehicleImageView = null;
        private TextView mVehicleBrandTextView = null;
        private TextView mVehicleTextView = null;

        private View mLocationView = null;
        private TextView mLocationTextView = null;

        private View mDrivingYearView = null;
        private TextView mDrivingYearTextView = null;

        private View mDrivingMileageView = null;
        private TextView mDrivingMileageTextView = null;

        private View mVehicleMileageView = null;
        private TextView mVehicleMileageTextView = null;

        private TextView mGooddriverMileageTextView = null;

        /**
         * Field initializers run before the constructor body, so the arguments from newInstance
         * must already be set when the view is built. U_ID is captured once at construction.
         */
        private USER_INDEX mUserIndex = (USER_INDEX) UserIndexDataFragment.this.getArguments().getSerializable(USER_INDEX.class.getName());
        private final int U_ID = UserHelper.getUserId();

        private FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.ui_user_index_data_layout);

            initView();
            loadData();
        }

        /**
         * Creates the handler only on the first edit tap and reuses it after that. Its callbacks
         * update the matching text view, and vehicle mileage goes through formatMileage like the
         * initial fill.
         */
        private void initUpdateHandler() {
            if (mUserIndexUpdateHandler != null) return;
            mUserIndexUpdateHandler = new UserIndexUpdateHandler(getContext(), mUserIndex) {
                @Override
                protected void onUpdateDrivingMileage(String drivingMileageText) {
                    mDrivingMileageTextView.setText(drivingMileageText);
                }

                @Override
                protected void onUpdateDrivingYear(String drivingYearText) {
                    mDrivingYearTextView.setText(drivingYearText);
                }

                @Override
                protected void onUpdateLocation(String areaText) {
                    mLocationTextView.setText(areaText);
                }

                @Override
                protected void onUpdateVehicleMileage(int mileage) {
                    mVehicleMileageTextView.setText(formatMileage(mileage));
                }
            };
        }

        private void initView() {
            mVehicleView = findViewById(R.id.ui_user_index_data_vehicle_view);
            mVehicleView.setOnClickListener(this);
            mVehicleImageView = (ImageView) findViewById(R.id.ui_user_index_data_vehicle_img);
            mVehicleBrandTextView = (TextView) findViewById(R.id.ui_user_index_data_vehicle_brand_text);
            mVehicleTextView = (TextView) findViewById(R.id.ui_user_index_data_vehicle_text);
            mLocationView = findViewById(R.id.ui_user_index_data_location_view);
            mLocationTextView = (TextView) findViewById(R.id.ui_user_index_data_location_text);
            mDrivingYearView = findViewById(R.id.ui_user_index_data_driving_year_view);
            mDrivingYearTextView = (TextView) findViewById(R.id.ui_user_index_data_driving_year_text);
            mDrivingMileageView = findViewById(R.id.ui_user_index_data_driving_mileage_view);
            mDrivingMileageTextView = (TextView) findViewById(R.id.ui_user_index_data_driving_mileage_text);
            mVehicleMileageView = findViewById(R.id.ui_user_index_data_vehicle_mileage_view);
            mVehicleMileageTextView = (TextView) findViewById(R.id.ui_user_index_data_vehicle_mileage_text);
            mGooddriverMileageTextView = (TextView) findViewById(R.id.ui_user_index_data_gooddriver_mileage_text);

            //只能自己修改资料
            if (U_ID != mUserIndex.getU_ID() || UserHelper.isTypeTwoUser()) {
                mLocationTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mDrivingYearTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mDrivingMileageTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mVehicleMileageTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                return;
            }
            mLocationView.setOnClickListener(this);
            mDrivingYearView.setOnClickListener(this);
            mDrivingMileageView.setOnClickListener(this);
            mVehicleMileageView.setOnClickListener(this);
        }

        private void loadData() {
            // The vehicle block is dereferenced directly; only its DICT_VEHICLE_NEW may be null,
            // and setData handles that case.
            setData(mUserIndex, mUserIndex.getUSER_INDEX_VEHICLE().getDICT_VEHICLE_NEW());
        }

        private void setData(USER_INDEX userIndex, DICT_VEHICLE_NEW dictVehicleNew) {
            // With no vehicle dictionary entry, a toast shows ErrorCode.VehicleNoFound and the
            // vehicle row is hidden, while the other rows are still filled.
            if (dictVehicleNew == null) {
                MessageHelper.showToast(ErrorCode.describe(ErrorCode.VehicleNoFound));
                mVehicleView.setVisibility(View.GONE);
            } else {
                mVehicleView.setVisibility(View.VISIBLE);
                UrlImageRequest.showBrandImage(dictVehicleNew.getDVN_BRAND_LOGO(), mVehicleImageView);
                mVehicleBrandTextView.setText(dictVehicleNew.getDVN_BRAND());
                // Series, a space, the notice date and "款", for example a series followed by its
                // model year.
                mVehicleTextView.setText(dictVehicleNew.getDVN_SERIES() + " " + dictVehicleNew.getDVN_NOTIC_DATE() + "款");
            }

            mLocationTextView.setText(userIndex.getU_LOCATION());
            mDrivingYearTextView.setText(USER_INDEX.getDrivingYearTitle(userIndex.getU_DRIVING_YEAR()));
            mDrivingMileageTextView.setText(USER_INDEX.getDrivingMileageTitle(userIndex.getU_DRIVING_MILEAGE()));

            USER_INDEX_VEHICLE userIndexVehicle = userIndex.getUSER_INDEX_VEHICLE();

            // Both mileage rows use formatMileage: UV_T_MILEAGE goes to the good-driver figure and
            // getCurrentMileage to the vehicle figure.
            mGooddriverMileageTextView.setText(formatMileage(userIndexVehicle.getUV_T_MILEAGE()));

            mVehicleMileageTextView.setText(formatMileage(userIndexVehicle.getCurrentMileage()));
        }

        @Override
        public void onClick(View v) {
            // Matches the clicked view by identity against the stored rows. Every edit branch
            // calls initUpdateHandler first so the handler exists before it is used, and those
            // branches can only fire when initView wired the listeners.
            if (v == mVehicleView) {
                UserIndexVehicleFragment.start(getContext(), mUserIndex.getUSER_INDEX_VEHICLE());
            } else if (v == mLocationView) {
                initUpdateHandler();
                mUserIndexUpdateHandler.showLocation();
            } else if (v == mDrivingYearView) {
                initUpdateHandler();
                mUserIndexUpdateHandler.showDrivingYear();
            } else if (v == mDrivingMileageView) {
                initUpdateHandler();
                mUserIndexUpdateHandler.showDrivingMileage();
            } else if (v == mVehicleMileageView) {
                initUpdateHandler();
                mUserIndexUpdateHandler.showUpdateVehicleMileage();
            }
        }
    }

}
