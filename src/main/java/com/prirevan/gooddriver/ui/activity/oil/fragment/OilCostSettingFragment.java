/*
 * Shows and edits one vehicle's refuelling settings: fuel type, fuel price and three switches. The
 * view loads the vehicle's AlarmSettings into a working copy and fills the widgets from it. Each
 * click, checkbox change, activity result or dialog confirmation then writes into that copy. The
 * copy is only persisted on back: it is compared with a freshly loaded copy, a price history
 * record is queued if fuel type or price changed, and then the copy is uploaded for the vehicle.
 */
package com.prirevan.gooddriver.ui.activity.oil.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.setting.vehicle.AlarmSettings;
import com.prirevan.gooddriver.net.task.AddOilPriceHistoryTask;
import com.prirevan.gooddriver.model.bean.USER_OIL_PRICE_HISTORY;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.local.FuelGrade;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.setting.fragment.VehicleGasFragment;
import com.prirevan.gooddriver.ui.dialog.BaseCommonInputDialog;
import com.prirevan.gooddriver.ui.dialog.CommonFloatInputDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

import java.util.Date;

public class OilCostSettingFragment extends VehicleCommonActivity.BaseVehicleFragment
{
    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The title reads "Refuelling management settings".
        getHeadActivity().setTopView("加油管理设置");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Holds the working copy mUvsOil that every handler shares; handlers only change it and the
     * views, and onBackPressed is the one place where it is saved.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener, CheckBox.OnCheckedChangeListener
    {
        /**
         * 10 tags the fuel-type picker's activity result and 20 tags the price dialog's
         * confirmation; onActivityResult and onSureClick each ignore any other code.
         */
        private static final int REQUEST_CODE_SELECT_OIL_TYPE = 10;
        private static final int REQUEST_CODE_SET_OIL_PRICE = 20;

        private USER_VEHICLE mVehicle;

        private TextView mOilTypeTv;
        private TextView mOilPriceTv;

        private CheckBox mTopUpOilCb;

        private CheckBox mOilWarningCb;
        private CheckBox mSyncByMobileNetworkCb;

        private AlarmSettings mUvsOil;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.fragment_oil_alarm_setting);
            initView();

            mVehicle = OilCostSettingFragment.this.getVehicle();

            // Edits go to a new instance filled by copyFrom rather than to the object load
            // returned, so onBackPressed can load again and compare against what is stored.
            AlarmSettings uvsOil = new AlarmSettings();
            uvsOil.copyFrom(AlarmSettings.load(getContext(), mVehicle));

            mUvsOil = uvsOil;
            // initView has already attached the checkbox listeners, so setChecked here fires
            // onCheckedChanged whenever a box's state changes, writing the same loaded value back
            // into mUvsOil.
            setData(mUvsOil);
        }

        private void initView()
        {
            View oilTypeLayout = findViewById(R.id.fragment_oil_alarm_oil_type_layout);
            mOilTypeTv = (TextView) findViewById(R.id.fragment_oil_alarm_oil_type_tv);
            View oilPriceLayout = findViewById(R.id.fragment_oil_alarm_oil_price_layout);
            mOilPriceTv = (TextView) findViewById(R.id.fragment_oil_alarm_oil_price_tv);
            mTopUpOilCb = (CheckBox) findViewById(R.id.fragment_oil_alarm_top_up_oil_cb);
            mOilWarningCb = (CheckBox) findViewById(R.id.fragment_oil_alarm_oil_warning_cb);
            mSyncByMobileNetworkCb = (CheckBox) findViewById(R.id.fragment_oil_alarm_sync_by_mobile_network_cb);

            oilTypeLayout.setOnClickListener(this);
            mOilTypeTv.setOnClickListener(this);
            oilPriceLayout.setOnClickListener(this);
            mOilPriceTv.setOnClickListener(this);

            mTopUpOilCb.setOnCheckedChangeListener(this);
            mOilWarningCb.setOnCheckedChangeListener(this);
            mSyncByMobileNetworkCb.setOnCheckedChangeListener(this);
        }

        // 设置在返回时统一保存
        private void upload()
        {
        }

        /**
         * Queues one price history entry stamped with the current time, carrying the working price
         * and fuel type string plus the vehicle's user and vehicle ids; the task's outcome is not
         * checked here.
         */
        private void saveOilChange()
        {
            USER_OIL_PRICE_HISTORY uop = new USER_OIL_PRICE_HISTORY();
            uop.setUOPH_TIME(new Date());
            uop.setUOPH_GAS_PRICE(mUvsOil.getPressure());
            uop.setUOPH_GAS_TYPE(mUvsOil.getAlarmThresholdString());
            uop.setU_ID(mVehicle.getU_ID());
            uop.setUV_ID(mVehicle.getUV_ID());
            new AddOilPriceHistoryTask(uop).start();
        }

        private void setData(AlarmSettings uvsOil)
        {
            mTopUpOilCb.setChecked(uvsOil.getFlag());
            mOilWarningCb.setChecked(uvsOil.getWarnLight());
            mSyncByMobileNetworkCb.setChecked(uvsOil.getSensorNotice());
            FuelGrade fuelGrade = new FuelGrade(uvsOil.getAlarmThresholdString());
            mOilTypeTv.setText(fuelGrade.getDisplayName());
            // The price is held in the pressure field and shown with significant-digit formatting
            // plus a yuan-per-litre suffix.
            mOilPriceTv.setText(DisplayFormatter.formatSignificant(uvsOil.getPressure()) + "元/升");
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data)
        {
            // Cancelled results and other request codes leave the settings untouched; the chosen
            // fuel type arrives as the result Intent's action string, and a null action is
            // ignored.
            if (requestCode == REQUEST_CODE_SELECT_OIL_TYPE && resultCode == Activity.RESULT_OK)
            {
                String selectType = data.getAction();
                if (selectType != null)
                {
                    mUvsOil.setAlarmThreshold(selectType);
                    upload();

                    FuelGrade fuelGrade = new FuelGrade(selectType);
                    mOilTypeTv.setText(fuelGrade.getDisplayName());
                }
            }
        }

        private CommonFloatInputDialog mCommonFloatInputDialog;

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.fragment_oil_alarm_oil_type_layout:
                case R.id.fragment_oil_alarm_oil_type_tv:
                    OilCostSettingFragment.this.startActivityForResult(VehicleGasFragment.getIntent(getContext()), REQUEST_CODE_SELECT_OIL_TYPE);
                    break;
                case R.id.fragment_oil_alarm_oil_price_layout:
                case R.id.fragment_oil_alarm_oil_price_tv:
                    // The dialog is built once and reused, and its listener is attached only at
                    // creation, so later opens keep the same callback.
                    if (mCommonFloatInputDialog == null)
                    {
                        mCommonFloatInputDialog = new CommonFloatInputDialog(getContext());
                        mCommonFloatInputDialog.setOnSureClickListener(new BaseCommonInputDialog.OnSureClickListener<Float>()
                        {
                            @Override
                            public void onSureClick(int fromCode, Float result)
                            {
                                if (fromCode == REQUEST_CODE_SET_OIL_PRICE)
                                {
                                    mOilPriceTv.setText(DisplayFormatter.formatSignificant(result) + "元/升");
                                    mUvsOil.setPressure(result);
                                    upload();
                                }
                            }
                        });
                    }
                    // Opens prefilled with the current working price; the hint tells the user that
                    // entering 0 falls back to the default price.
                    mCommonFloatInputDialog.showDialog(REQUEST_CODE_SET_OIL_PRICE, 5, "油价", "油价(输入0则使用默认油价)", mUvsOil.getPressure());
                    break;
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            switch (buttonView.getId())
            {
                case R.id.fragment_oil_alarm_top_up_oil_cb:
                    mUvsOil.setFlag(isChecked);
                    break;
                case R.id.fragment_oil_alarm_oil_warning_cb:
                    mUvsOil.setWarnLight(isChecked);
                    break;
                case R.id.fragment_oil_alarm_sync_by_mobile_network_cb:
                    mUvsOil.setSensorNotice(isChecked);
                    break;
            }
            // Runs for every checked-state change, including ids that no case matches.
            upload();
        }

        @Override
        protected boolean onBackPressed()
        {
            // Reloads the stored settings and compares fuel type and price with the working copy;
            // a history entry is queued only when one of them differs, so toggling checkboxes
            // alone adds no record.
            AlarmSettings uvsOil_newest = new AlarmSettings();
            uvsOil_newest.copyFrom(AlarmSettings.load(getContext(), mVehicle));
            // 油价
            if (uvsOil_newest.getAlarmThreshold() != mUvsOil.getAlarmThreshold() || uvsOil_newest.getPressure() != mUvsOil.getPressure())
                saveOilChange();
            // The working copy is uploaded on every back press, whether or not anything changed,
            // before the default back handling runs.
            mUvsOil.uploadVehicle(getContext(), mVehicle); // 设置加油管理

            return super.onBackPressed();
        }
    }
}
