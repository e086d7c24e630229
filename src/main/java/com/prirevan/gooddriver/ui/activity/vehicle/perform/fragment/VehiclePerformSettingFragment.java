/*
 * Shows and edits one vehicle's performance settings: tire brand, tire model, front and rear tire
 * sizes, fuel grade, fuel additive, road type and speed correction. When the view is built it
 * wires up its rows and dialogs, then loads the saved setting for the vehicle on a background task
 * and fills the rows from it. Edits come from three dialogs and three result-returning screens.
 * Each edit writes into the shared mSetting object and updates the matching row text, and request
 * codes tell the edits apart. Saving turns mSetting into JSON, stores it under the vehicle's id
 * and closes the activity.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.perform.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.cache.user.PerformStore;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM_SETTING;
import com.prirevan.gooddriver.model.local.FuelGrade;
import com.prirevan.gooddriver.task.IntTask;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.tool.JsonHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.tool.StringUtils;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.setting.fragment.VehicleGasFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.setting.fragment.VehicleTireSelectFragment;
import com.prirevan.gooddriver.ui.dialog.BaseCommonInputDialog;
import com.prirevan.gooddriver.ui.dialog.BaseCommonSelectDialog;
import com.prirevan.gooddriver.ui.dialog.CommonIntegerInputDialog;
import com.prirevan.gooddriver.ui.dialog.CommonSelectTextDialog;
import com.prirevan.gooddriver.ui.dialog.CommonTextInputDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.List;

/**
 * Vehicle fragment whose screen and behaviour all live in the inner FragmentView; the host
 * supplies the vehicle, the top bar and the head activity used here.
 */
public class VehiclePerformSettingFragment extends VehicleCommonActivity.BaseVehicleFragment {
    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new FragmentView is built for each view creation, so the load of saved settings runs
        // again every time.
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Serves as the click listener for every editable row, and onClick tells the rows apart by
     * comparing the clicked view with each stored row reference.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        /**
         * The dialog listeners and onActivityResult both branch on these codes, so the codes must
         * stay distinct from one another.
         */
        private static final int REQUEST_CODE_TIRE_BRAND = 1;// 轮胎品牌
        private static final int REQUEST_CODE_TIRE_MODEL = 2;// 轮胎型号
        private static final int REQUEST_CODE_FRONT_TIRE_SIZE = 3;// 前轮轮胎尺寸
        private static final int REQUEST_CODE_REAR_TIRE_SIZE = 4;// 后轮轮胎尺寸
        private static final int REQUEST_CODE_GAS = 5;// 汽油标号
        private static final int REQUEST_CODE_OILL_ADD = 6;// 汽油添加剂
        private static final int REQUEST_CODE_ROAD = 7;// 路况
        private static final int REQUEST_CODE_SPEED_ADJUST = 8;// 车速校正

        private View mTireBrandView = null;
        private TextView mTireBrandTextView = null;
        private View mTireModelView = null;
        private TextView mTireModelTextView = null;
        private View mFrontTireSizeView = null;
        private TextView mFrontTireSizeTextView = null;
        private View mRearTireSizeView = null;
        private TextView mRearTireSizeTextView = null;
        private View mGasView = null;
        private TextView mGasTextView = null;
        private View mOilAddView = null;
        private TextView mOilAddTextView = null;
        private View mRoadView = null;
        private TextView mRoadTextView = null;
        private View mSpeedAdjustView = null;
        private TextView mSpeedAdjustTextView = null;

        private CommonTextInputDialog mCommonTextInputDialog = null;
        private CommonIntegerInputDialog mCommonIntegerInputDialog = null;
        private CommonSelectTextDialog mCommonSelectTextDialog = null;

        /**
         * Fixed option lists for the additive and road-type pickers, fetched once in initView and
         * reused for every dialog opened later.
         */
        private List<String> mOilAddList = null;
        private List<String> mRoadList = null;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_vehicle_perform_setting);

            // The right-hand action of the top bar is the save button; setEnable toggles that same
            // control.
            VehiclePerformSettingFragment.this.setTopView(R.string.common_setting, R.string.common_save, true);
            VehiclePerformSettingFragment.this.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    save();
                }

                private void save() {
                    // Saves on a background task, with the disable and re-enable steps run around
                    // the store call.
                    new IntTask() {

                        @Override
                        protected void onPreExecute() {
                            // Disables save while the write is running so a second tap cannot
                            // start another save.
                            setEnable(false);
                        }

                        @Override
                        protected int doInBackground() {
                            // Writes the whole mSetting as JSON under the vehicle's id, so it
                            // depends on loadData having already set mSetting.
                            return PerformStore.savePerformSetting(mSetting.getUV_ID(), JsonHelper.toJson(mSetting));
                        }

                        @Override
                        protected void onPostExecute(int result) {
                            // Stops early if the activity is closing, so no UI is touched or
                            // finished after it has gone.
                            if (isFinishing()) return;
                            setEnable(true);
                            MessageHelper.showToast("保存成功");
                            VehiclePerformSettingFragment.this.getActivity().finish();
                        }

                    }.execute();
                }

            });
            // initView must run before loadData, because setData writes into the text views that
            // initView looks up.
            initView();

            mVehicle = VehiclePerformSettingFragment.this.getVehicle();
            loadData(mVehicle);
        }

        private USER_VEHICLE mVehicle = null;

        /**
         * Finds each row and its value text, registers this view as each row's click listener, and
         * creates the three shared dialogs with listeners that write the chosen values into
         * mSetting.
         */
        private void initView() {
            mTireBrandView = findViewById(R.id.fragment_vehicle_perform_setting_tire_brand_view);
            mTireBrandView.setOnClickListener(this);
            mTireBrandTextView = (TextView) findViewById(R.id.fragment_vehicle_perform_setting_tire_brand_textView);
            mTireModelView = findViewById(R.id.fragment_vehicle_perform_setting_tire_model_view);
            mTireModelView.setOnClickListener(this);
            mTireModelTextView = (TextView) findViewById(R.id.fragment_vehicle_perform_setting_tire_model_textView);
            mFrontTireSizeView = findViewById(R.id.fragment_vehicle_perform_setting_front_tire_size_view);
            mFrontTireSizeView.setOnClickListener(this);
            mFrontTireSizeTextView = (TextView) findViewById(R.id.fragment_vehicle_perform_setting_front_tire_size_textView);
            mRearTireSizeView = findViewById(R.id.fragment_vehicle_perform_setting_rear_tire_size_view);
            mRearTireSizeView.setOnClickListener(this);
            mRearTireSizeTextView = (TextView) findViewById(R.id.fragment_vehicle_perform_setting_rear_tire_size_textView);
            mGasView = findViewById(R.id.fragment_vehicle_perform_setting_gas_view);
            mGasView.setOnClickListener(this);
            mGasTextView = (TextView) findViewById(R.id.fragment_vehicle_perform_setting_gas_textView);
            mOilAddView = findViewById(R.id.fragment_vehicle_perform_setting_oil_add_view);
            mOilAddView.setOnClickListener(this);
            mOilAddTextView = (TextView) findViewById(R.id.fragment_vehicle_perform_setting_oil_add_textView);
            mRoadView = findViewById(R.id.fragment_vehicle_perform_setting_road_view);
            mRoadView.setOnClickListener(this);
            mRoadTextView = (TextView) findViewById(R.id.fragment_vehicle_perform_setting_road_textView);
            mSpeedAdjustView = findViewById(R.id.fragment_vehicle_perform_setting_speed_adjust_view);
            mSpeedAdjustView.setOnClickListener(this);
            mSpeedAdjustTextView = (TextView) findViewById(R.id.fragment_vehicle_perform_setting_speed_adjust_textView);

            // The integer dialog is used only for speed correction; any other request code is
            // ignored in its listener.
            mCommonIntegerInputDialog = new CommonIntegerInputDialog(getContext());
            mCommonIntegerInputDialog.setOnSureClickListener(new BaseCommonInputDialog.OnSureClickListener<Integer>() {
                @Override
                public void onSureClick(int requestCode, Integer value) {
                    if (requestCode == REQUEST_CODE_SPEED_ADJUST) {
                        mSetting.setUV_SPEED_ADJUST(value);
                        // Formats the new value with an explicit sign: 5 gives "+5km/h", -3 gives
                        // "-3km/h" (the minus comes from the number itself), and 0 gives "0km/h".
                        mSpeedAdjustTextView.setText((mSetting.getUV_SPEED_ADJUST() == 0 ? "0" : (mSetting.getUV_SPEED_ADJUST() > 0 ? "+" : "") + mSetting.getUV_SPEED_ADJUST()) + "km/h");
                    }
                }
            });
            // One text dialog is shared by tire brand and tire model, and the request code decides
            // which field receives the typed text.
            mCommonTextInputDialog = new CommonTextInputDialog(getContext());
            mCommonTextInputDialog.setOnSureClickListener(new BaseCommonInputDialog.OnSureClickListener<String>() {
                @Override
                public void onSureClick(int requestCode, String value) {
                    if (requestCode == REQUEST_CODE_TIRE_BRAND) {
                        mSetting.setDVN_TIRES_NAME(value);
                        mTireBrandTextView.setText(value);
                    } else if (requestCode == REQUEST_CODE_TIRE_MODEL) {
                        mSetting.setDVN_TIRES_SERIES(value);
                        mTireModelTextView.setText(value);
                    }
                }
            });

            // One select dialog is shared by fuel additive and road type, and the selected string
            // is stored as it is.
            mCommonSelectTextDialog = new CommonSelectTextDialog(getContext());
            mCommonSelectTextDialog.setOnItemSelectListener(new BaseCommonSelectDialog.OnItemSelectListener<String>() {
                @Override
                public void onItemSelect(int requestCode, int which, String selectedData) {
                    if (requestCode == REQUEST_CODE_OILL_ADD) {
                        mSetting.setUVPS_FUEL_ADDITIVES(selectedData);
                        mOilAddTextView.setText(selectedData);
                    } else if (requestCode == REQUEST_CODE_ROAD) {
                        mSetting.setUVPS_ROAD_TYPE(selectedData);
                        mRoadTextView.setText(selectedData);
                    }
                }
            });

            // These lists are the options offered later in onClick.
            mOilAddList = CommonSelectTextDialog.getOilAddList();
            mRoadList = CommonSelectTextDialog.getRoadList();
        }

        /**
         * Loads the stored setting for the vehicle off the main thread, then hands it to setData
         * on completion.
         */
        private void loadData(final USER_VEHICLE vehicle) {
            new ResultTask<USER_VEHICLE_PERFORM_SETTING>() {

                @Override
                protected void onPreExecute() {
                    // The content stays hidden while loading, so no row can be tapped while
                    // mSetting is still null.
                    getView().setVisibility(View.GONE);
                    setEnable(false);
                }

                @Override
                protected USER_VEHICLE_PERFORM_SETTING doInBackground() {
                    USER_VEHICLE_PERFORM_SETTING result = PerformStore.getPerformSetting(vehicle.getUV_ID());
                    // If nothing has been stored for this vehicle id, defaults built from the
                    // vehicle itself are used instead.
                    return result == null ? USER_VEHICLE_PERFORM_SETTING.getSettingData(vehicle) : result;
                }

                @Override
                protected void onPostExecute(USER_VEHICLE_PERFORM_SETTING result) {
                    if (isFinishing()) return;
                    getView().setVisibility(View.VISIBLE);
                    setEnable(true);

                    setData(result);
                }

            }.execute();
        }

        private USER_VEHICLE_PERFORM_SETTING mSetting = null;

        /**
         * Keeps the setting as the object that every later edit changes, then fills each row from
         * it.
         */
        private void setData(USER_VEHICLE_PERFORM_SETTING setting) {
            mSetting = setting;

            // A null or empty brand or model is shown as blank text.
            if (StringUtils.isNullOrEmpty(setting.getDVN_TIRES_NAME())) mTireBrandTextView.setText("");
            else mTireBrandTextView.setText(setting.getDVN_TIRES_NAME());

            if (StringUtils.isNullOrEmpty(setting.getDVN_TIRES_SERIES())) mTireModelTextView.setText("");
            else mTireModelTextView.setText(setting.getDVN_TIRES_SERIES());

            mFrontTireSizeTextView.setText(setting.getDVN_TIRES_FRONT());
            mRearTireSizeTextView.setText(setting.getDVN_TIRES_REAR());

            // The stored fuel grade value is turned into its display name through FuelGrade; the
            // same conversion is used when a new grade comes back in onActivityResult.
            mGasTextView.setText(new FuelGrade(setting.getUV_GAS()).getDisplayName());

            mOilAddTextView.setText(setting.getUVPS_FUEL_ADDITIVES());

            mRoadTextView.setText(setting.getUVPS_ROAD_TYPE());

            int speedAdjust = setting.getUV_SPEED_ADJUST();
            // Zero is shown as blank. Otherwise the sign is written out and the magnitude follows:
            // 4 gives "+4km/h", and -3 gives "-" plus abs(-3), which is "-3km/h".
            if (speedAdjust == 0) mSpeedAdjustTextView.setText("");
            else mSpeedAdjustTextView.setText((speedAdjust > 0 ? "+" : "-") + (speedAdjust > 0 ? speedAdjust : Math.abs(speedAdjust)) + "km/h");
        }

        /**
         * Toggles only the top bar's save control; the rows are not disabled by this method.
         */
        private void setEnable(boolean bool) {
            VehiclePerformSettingFragment.this.getHeadActivity().getRightTextView().setEnabled(bool);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // The chosen value comes back as the Intent's action string, so cancelled results,
            // results without data, and results without an action all leave the setting unchanged.
            if (resultCode == Activity.RESULT_OK && data != null && data.getAction() != null) {
                if (requestCode == REQUEST_CODE_FRONT_TIRE_SIZE) {
                    String text = data.getAction();
                    mSetting.setDVN_TIRES_FRONT(text);
                    mFrontTireSizeTextView.setText(text);
                } else if (requestCode == REQUEST_CODE_REAR_TIRE_SIZE) {
                    String text = data.getAction();
                    mSetting.setDVN_TIRES_REAR(text);
                    mRearTireSizeTextView.setText(text);
                } else if (requestCode == REQUEST_CODE_GAS) {
                    String gas = data.getAction();
                    mSetting.setUV_GAS(gas);
                    mGasTextView.setText(new FuelGrade(gas).getDisplayName());
                }
            }
        }

        @Override
        public void onClick(View v) {
            // Each dialog is opened with its request code and the current value from mSetting, so
            // the current value is shown when the dialog opens.
            if (v == mTireBrandView) {
                mCommonTextInputDialog.showDialog(REQUEST_CODE_TIRE_BRAND, 20, "轮胎品牌", "轮胎品牌", mSetting.getDVN_TIRES_NAME());
            } else if (v == mTireModelView) {
                mCommonTextInputDialog.showDialog(REQUEST_CODE_TIRE_MODEL, 20, "轮胎型号", "轮胎型号", mSetting.getDVN_TIRES_SERIES());
            } else if (v == mFrontTireSizeView) {
                // The same tire-size screen serves both wheels; the boolean is true for the front
                // tire and false for the rear tire, and the request code routes the result to the
                // matching field.
                VehiclePerformSettingFragment.this.startActivityForResult(VehicleTireSelectFragment.getIntent(getContext(), true), REQUEST_CODE_FRONT_TIRE_SIZE);
            } else if (v == mRearTireSizeView) {
                VehiclePerformSettingFragment.this.startActivityForResult(VehicleTireSelectFragment.getIntent(getContext(), false), REQUEST_CODE_REAR_TIRE_SIZE);
            } else if (v == mSpeedAdjustView) {
                mCommonIntegerInputDialog.showDialog(REQUEST_CODE_SPEED_ADJUST, 2, "校正车速", "校正车速", mSetting.getUV_SPEED_ADJUST());
            } else if (v == mOilAddView) {
                // Additive and road type share one select dialog, with a different option list and
                // current value passed in for each.
                mCommonSelectTextDialog.showDialog(REQUEST_CODE_OILL_ADD, null, mOilAddList, mSetting.getUVPS_FUEL_ADDITIVES());
            } else if (v == mRoadView) {
                mCommonSelectTextDialog.showDialog(REQUEST_CODE_ROAD, null, mRoadList, mSetting.getUVPS_ROAD_TYPE());
            } else if (v == mGasView) {
                // The fuel grade is picked on a separate screen, and its result is handled under
                // REQUEST_CODE_GAS in onActivityResult.
                VehiclePerformSettingFragment.this.startActivityForResult(VehicleGasFragment.getIntent(getContext()), REQUEST_CODE_GAS);
            }
        }

    }

}
