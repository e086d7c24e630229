/*
 * Shows a catalogue vehicle's specs and lets the user edit fuel grade, tank volume, tires and the
 * mixed-power and start-stop switches before saving it as their vehicle. start packs two
 * VehicleInfo JSON strings into the intent. FragmentView reads them back, builds a USER_VEHICLE,
 * fills it from the stored vehicle when one is found or from the catalogue data otherwise, and
 * binds the views. Child screens return edits through onActivityResult, with the value carried in
 * the intent action; the two switches write to an AutoConnectSetting and upload it at once. The
 * save button uploads the vehicle, and when the old vehicle's UV_ID is 0 a one-shot location
 * lookup fills in the city and the connect setting is uploaded after a successful save.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.setting.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.prirevan.gooddriver.setting.vehicle.AutoConnectSetting;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.local.FuelGrade;
import com.prirevan.gooddriver.module.baidu.map.location.BaiduLocationNowHelper;
import com.prirevan.gooddriver.image.UrlImageRequest;
import com.prirevan.gooddriver.capture.VehicleInfo;
import com.prirevan.gooddriver.net.task.UpdateUserVehicleTask;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.session.UserHelper;
import com.prirevan.gooddriver.session.VehicleController;
import com.prirevan.gooddriver.tool.ActivityUtil;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.common.CommonTopFragmentActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.setting.VehicleBrandActivity;
import com.prirevan.gooddriver.ui.dialog.BaseCommonInputDialog;
import com.prirevan.gooddriver.ui.dialog.CommonIntegerInputDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;
import com.prirevan.gooddriver.util.NumberFormatter;

public class VehicleDetailFragment extends VehicleCommonActivity.BaseVehicleFragment
{
    /**
     * The vehicle_key string is later parsed with VehicleInfo.parse, so it must be VehicleInfo
     * JSON; its UV_ID decides whether the screen treats the vehicle as new (0) or existing.
     * dictVehicle must be non-null because toJson is called on it here.
     */
    public static void start(Context context, String vehicle_key, VehicleInfo dictVehicle)
    {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, VehicleDetailFragment.class);
        intent.putExtra(VehicleInfo.class.getName(), dictVehicle.toJson());
        intent.putExtra("VEHICLE_KEY", vehicle_key);
        CommonTopFragmentActivity.BaseCommonFragment.startFragment(context, intent);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle)
    {
        return new FragmentView(inflater, viewGroup, bundle);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
    {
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

        private VehicleInfo mDict = null;
        private VehicleInfo mOldDictVehicle = null;
        private USER_VEHICLE mVehicle = null;

        private BaiduLocationNowHelper mBaiduLocationNowHelper = null;

        FragmentView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle)
        {
            super(inflater, viewGroup, bundle, R.layout.activity_vehicle_detail);
            // Puts a save button in the top bar; its click handler is set on the next line.
            VehicleDetailFragment.this.getHeadActivity().setTopView(R.drawable.btn_yes, R.string.common_save, true);
            VehicleDetailFragment.this.setRightClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    // Type-two users only get the trial-account message and nothing is uploaded.
                    if (UserHelper.isTypeTwoUser())
                    {
                        MessageHelper.showTrialAccountMessage();
                        return;
                    }
                    // Reads mVehicle and mDict at click time, so every edit made since setData is
                    // included in the upload.
                    uploadVehicle(mVehicle, mDict);
                }
            });
            // Order matters: initView finds the views and getDataFromIntent creates mVehicle and
            // mUvsConnect, and setData dereferences all of them.
            initView();
            getDataFromIntent();
            setData(mDict);

            // The location helper exists only for a new vehicle; onStart starts it only while
            // UV_CITY is still null.
            if (mOldDictVehicle.getUV_ID() == 0)
            {
                mBaiduLocationNowHelper = new BaiduLocationNowHelper(getContext());
                mBaiduLocationNowHelper.setOnMyLocationKnowListener(new BaiduLocationNowHelper.OnMyLocationKnowListener()
                {

                    @Override
                    public void onMyLocationKnow(BDLocation location)
                    {
                        // Stops after the first callback, so only one fix is ever used, even if it
                        // is rejected below.
                        mBaiduLocationNowHelper.stopListener();
                        if (!BaiduLocationNowHelper.isLocation(location)) return;

                        String city = location.getCity();
                        // A city that isCity rejects leaves UV_CITY null, so the next onStart
                        // listens again.
                        if (BaiduLocationNowHelper.isCity(city)) mVehicle.setUV_CITY(city);
                    }
                });
            }
        }

        private void getDataFromIntent()
        {
            Intent intent = VehicleDetailFragment.this.getActivity().getIntent();
            // The "VEHICLE_KEY" extra is read as a VehicleInfo; only its UV_ID is copied into
            // mVehicle, while the DVN_ID comes from the catalogue entry.
            mOldDictVehicle = VehicleInfo.parse(intent.getStringExtra("VEHICLE_KEY"));
            mDict = VehicleInfo.parse(intent.getStringExtra(VehicleInfo.class.getName()));

            mVehicle = new USER_VEHICLE();
            mVehicle.setU_ID(UserHelper.getUserId());
            mVehicle.setUV_ID(mOldDictVehicle.getUV_ID());
            mVehicle.setDVN_ID(mDict.getDvnId());

            // AutoConnectSetting.load receives mVehicle, so the user id, UV_ID and DVN_ID must be
            // set above before this call.
            AutoConnectSetting uvsConnect = new AutoConnectSetting();
            uvsConnect.copyFrom(AutoConnectSetting.load(getContext(), mVehicle));
            mUvsConnect = uvsConnect;
        }

        private void initView()
        {
            // The content stays hidden until setData makes it visible.
            getView().setVisibility(View.GONE);

            mLogoImageView = (ImageView) findViewById(R.id.brand_logo_imageview);
            mBrandTextView = (TextView) findViewById(R.id.brand_textview);
            mSeriesTextView = (TextView) findViewById(R.id.series_textview);
            mModelTextView = (TextView) findViewById(R.id.model_textview);
            mDisplacementTextView = (TextView) findViewById(R.id.displacement_textview);
            mYearTextView = (TextView) findViewById(R.id.year_textview);
            mWeightTextView = (TextView) findViewById(R.id.weight_textview);
            mTransmissionTypeTextView = (TextView) findViewById(R.id.transmission_type_textview);
            mGearView = findViewById(R.id.gear_layout);
            mGearTextView = (TextView) findViewById(R.id.gear_textview);

            mTireFrontView = findViewById(R.id.tire_front_layout);
            mTireFrontView.setOnClickListener(this);
            mTireFrontTextView = (TextView) findViewById(R.id.tire_front_textview);
            mTireRearView = findViewById(R.id.tire_rear_layout);
            mTireRearView.setOnClickListener(this);
            mTireRearTextView = (TextView) findViewById(R.id.tire_rear_textview);

            mGasView = findViewById(R.id.gas_layout);
            mGasView.setOnClickListener(this);
            mGasTextView = (TextView) findViewById(R.id.gas_textview);
            mOilVolumeView = findViewById(R.id.oil_volume_layout);
            mOilVolumeView.setOnClickListener(this);
            mOilVolumeTextView = (TextView) findViewById(R.id.oil_volume_textview);

            mMixPowerView = findViewById(R.id.mix_power_layout);
            mMixPowerCheckBox = (CheckBox) findViewById(R.id.mix_power_checkbox);
            // For the two switches the listener sits on the checkbox itself, not on its row, so
            // onClick compares v against the checkboxes.
            mMixPowerCheckBox.setOnClickListener(this);
            mStartStopView = findViewById(R.id.start_stop_layout);
            mStartStopCheckBox = (CheckBox) findViewById(R.id.start_stop_checkbox);
            mStartStopCheckBox.setOnClickListener(this);
        }

        private void setData(VehicleInfo dictVehicle)
        {
            getView().setVisibility(View.VISIBLE);

            // When a stored vehicle with this UV_ID is found, its user-edited values win over the
            // catalogue data; otherwise the catalogue fills them and UV_COMMON_JSON is left unset.
            final USER_VEHICLE oldVehicle = VehicleController.getVehicleById(mVehicle.getUV_ID());
            if (oldVehicle != null)
            {
                // The gas value is passed through FuelGrade so mVehicle always holds the grade
                // name, the same form the gas picker returns.
                mVehicle.setUV_GAS(new FuelGrade(oldVehicle.getUV_GAS()).getGradeName());
                int oilvolume = oldVehicle.getUV_OIL_VOLUME();
                // A stored volume of 0 counts as unset, so e.g. stored 0 with a catalogue volume
                // of 55 gives 55, while stored 60 stays 60.
                mVehicle.setUV_OIL_VOLUME(oilvolume == 0 ? dictVehicle.getOilVolume() : oilvolume);
                mVehicle.setUV_COMMON_JSON(oldVehicle.getUV_COMMON_JSON());
                mVehicle.setDGT_FRONT_TIRES(oldVehicle.getDGT_FRONT_TIRES());
                mVehicle.setDGT_REAR_TIRES(oldVehicle.getDGT_REAR_TIRES());
            } else
            {
                mVehicle.setUV_GAS(new FuelGrade(dictVehicle.getGas()).getGradeName());
                mVehicle.setUV_OIL_VOLUME(dictVehicle.getOilVolume());

                mVehicle.setDGT_FRONT_TIRES(dictVehicle.getTiresFront());
                mVehicle.setDGT_REAR_TIRES(dictVehicle.getTiresRear());
            }

            // Gear count with "挡" is prefixed only when non-zero; e.g. 6 gears of type T gives
            // "6挡T", and 0 gears gives just T.
            mVehicle.setDGT_GEARBOXES((dictVehicle.getGearboxes() == 0 ? "" : dictVehicle.getGearboxes() + "挡") + dictVehicle.getGearboxesType());

            UrlImageRequest.showBrandImage(dictVehicle.getBrandLogo(), mLogoImageView);

            mBrandTextView.setText(dictVehicle.getBrand());
            mSeriesTextView.setText(dictVehicle.getSeries());
            mModelTextView.setText(dictVehicle.getType());
            // Displacement is divided by 1000 before formatting, e.g. 1500 becomes 1.5 and then
            // gets "L" appended.
            mDisplacementTextView.setText(NumberFormatter.formatShortest1(dictVehicle.getPl() / 1000f) + "L");
            mYearTextView.setText(dictVehicle.getNoticeDate() + "年 ");
            mWeightTextView.setText(dictVehicle.getWeight() + "KG");
            mTransmissionTypeTextView.setText(dictVehicle.getGearboxesType());

            // With a gear count of 0 the gear row is hidden rather than showing "0挡".
            if (dictVehicle.getGearboxes() == 0) mGearView.setVisibility(View.GONE);
            else
            {
                mGearView.setVisibility(View.VISIBLE);
                mGearTextView.setText(dictVehicle.getGearboxes() + "挡");
            }

            mTireFrontTextView.setText(mVehicle.getDGT_FRONT_TIRES());
            mTireRearTextView.setText(mVehicle.getDGT_REAR_TIRES());

            // The text shows the display name, while mVehicle keeps the grade name.
            mGasTextView.setText(new FuelGrade(mVehicle.getUV_GAS()).getDisplayName());
            mOilVolumeTextView.setText(mVehicle.getUV_OIL_VOLUME() + "L");

            boolean mixed = mUvsConnect.isMixed();
            int ss = mUvsConnect.getSpeedSwitch();
            // 0: not set yet, take the start-stop flag of the dictionary vehicle
            if (ss == 0)
            {
                // Any stored value other than 1 counts as off. When unset, the catalogue flag
                // decides, e.g. flag 1 gives ss 1, enabled and checked; other flags leave ss 0 and
                // write "disabled". This write is only uploaded by a later uploadSetting call.
                if (dictVehicle.getStartStop() == 1) ss = 1;
                mUvsConnect.setSpeedSwitchEnabled(ss == 1);
            }
            boolean run_start_stop = (ss == 1);

            mMixPowerCheckBox.setChecked(mixed);
            mStartStopCheckBox.setChecked(run_start_stop);

            setVehicle(mixed, run_start_stop);
        }

        /**
         * Created in getDataFromIntent and read by setData, onClick and uploadSetting, so it must
         * exist before any of them runs.
         */
        private AutoConnectSetting mUvsConnect;

        /**
         * With mixed power on, only the mixed row shows. Otherwise the start-stop row shows and
         * the mixed row is hidden while start-stop is on, so with both off both rows are visible.
         */
        private void setVehicle(boolean mixed, boolean run_start_stop)
        {
            if (mixed)
            {
                mMixPowerView.setVisibility(View.VISIBLE);
                mStartStopView.setVisibility(View.GONE);
            } else
            {
                if (run_start_stop)
                {
                    mMixPowerView.setVisibility(View.GONE);
                } else
                {
                    mMixPowerView.setVisibility(View.VISIBLE);
                }
                mStartStopView.setVisibility(View.VISIBLE);
            }
        }

        private void uploadSetting(USER_VEHICLE vehicle)
        {
            // Sends the current switch state together with the given vehicle.
            mUvsConnect.uploadVehicle(getContext(), vehicle);
        }

        private void uploadVehicle(USER_VEHICLE vehicle, VehicleInfo dictVehicle)
        {
            // The task carries the catalogue entry along with the user vehicle.
            UpdateUserVehicleTask task = new UpdateUserVehicleTask(vehicle);
            task.setDictInfo(dictVehicle);
            task.start(new DialogTaskListener(getContext(), R.string.common_send)
            {

                @Override
                public void onSucceed(Object resultObject)
                {
                    MessageHelper.showToast("提交成功");
                    // For a new vehicle the setting is uploaded with the USER_VEHICLE returned by
                    // the task instead of mVehicle, whose UV_ID is still 0.
                    if (mOldDictVehicle.getUV_ID() == 0) uploadSetting((USER_VEHICLE) resultObject);

                    Intent intent = new Intent(FragmentView.this.getContext(), VehicleBrandActivity.class);
                    // Passes the same old-vehicle JSON on to VehicleBrandActivity, then closes
                    // this screen.
                    intent.putExtra("VEHICLE_KEY", mOldDictVehicle.toJson());

                    ActivityUtil.startActivity(FragmentView.this.getContext(), intent);

                    VehicleDetailFragment.this.finish();
                }
            });
        }

        /**
         * Gas and tire codes come back through onActivityResult; the oil-volume code only tags the
         * integer dialog.
         */
        private static final int REQUEST_CODE_GAS = 1;
        private static final int REQUEST_CODE_OIL_VOLUME = 2;
        private static final int REQUEST_CODE_TIRE_FRONT = 5;
        private static final int REQUEST_CODE_TIRE_REAR = 6;

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data)
        {
            // Child screens carry their value in the intent action. A result without data or
            // action, for example after pressing back, changes nothing; resultCode is not checked.
            if (data == null || data.getAction() == null) return;

            // The action is the grade name that VehicleGasFragment sets, so it can be stored as is
            // and converted for display.
            if (requestCode == REQUEST_CODE_GAS)
            {
                String gas = data.getAction();
                mVehicle.setUV_GAS(gas);
                mGasTextView.setText(new FuelGrade(gas).getDisplayName());
            } else if (requestCode == REQUEST_CODE_TIRE_FRONT)
            {
                String tire = data.getAction();
                mVehicle.setDGT_FRONT_TIRES(tire);
                mTireFrontTextView.setText(tire);
            } else if (requestCode == REQUEST_CODE_TIRE_REAR)
            {
                String tire = data.getAction();
                mVehicle.setDGT_REAR_TIRES(tire);
                mTireRearTextView.setText(tire);
            }
        }

        private CommonIntegerInputDialog mCommonIntegerInputDialog;

        @Override
        public void onClick(View v)
        {
            if (v == mGasView)
            {
                VehicleDetailFragment.this.startActivityForResult(VehicleGasFragment.getIntent(getContext()), REQUEST_CODE_GAS);
            } else if (v == mOilVolumeView)
            {
                // The dialog is built once and reused; its listener acts only when the request
                // code is REQUEST_CODE_OIL_VOLUME.
                if (mCommonIntegerInputDialog == null)
                {
                    mCommonIntegerInputDialog = new CommonIntegerInputDialog(getContext());
                    mCommonIntegerInputDialog.setOnSureClickListener(new BaseCommonInputDialog.OnSureClickListener<Integer>()
                    {

                        @Override
                        public void onSureClick(int requestCode, Integer value)
                        {
                            if (requestCode == REQUEST_CODE_OIL_VOLUME)
                            {
                                mVehicle.setUV_OIL_VOLUME(value);
                                mOilVolumeTextView.setText(value + "L");
                            }
                        }
                    });
                }
                // Opens with the current tank volume as the starting value; the confirmed value
                // updates mVehicle and the label, and is uploaded only on save.
                mCommonIntegerInputDialog.showDialog(REQUEST_CODE_OIL_VOLUME, 3, "油箱容量", "油箱容量", mVehicle.getUV_OIL_VOLUME());
            } else if (v == mTireFrontView)
            {
                // true asks the tire picker for front tires, false for rear; each result returns
                // under its own request code.
                VehicleDetailFragment.this.startActivityForResult(VehicleTireSelectFragment.getIntent(getContext(), true), REQUEST_CODE_TIRE_FRONT);
            } else if (v == mTireRearView)
            {
                VehicleDetailFragment.this.startActivityForResult(VehicleTireSelectFragment.getIntent(getContext(), false), REQUEST_CODE_TIRE_REAR);
            } else if (v == mMixPowerCheckBox)
            {
                // isChecked already holds the state after the tap. Unlike the fields above, the
                // switch change is stored in mUvsConnect and uploaded at once instead of waiting
                // for save.
                boolean mixed = mMixPowerCheckBox.isChecked();
                setVehicle(mixed, mStartStopCheckBox.isChecked());
                mUvsConnect.setMixed(mixed);
                uploadSetting(mVehicle);
            } else if (v == mStartStopCheckBox)
            {
                boolean run_start_stop = mStartStopCheckBox.isChecked();
                setVehicle(mMixPowerCheckBox.isChecked(), run_start_stop);
                mUvsConnect.setSpeedSwitchEnabled(run_start_stop);
                uploadSetting(mVehicle);
            }
        }

        @Override
        protected void onStart()
        {
            super.onStart();

            // Listens only for a new vehicle whose city is still unknown, so a city already found
            // is not looked up again.
            if (mBaiduLocationNowHelper != null && mVehicle.getUV_CITY() == null) mBaiduLocationNowHelper.startListener();
        }

        @Override
        protected void onStop()
        {
            super.onStop();

            // Stops updates while the screen is not visible; onStart may restart them.
            if (mBaiduLocationNowHelper != null) mBaiduLocationNowHelper.stopListener();
        }
    }
}
