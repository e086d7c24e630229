/*
 * Shows the specs of one chosen vehicle model and lets the user edit the per-vehicle values (fuel
 * grade, tank volume, front and rear tire sizes, hybrid and start-stop flags) before submitting
 * them. onCreate binds the views, builds the USER_VEHICLE to submit from two JSON intent extras,
 * then fills the screen from a locally stored vehicle when one exists and from model defaults
 * otherwise. Fuel grade and tires come back from picker screens through onActivityResult and tank
 * volume through an integer dialog, while the two checkboxes change a ConnectSetting and save it
 * at once. The Save button sends mVehicle to the server, and for a new vehicle (user vehicle id 0)
 * a one-shot location fix adds the city.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.LoginUserUtils;
import com.prirevan.gooddriver.b.VehicleLookupUtils;
import com.prirevan.gooddriver.g.b.ImageLoadHelper;
import com.prirevan.gooddriver.g.c.VehicleModelEntry;
import com.prirevan.gooddriver.g.d.a.LoadingRequestCallback;
import com.prirevan.gooddriver.g.d.UpdateVehicleRequest;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.i.DecimalFormatUtils;
import com.prirevan.gooddriver.model.a.a.c.ConnectSetting;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.local.VehicleFuelGrade;
import com.prirevan.gooddriver.module.baidu.map.location.BaiduLocationNowHelper;
import com.prirevan.gooddriver.ui.activity.base.BaseCommonTopActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.setting.fragment.VehicleGasFragment;
import com.prirevan.gooddriver.ui.activity.vehicle.setting.fragment.VehicleTireSelectFragment;
import com.prirevan.gooddriver.ui.dialog.BaseCommonInputDialog;
import com.prirevan.gooddriver.ui.dialog.CommonIntegerInputDialog;

public class VehicleDetailActivity extends BaseCommonTopActivity implements View.OnClickListener {
    /**
     * Request codes let onActivityResult and the dialog listener tell which picker answered;
     * REQUEST_CODE_OIL_VOLUME goes to the integer dialog, not to startActivityForResult.
     */
    private static final int REQUEST_CODE_GAS = 0X01;
    private static final int REQUEST_CODE_OIL_VOLUME = 0X02;
    private static final int REQUEST_CODE_TIRE_FRONT = 0X05;
    private static final int REQUEST_CODE_TIRE_REAR = 0X06;

    private View mMainView = null;
    private ImageView mLogoImageView = null;
    private TextView mBrandTextView = null;
    private TextView mSeriesTextView = null;
    private TextView mModelTextView = null;

    private TextView mDisplacementTextView = null;
    private TextView mYearTextView = null;
    private TextView mWeightTextView = null;
    private TextView mTransmissionTypeTextView = null;
    private View mGearView = null;
    private TextView mGearTextView = null;
    private View mTireFrontView = null;
    private TextView mTireFrontTextView = null;
    private View mTireRearView = null;
    private TextView mTireRearTextView = null;
    private View mGasView = null;
    private TextView mGasTextView = null;
    private View mOilVolumeView = null;
    private TextView mOilVolumeTextView = null;
    private View mMixPowerView = null;
    private CheckBox mMixPowerCheckBox = null;
    private View mStartStopView = null;
    private CheckBox mStartStopCheckBox = null;

    private VehicleModelEntry mDict = null;// 车型
    private VehicleModelEntry mOldDictVehicle = null;// 原先的车
    /**
     * The record being edited and finally submitted: built in getDataFromIntent, filled in setData
     * and changed by each picker.
     */
    private USER_VEHICLE mVehicle = null;
    /**
     * Hybrid and start-stop settings for this vehicle; checkbox clicks change it and save it
     * straight away, apart from the Save button.
     */
    private ConnectSetting mUvsConnect;

    /**
     * Created in onCreate only for a new vehicle and null otherwise, which onStart and onStop
     * check before using it.
     */
    private BaiduLocationNowHelper mBaiduLocationNowHelper = null;

    /**
     * Built on the first tank-volume click and reused afterwards, so its listener is attached only
     * once.
     */
    private CommonIntegerInputDialog mCommonIntegerInputDialog;

    /**
     * Reads the vehicle being edited (VEHICLE_KEY) and the chosen model, then seeds mVehicle with
     * the user id, that vehicle's id and the model id. The ConnectSetting is loaded from mVehicle,
     * so it must come after those setters. VehicleModelActivity.onItemClick passes both extras.
     */
    private void getDataFromIntent() {
        mOldDictVehicle = (VehicleModelEntry) new VehicleModelEntry().parseJson(getIntent().getStringExtra("VEHICLE_KEY"));
        mDict = (VehicleModelEntry) new VehicleModelEntry().parseJson(getIntent().getStringExtra(VehicleModelEntry.class.getName()));
        mVehicle = new USER_VEHICLE();
        mVehicle.setU_ID(LoginUserUtils.getUserId());
        mVehicle.setUV_ID(mOldDictVehicle.getUserVehicleId());
        mVehicle.setDVN_ID(mDict.getModelId());
        mUvsConnect = new ConnectSetting().setFrom(ConnectSetting.forVehicle(getContext(), mVehicle));
    }

    /**
     * Binds the views and hides the main layout until setData fills it. Picker rows take clicks on
     * their containers, but for hybrid and start-stop the checkboxes themselves take the click,
     * and onClick compares against those.
     */
    private void initView() {
        mMainView = findViewById(R.id.vehicle_detail_main_ll);
        mMainView.setVisibility(View.GONE);

        mLogoImageView = (ImageView) findViewById(R.id.vehicle_detail_logo_iv);
        mBrandTextView = (TextView) findViewById(R.id.vehicle_detail_brand_tv);
        mSeriesTextView = (TextView) findViewById(R.id.vehicle_detail_series_tv);
        mModelTextView = (TextView) findViewById(R.id.vehicle_detail_model_tv);
        mDisplacementTextView = (TextView) findViewById(R.id.vehicle_detail_displacement_tv);
        mYearTextView = (TextView) findViewById(R.id.vehicle_detail_year_tv);
        mWeightTextView = (TextView) findViewById(R.id.vehicle_detail_weight_tv);
        mTransmissionTypeTextView = (TextView) findViewById(R.id.vehicle_detail_transmission_type_tv);
        mGearView = findViewById(R.id.vehicle_detail_gear_fl);
        mGearTextView = (TextView) findViewById(R.id.vehicle_detail_gear_tv);

        mTireFrontView = findViewById(R.id.vehicle_detail_tire_front_fl);
        mTireFrontView.setOnClickListener(this);
        mTireFrontTextView = (TextView) findViewById(R.id.vehicle_detail_tire_front_tv);

        mTireRearView = findViewById(R.id.vehicle_detail_tire_rear_fl);
        mTireRearView.setOnClickListener(this);
        mTireRearTextView = (TextView) findViewById(R.id.vehicle_detail_tire_rear_tv);

        mGasView = findViewById(R.id.vehicle_detail_gas_fl);
        mGasView.setOnClickListener(this);
        mGasTextView = (TextView) findViewById(R.id.vehicle_detail_gas_tv);

        mOilVolumeView = findViewById(R.id.vehicle_detail_oil_volume_fl);
        mOilVolumeView.setOnClickListener(this);
        mOilVolumeTextView = (TextView) findViewById(R.id.vehicle_detail_oil_volume_tv);

        mMixPowerView = findViewById(R.id.vehicle_detail_mix_power_fl);
        mMixPowerCheckBox = (CheckBox) findViewById(R.id.vehicle_detail_mix_power_cb);
        mMixPowerCheckBox.setOnClickListener(this);

        mStartStopView = findViewById(R.id.vehicle_detail_start_stop_fl);
        mStartStopCheckBox = (CheckBox) findViewById(R.id.vehicle_detail_start_stop_cb);
        mStartStopCheckBox.setOnClickListener(this);
    }

    /**
     * Stored values win over model defaults: a vehicle found locally keeps its fuel grade, tank
     * volume, extra JSON and tires, otherwise the model's values are used.
     */
    private void setData(VehicleModelEntry dict) {
        mMainView.setVisibility(View.VISIBLE);

        // 获取车辆信息
        USER_VEHICLE vehicle = VehicleLookupUtils.getVehicleById(mVehicle.getUV_ID());
        if (vehicle != null) {
            mVehicle.setUV_GAS(new VehicleFuelGrade(vehicle.getUV_GAS()).getGradeCode());

            int oilVolume = vehicle.getUV_OIL_VOLUME();
            // A stored volume of 0 counts as unset: with 0 stored and a model tank of 55, 55 is
            // used; with 60 stored, 60 stays.
            mVehicle.setUV_OIL_VOLUME(oilVolume == 0 ? dict.getTankVolume() : oilVolume);
            mVehicle.setUV_COMMON_JSON(vehicle.getUV_COMMON_JSON());

            mVehicle.setDGT_FRONT_TIRES(vehicle.getDGT_FRONT_TIRES());
            mVehicle.setDGT_REAR_TIRES(vehicle.getDGT_REAR_TIRES());

        } else {
            mVehicle.setUV_GAS(new VehicleFuelGrade(dict.getFuelGrade()).getGradeCode());

            mVehicle.setUV_OIL_VOLUME(dict.getTankVolume());

            mVehicle.setDGT_FRONT_TIRES(dict.getFrontTireSize());
            mVehicle.setDGT_REAR_TIRES(dict.getRearTireSize());
        }

        // Gearbox text always comes from the model: 6 gears gives "6挡" followed by the gearbox
        // type name, 0 gears gives the type name alone.
        mVehicle.setDGT_GEARBOXES((dict.getGearCount() == 0 ? "" : dict.getGearCount() + "挡") + dict.getGearboxTypeName());

        ImageLoadHelper.display(dict.getBrandLogoPath(), mLogoImageView);
        mBrandTextView.setText(dict.getBrandName());
        mSeriesTextView.setText(dict.getSeriesName());
        mModelTextView.setText(dict.getModelName());
        // Displacement is held in millilitres; 1598 ml becomes 1.598 before the one-decimal
        // formatting and the L suffix.
        mDisplacementTextView.setText(DecimalFormatUtils.format1Decimal((double) (dict.getDisplacementMl() / 1000.0f)) + "L");
        mYearTextView.setText(dict.getModelYear() + "年 ");
        mWeightTextView.setText(dict.getWeightKg() + "KG");
        mTransmissionTypeTextView.setText(dict.getGearboxTypeName());
        if (dict.getGearCount() == 0) {
            mGearView.setVisibility(View.GONE);
        } else {
            mGearView.setVisibility(View.VISIBLE);
            mGearTextView.setText(dict.getGearCount() + "挡");
        }

        mTireFrontTextView.setText(mVehicle.getDGT_FRONT_TIRES());
        mTireRearTextView.setText(mVehicle.getDGT_REAR_TIRES());
        mGasTextView.setText(new VehicleFuelGrade(mVehicle.getUV_GAS()).getDisplayText());
        mOilVolumeTextView.setText(mVehicle.getUV_OIL_VOLUME() + "L");

        boolean isMixPower = mUvsConnect.isHybrid();
        int useStartStop = mUvsConnect.getStartStop();
        boolean isUseStart;
        // 启停未设置时取车型的默认值
        if (useStartStop == 0) {
            isUseStart = dict.getStartStopFlag() == 1;
            // Writes the model default into the setting in memory only; it is saved on a later
            // checkbox click or after a successful first upload.
            mUvsConnect.setStartStopEnabled(isUseStart);
        } else {
            // 1 means on; any other non-zero value reads as off.
            isUseStart = useStartStop == 1;
        }

        mMixPowerCheckBox.setChecked(isMixPower);
        mStartStopCheckBox.setChecked(isUseStart);
        // Row visibility depends on both flags, so it is set only after both checkboxes are.
        setVehicle(isMixPower, isUseStart);
    }

    /**
     * Chooses which toggle rows show. Hybrid on shows only the hybrid row, hybrid off with
     * start-stop on shows only the start-stop row, and both off shows both. Turning either on
     * hides the other option, and turning it off brings it back.
     */
    private void setVehicle(boolean isMixPower, boolean isUseStart) {
        if (isMixPower) {
            mMixPowerView.setVisibility(View.VISIBLE);
            mStartStopView.setVisibility(View.GONE);
        } else {
            if (isUseStart) {
                mMixPowerView.setVisibility(View.GONE);
                mStartStopView.setVisibility(View.VISIBLE);
            } else {
                mMixPowerView.setVisibility(View.VISIBLE);
                mStartStopView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Saves the ConnectSetting against the given vehicle; called with mVehicle on each checkbox
     * change and with the server's result after a first upload.
     */
    private void uploadSetting(USER_VEHICLE vehicle) {
        mUvsConnect.save(getContext(), vehicle);
    }

    /**
     * Submits the vehicle with a loading callback. On success a new vehicle (original id 0) also
     * gets its ConnectSetting saved against the returned vehicle, then the flow moves on to
     * VehicleBrandActivity with the original VEHICLE_KEY and this screen finishes.
     */
    private void uploadVehicle(USER_VEHICLE vehicle) {
        new UpdateVehicleRequest(vehicle).start(new LoadingRequestCallback(getContext(), R.string.common_submiting) {
            @Override
            public void onSucceed(Object result) {
                PromptUtils.showToast("提交成功");

                USER_VEHICLE vehicle = (USER_VEHICLE) result;
                if (mOldDictVehicle.getUserVehicleId() == 0) {
                    uploadSetting(vehicle);
                }

                Intent intent = new Intent(getContext(), VehicleBrandActivity.class);
                intent.putExtra("VEHICLE_KEY", mOldDictVehicle.toJson());
                com.prirevan.gooddriver.h.ScreenLauncher.start(getContext(), intent);
                finish();
            }
        });
    }

    /**
     * The pickers return their choice as the result Intent's action string; without an Intent or
     * an action nothing changes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && data.getAction() != null) {
            if (requestCode == REQUEST_CODE_GAS) {
                String gas = data.getAction();
                mVehicle.setUV_GAS(gas);
                mGasTextView.setText(new VehicleFuelGrade(gas).getDisplayText());
            } else if (requestCode == REQUEST_CODE_TIRE_FRONT) {
                String tire = data.getAction();
                mVehicle.setDGT_FRONT_TIRES(tire);
                mTireFrontTextView.setText(tire);
            } else if (requestCode == REQUEST_CODE_TIRE_REAR) {
                String tire = data.getAction();
                mVehicle.setDGT_REAR_TIRES(tire);
                mTireRearTextView.setText(tire);
            }
        }
    }

    /**
     * Gas and tire rows open pickers with their request code, and the tank row opens the integer
     * dialog prefilled with the current volume. A checkbox click reads the checkbox's new state,
     * updates row visibility and saves the setting at once.
     */
    @Override
    public void onClick(View v) {
        if (v == mGasView) {
            startActivityForResult(VehicleGasFragment.getIntent(getContext()), REQUEST_CODE_GAS);
        } else if (v == mOilVolumeView) {
            if (mCommonIntegerInputDialog == null) {
                mCommonIntegerInputDialog = new CommonIntegerInputDialog(this);
                mCommonIntegerInputDialog.setOnSureClickListener(new BaseCommonInputDialog.OnSureClickListener<Integer>() {
                    @Override
                    public void onSureClick(int requestCode, Integer result) {
                        if (requestCode == REQUEST_CODE_OIL_VOLUME) {
                            mVehicle.setUV_OIL_VOLUME(result);
                            mOilVolumeTextView.setText(result + "L");
                        }
                    }
                });
            }
            // The dialog is opened with REQUEST_CODE_OIL_VOLUME, which the listener checks before
            // taking the value.
            mCommonIntegerInputDialog.showDialog(REQUEST_CODE_OIL_VOLUME, 3, "油箱容量", "油箱容量", mVehicle.getUV_OIL_VOLUME());
        } else if (v == mTireFrontView) {
            // The same tire picker serves both axles: true is passed for front here and false for
            // rear below.
            startActivityForResult(VehicleTireSelectFragment.getIntent(getContext(), true), REQUEST_CODE_TIRE_FRONT);
        } else if (v == mTireRearView) {
            startActivityForResult(VehicleTireSelectFragment.getIntent(getContext(), false), REQUEST_CODE_TIRE_REAR);
        } else if (v == mMixPowerCheckBox) {
            boolean isMixPower = mMixPowerCheckBox.isChecked();
            // The other flag is read from its own checkbox, so visibility reflects both current
            // states.
            setVehicle(isMixPower, mStartStopCheckBox.isChecked());
            mUvsConnect.setHybrid(isMixPower);
            uploadSetting(mVehicle);
        } else if (v == mStartStopCheckBox) {
            boolean isUseStart = mStartStopCheckBox.isChecked();
            setVehicle(mMixPowerCheckBox.isChecked(), isUseStart);
            mUvsConnect.setStartStopEnabled(isUseStart);
            uploadSetting(mVehicle);
        }
    }

    /**
     * The order matters: views must exist before setData, and setData needs mDict, mVehicle and
     * mUvsConnect from getDataFromIntent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_detail);
        setTopView(R.string.set_vehicle, R.string.common_save, true);

        initView();
        getDataFromIntent();
        setData(mDict);

        // Only a new vehicle (id 0) gets a location helper; the first fix stops the listener, and
        // a recognized city is set on mVehicle so it goes out with the upload.
        if (mOldDictVehicle.getUserVehicleId() == 0) {
            mBaiduLocationNowHelper = new BaiduLocationNowHelper(this);
            mBaiduLocationNowHelper.setOnMyLocationKnowListener(new BaiduLocationNowHelper.OnMyLocationKnowListener() {
                @Override
                public void onMyLocationKnow(BDLocation location) {
                    mBaiduLocationNowHelper.stopListener();
                    if (BaiduLocationNowHelper.isLocation(location)) {
                        String city = location.getCity();
                        if (BaiduLocationNowHelper.isCity(city))
                            mVehicle.setUV_CITY(city);
                    }
                }
            });
        }
    }

    @Override
    protected void onRightClick() {
        // When LoginUserUtils.g() holds, PromptUtils.a() runs and nothing is saved.
        if (LoginUserUtils.g()) {
            PromptUtils.a();
            return;
        }
        // Otherwise Save submits the whole mVehicle as it stands.
        uploadVehicle(mVehicle);
    }

    /**
     * Listening restarts each time the screen becomes visible, but only while no city has been
     * set; onStop stops it whenever a helper exists.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mBaiduLocationNowHelper != null && mVehicle.getUV_CITY() == null)
            mBaiduLocationNowHelper.startListener();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mBaiduLocationNowHelper != null)
            mBaiduLocationNowHelper.stopListener();
    }
}
