/*
 * Shows and edits one vehicle's tire-monitoring settings: pressure unit, low and high pressure
 * alarms, left/right balance warning, leak sensitivity, calibration ratio and temperature alarm.
 * The view constructor loads the stored TireSetting for the bound vehicle into a single working
 * copy, mUvsTire. Every tap, dialog choice or finished slider drag changes that copy and then
 * calls loadData, which redraws the whole screen from it. Nothing is saved while editing; pressing
 * back uploads the copy and, when the activity was started for a result, returns it as JSON.
 */
package com.prirevan.gooddriver.ui.activity.tire.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.PressureFormatter;
import com.prirevan.gooddriver.h.DialogHelper;
import com.prirevan.gooddriver.model.a.a.c.TireSetting;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.activity.vehicle.common.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.dialog.VehicleTirePressureDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

/**
 * 轮胎设置
 */

public class VehicleTireSettingFragment extends VehicleCommonActivity.BaseVehicleFragment {
    /**
     * Binds the vehicle id to the new fragment; the view constructor reads the vehicle back
     * through getVehicle().
     */
    public static Fragment newInstance(int uvId) {
        return new VehicleTireSettingFragment().bindVehicle(uvId);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All state and widget handling lives in FragmentView, so a new view means a new working
        // copy loaded from storage.
        return new FragmentView(inflater, container, savedInstanceState);
    }

    /**
     * Holds the widgets and the working copy, and listens to every clickable view and all three
     * seek bars.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
        /**
         * Matched in onActivityResult to pick out the tire-exchange screen's answer.
         */
        private static final int REQUEST_CODE_EXCHANGE = 1;
        private TextView mUnitPsiTextView = null;
        private TextView mUnitKpaTextView = null;
        private TextView mUnitBarTextView = null;
        private TextView mMinPressureContentTextView = null;
        private TextView mMinPressureTitleTextView = null;
        private View mMinPressureView = null;
        private TextView mMaxPressureContentTextView = null;
        private TextView mMaxPressureTitleTextView = null;
        private View mMaxPressureView = null;
        private TextView mPressureBalanceContentTextView = null;
        private CheckBox mPressureBalanceCheckBox = null;
        private TextView mDescPressureContentTextView = null;
        private TextView[] mDescPressureTextViews = null;
        private SeekBar mDescPressureSeekBar = null;
        private TextView mAdjustTitleTextView = null;
        private TextView[] mAdjustPressureTextViews = null;
        private SeekBar mAdjustPressureSeekBar = null;
        private TextView mMaxTemperatureContentTextView = null;
        private TextView mMaxTemperatureTitleTextView = null;
        private TextView mMaxTemperature1TextView = null;
        private TextView mMaxTemperature2TextView = null;
        private TextView mMaxTemperature3TextView = null;
        private SeekBar mMaxTemperatureSeekBar = null;
        private TextView mLearnTextView = null;
        private TextView mExchangeTextView = null;
        /**
         * Final, so a reset copies defaults into this same object with copyFrom rather than
         * replacing it.
         */
        private final TireSetting mUvsTire = new TireSetting();
        private USER_VEHICLE mVehicle = null;
        /**
         * Created only on the first tap on the minimum or maximum pressure row, and then reused.
         */
        private VehicleTirePressureDialog mVehicleTirePressureDialog = null;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_vehicle_tire_setting);
            // 头部
            VehicleTireSettingFragment.this.getVehicleActivity().setTopView("轮胎设置", "恢复默认值", true);
            // The right-hand top text resets settings. Only callback value 1 copies in a fresh
            // default TireSetting and redraws; any other value leaves the settings unchanged. The
            // reset is not stored until back is pressed.
            VehicleTireSettingFragment.this.getVehicleActivity().getRightTextView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.showOkCancelDialog(getContext(), "恢复默认设置", "是否恢复默认设置", new DialogHelper.Callback() {
                        @Override
                        public void onCallback(int which) {
                            switch (which) {
                                case 1:
                                    mUvsTire.copyFrom(new TireSetting());
                                    loadData(mUvsTire);
                                    break;
                            }
                        }
                    });
                }
            });
            // Must run before loadData, which uses every widget bound here.
            initView();
            mVehicle = VehicleTireSettingFragment.this.getVehicle();
            // The loaded setting is copied into mUvsTire rather than kept, so edits never touch
            // the object TireSetting.load returned.
            final TireSetting uvsTire = TireSetting.load(getContext(), mVehicle);
            mUvsTire.copyFrom(uvsTire);
            loadData(mUvsTire);
        }

        /**
         * The dialog reports a zero-based position, which is stored as a one-based level. For
         * example, position 0 becomes level 1. minOrMax 1 sets the minimum and 2 sets the maximum,
         * matching the first argument that onClick passes to showDialog.
         */
        private void initVehicleTirePressureDialog() {
            if (mVehicleTirePressureDialog == null) {
                mVehicleTirePressureDialog = new VehicleTirePressureDialog(getContext());
                mVehicleTirePressureDialog.setOnTirePressureClickListener(new VehicleTirePressureDialog.OnTirePressureSelectListener() {
                    @Override
                    public void onTirePressureSelect(int minOrMax, int position) {
                        switch (minOrMax) {
                            case 1:
                                mUvsTire.setMinLevel(position + 1);
                                loadData(mUvsTire);
                                break;
                            case 2:
                                mUvsTire.setMaxLevel(position + 1);
                                loadData(mUvsTire);
                                break;
                        }
                    }
                });
            }
        }

        /**
         * Binds views and listeners. The leak and calibration rows each hold three labels, and
         * loadData uses the array lengths to space the seek bar positions.
         */
        private void initView() {
            // 压力单位
            mUnitPsiTextView = (TextView) findViewById(R.id.vehicle_tire_setting_pressure_unit_psi_tv);
            mUnitKpaTextView = (TextView) findViewById(R.id.vehicle_tire_setting_pressure_unit_kpa_tv);
            mUnitBarTextView = (TextView) findViewById(R.id.vehicle_tire_setting_pressure_unit_bar_tv);
            mUnitPsiTextView.setOnClickListener(this);
            mUnitKpaTextView.setOnClickListener(this);
            mUnitBarTextView.setOnClickListener(this);
            // 最低胎压
            mMinPressureContentTextView = (TextView) findViewById(R.id.vehicle_tire_setting_pressure_min_content_tv);
            mMinPressureTitleTextView = (TextView) findViewById(R.id.vehicle_tire_setting_pressure_min_title_tv);
            mMinPressureView = findViewById(R.id.vehicle_tire_setting_pressure_min_fl);
            mMinPressureView.setOnClickListener(this);
            // 最高胎压
            mMaxPressureContentTextView = (TextView) findViewById(R.id.vehicle_tire_setting_pressure_max_content_tv);
            mMaxPressureTitleTextView = (TextView) findViewById(R.id.vehicle_tire_setting_pressure_max_title_tv);
            mMaxPressureView = findViewById(R.id.vehicle_tire_setting_pressure_max_fl);
            mMaxPressureView.setOnClickListener(this);
            // 平衡设置
            mPressureBalanceContentTextView = (TextView) findViewById(R.id.vehicle_tire_setting_pressure_balance_content_tv);
            mPressureBalanceCheckBox = (CheckBox) findViewById(R.id.vehicle_tire_setting_pressure_balance_cb);
            mPressureBalanceCheckBox.setOnClickListener(this);
            // 异常设置
            mDescPressureContentTextView = (TextView) findViewById(R.id.vehicle_tire_setting_pressure_error_content_tv);
            int[] descResIds = new int[]{
                    R.id.vehicle_tire_setting_pressure_error_1_tv,
                    R.id.vehicle_tire_setting_pressure_error_2_tv,
                    R.id.vehicle_tire_setting_pressure_error_3_tv};
            mDescPressureTextViews = new TextView[descResIds.length];
            for (int i = 0; i < descResIds.length; i++) {
                mDescPressureTextViews[i] = (TextView) findViewById(descResIds[i]);
            }
            mDescPressureSeekBar = (SeekBar) findViewById(R.id.vehicle_tire_setting_pressure_error_sb);
            mDescPressureSeekBar.setOnSeekBarChangeListener(this);
            // 调校设置
            mAdjustTitleTextView = (TextView) findViewById(R.id.vehicle_tire_setting_pressure_adjust_title_tv);
            int[] adjustResIds = new int[]{
                    R.id.vehicle_tire_setting_pressure_adjust_1_tv,
                    R.id.vehicle_tire_setting_pressure_adjust_2_tv,
                    R.id.vehicle_tire_setting_pressure_adjust_3_tv};
            mAdjustPressureTextViews = new TextView[adjustResIds.length];
            for (int i = 0; i < adjustResIds.length; i++) {
                mAdjustPressureTextViews[i] = (TextView) findViewById(adjustResIds[i]);
            }
            mAdjustPressureSeekBar = (SeekBar) findViewById(R.id.vehicle_tire_setting_pressure_adjust_sb);
            mAdjustPressureSeekBar.setOnSeekBarChangeListener(this);
            // 温度设置
            mMaxTemperatureContentTextView = (TextView) findViewById(R.id.vehicle_tire_setting_temperature_content_tv);
            mMaxTemperatureTitleTextView = (TextView) findViewById(R.id.vehicle_tire_setting_temperature_title_tv);
            mMaxTemperature1TextView = (TextView) findViewById(R.id.vehicle_tire_setting_temperature_1_tv);
            mMaxTemperature2TextView = (TextView) findViewById(R.id.vehicle_tire_setting_temperature_2_tv);
            mMaxTemperature3TextView = (TextView) findViewById(R.id.vehicle_tire_setting_temperature_3_tv);
            mMaxTemperatureSeekBar = (SeekBar) findViewById(R.id.vehicle_tire_setting_temperature_sb);
            mMaxTemperatureSeekBar.setOnSeekBarChangeListener(this);
            // 胎压学习与轮胎交换
            mLearnTextView = (TextView) findViewById(R.id.vehicle_tire_setting_learn_tv);
            mLearnTextView.setOnClickListener(this);
            mExchangeTextView = (TextView) findViewById(R.id.vehicle_tire_setting_switch_tv);
            mExchangeTextView.setOnClickListener(this);
        }

        /**
         * Redraws every widget from tire and keeps no state of its own, so it can be called after
         * any change. Each handler relies on it to snap sliders and highlights to the stored
         * values.
         */
        private void loadData(TireSetting tire) {
            // 压力单位：1为psi，2为kpa，其余为bar
            mUnitPsiTextView.setSelected(tire.getUnit() == 1);
            mUnitKpaTextView.setSelected(tire.getUnit() == 2);
            // Bar is highlighted for any unit other than 1 or 2, including 0, which the bar label
            // stores.
            mUnitBarTextView.setSelected(!(tire.getUnit() == 1) && !(tire.getUnit() == 2));

            // 界面显示
            float min = tire.getMinValue();
            float max = tire.getMaxValue();
            float desc = tire.getDescPressure();
            // The unit picks the suffix and formatter for all pressure texts. The default branch
            // covers bar and any unknown unit.
            switch (tire.getUnit()) {
                case 1:
                    mMinPressureContentTextView.setText("低于" + PressureFormatter.formatPsi(min) + "psi报警");
                    mMinPressureTitleTextView.setText("<" + PressureFormatter.formatPsi(min) + "psi");
                    mMaxPressureContentTextView.setText("高于" + PressureFormatter.formatPsi(max) + "psi报警");
                    mMaxPressureTitleTextView.setText(">" + PressureFormatter.formatPsi(max) + "psi");
                    mDescPressureContentTextView.setText("在2分钟内胎压下降超过" + PressureFormatter.formatPsi(desc) + "psi，则预警轮胎漏气。");
                    for (int i = 0; i < mDescPressureTextViews.length; i++) {
                        // Label i shows entry i of the unit's level table, so each table needs at
                        // least three entries. A label is highlighted only on exact float equality
                        // with desc, so desc must come from the same table to match.
                        mDescPressureTextViews[i].setText(PressureFormatter.formatPsi(TireSetting.PSI_LEVELS[i]) + "psi");
                        mDescPressureTextViews[i].setSelected(desc == TireSetting.PSI_LEVELS[i]);
                    }
                    break;
                case 2:
                    mMinPressureContentTextView.setText("低于" + PressureFormatter.formatKpa(min) + "kpa报警");
                    mMinPressureTitleTextView.setText("<" + PressureFormatter.formatKpa(min) + "kpa");
                    mMaxPressureContentTextView.setText("高于" + PressureFormatter.formatKpa(max) + "kpa报警");
                    mMaxPressureTitleTextView.setText(">" + PressureFormatter.formatKpa(max) + "kpa");
                    mDescPressureContentTextView.setText("在2分钟内胎压下降超过" + PressureFormatter.formatKpa(desc) + "kpa，则预警轮胎漏气。");
                    for (int i = 0; i < mDescPressureTextViews.length; i++) {
                        mDescPressureTextViews[i].setText(PressureFormatter.formatKpa(TireSetting.KPA_LEVELS[i]) + "kpa");
                        mDescPressureTextViews[i].setSelected(desc == TireSetting.KPA_LEVELS[i]);
                    }
                    break;
                default:
                    mMinPressureContentTextView.setText("低于" + PressureFormatter.formatPsi(min) + "bar报警");
                    mMinPressureTitleTextView.setText("<" + PressureFormatter.formatPsi(min) + "bar");
                    mMaxPressureContentTextView.setText("高于" + PressureFormatter.formatPsi(max) + "bar报警");
                    mMaxPressureTitleTextView.setText(">" + PressureFormatter.formatPsi(max) + "bar");
                    mDescPressureContentTextView.setText("在2分钟内胎压下降超过" + PressureFormatter.formatPsi(desc) + "bar，则预警轮胎漏气。");
                    for (int i = 0; i < mDescPressureTextViews.length; i++) {
                        mDescPressureTextViews[i].setText(PressureFormatter.formatPsi(TireSetting.BAR_LEVELS[i]) + "bar");
                        mDescPressureTextViews[i].setSelected(desc == TireSetting.BAR_LEVELS[i]);
                    }
                    break;
            }
            // 平衡设置
            mPressureBalanceContentTextView.setText("当车辆左右轮胎超过" + tire.getPressureDiffLimit() + "的胎压差，优驾App提示车辆左右胎压不平衡。");
            mPressureBalanceCheckBox.setChecked(tire.isPressureBalance());
            // 异常设置
            int descWidth = mDescPressureSeekBar.getMax() / (mDescPressureTextViews.length - 1);
            switch (tire.getDescLevel()) {
                case 1:
                case 2:
                case 3:
                    mDescPressureSeekBar.setProgress(descWidth * (tire.getDescLevel() - 1));
                    break;
                default:
                    mDescPressureSeekBar.setProgress(0);
                    break;
            }
            // 调校设置
            mAdjustTitleTextView.setText(tire.getAdjustTitle());
            float adjustRatio = tire.getAdjustRatio();
            int adjustLevel = -1;
            // Only the exact ratios 0, 0.5 and 1 highlight a label, giving labels 0, 2 and 1 in
            // that order. Any other ratio leaves adjustLevel at -1, so no label is highlighted.
            if (adjustRatio == 0f) {
                adjustLevel = 0;
            } else if (adjustRatio == 1f) {
                adjustLevel = 2;
            } else if (adjustRatio == 0.5f) {
                adjustLevel = 1;
            }
            for (int i = 0; i < mAdjustPressureTextViews.length; i++) {
                mAdjustPressureTextViews[i].setSelected(i == adjustLevel);
                if (i == 0) {
                    mAdjustPressureTextViews[i].setText(tire.getAdjustText1());
                } else if (i == 1) {
                    // The middle label gets a leading "0" in front of its text.
                    mAdjustPressureTextViews[i].setText("0" + tire.getAdjustText2());
                } else {
                    mAdjustPressureTextViews[i].setText(tire.getAdjustText3());
                }
            }
            // Adding 0.5 before the int cast rounds to the nearest step. With max 100, ratio 0.5
            // gives 50.5, which becomes 50; ratio 0.337 gives 34.2, which becomes 34.
            int adjustProgress = (int) (mAdjustPressureSeekBar.getMax() * adjustRatio + 0.5f);
            mAdjustPressureSeekBar.setProgress(adjustProgress);
            // 温度设置：只允许55、60、65℃
            int maxTemperature = tire.getMaxTemperature();
            // Any value other than 55 or 60 is displayed as 65. mUvsTire keeps its stored value
            // until the slider is moved.
            switch (maxTemperature) {
                case 55:
                case 60:
                    break;
                default:
                    maxTemperature = 65;
                    break;
            }
            mMaxTemperature1TextView.setSelected(maxTemperature == 55);
            mMaxTemperature2TextView.setSelected(maxTemperature == 60);
            mMaxTemperature3TextView.setSelected(maxTemperature == 65);
            mMaxTemperatureTitleTextView.setText(">" + maxTemperature + "℃报警");
            mMaxTemperatureContentTextView.setText("高于" + maxTemperature + "℃报警");
            // The slider spans 10 degrees, so each degree is max/10 steps. With max 100, 55, 60
            // and 65 land at 0, 50 and 100.
            int maxTemperatureWidth = mMaxTemperatureSeekBar.getMax() / 10;
            mMaxTemperatureSeekBar.setProgress(maxTemperatureWidth * (maxTemperature - 55));
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // Only an OK result is handled. The exchange string is stored without a redraw,
            // because no widget here displays it.
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case REQUEST_CODE_EXCHANGE:
                        String exchange = data.getStringExtra("US_EXCHANGE");
                        mUvsTire.setTireExchange(exchange);
                        break;
                }
            }
        }

        @Override
        protected boolean onBackPressed() {
            // Uploads on every back press, whether or not anything changed, before the result is
            // set.
            mUvsTire.uploadVehicle(getContext(), mVehicle);
            if (VehicleTireSettingFragment.this.getActivity().getCallingActivity() != null) {
                // The JSON string becomes the Intent's action, so the calling activity reads it
                // with getAction().
                Intent intent = new Intent(mUvsTire.toJson());
                VehicleTireSettingFragment.this.getActivity().setResult(Activity.RESULT_OK, intent);
            }
            return super.onBackPressed();
        }

        @Override
        public void onClick(View v) {
            // Tapping the unit that is already highlighted skips the store and the redraw. Bar
            // stores unit 0.
            if (v == mUnitPsiTextView) {
                if (!mUnitPsiTextView.isSelected()) {
                    mUvsTire.setUnit(1);
                    loadData(mUvsTire);
                }
            } else if (v == mUnitKpaTextView) {
                if (!mUnitKpaTextView.isSelected()) {
                    mUvsTire.setUnit(2);
                    loadData(mUvsTire);
                }
            } else if (v == mUnitBarTextView) {
                if (!mUnitBarTextView.isSelected()) {
                    mUvsTire.setUnit(0);
                    loadData(mUvsTire);
                }
            } else if (v == mPressureBalanceCheckBox) {
                // A CheckBox toggles itself before its click listener runs, so isChecked already
                // gives the new state. No redraw is needed because the box shows it.
                mUvsTire.setPressureBalance(mPressureBalanceCheckBox.isChecked());
            } else if (v == mLearnTextView) {
                // Opens the tire-pressure learning screen for this vehicle's id.
                VehicleTireLearnMainFragment.start(getContext(), mVehicle.getUV_ID());
            } else if (v == mMinPressureView) {
                initVehicleTirePressureDialog();
                // Both current bounds are passed along with the unit so the dialog can show the
                // range. Mode 1 edits the minimum.
                mVehicleTirePressureDialog.showDialog(1, mUvsTire.getUnit(), mUvsTire.getMinValue(), mUvsTire.getMaxValue());
            } else if (v == mMaxPressureView) {
                initVehicleTirePressureDialog();
                mVehicleTirePressureDialog.showDialog(2, mUvsTire.getUnit(), mUvsTire.getMinValue(), mUvsTire.getMaxValue());
            } else if (v == mExchangeTextView) {
                // The current exchange value and the device type go to the exchange screen, whose
                // answer returns under REQUEST_CODE_EXCHANGE.
                VehicleTireSettingFragment.this.startActivityForResult(VehicleTireExchangeFragment.getIntent(getContext(),
                        mUvsTire.getTireExchange(),
                        mVehicle.getDEVICE().getType()), REQUEST_CODE_EXCHANGE);
            }
        }

        /**
         * Left empty: values are taken only when a drag ends, in onStopTrackingTouch.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Converts where the drag ended into a stored setting, then redraws so the slider
            // snaps to the stored value.
            int progress = seekBar.getProgress();
            if (seekBar == mDescPressureSeekBar) {
                // 异常监控
                int level = 2;
                if (progress <= 25) {
                    level = 1;
                } else if (progress > 75) {
                    level = 3;
                }
                mUvsTire.setDescLevel(level);
            } else if (seekBar == mAdjustPressureSeekBar) {
                // 调校
                float f = progress * 1f / mAdjustPressureSeekBar.getMax();
                mUvsTire.setAdjustRatio(f);
                DialogHelper.showToast(mUvsTire.getAdjustTitle());
            } else if (seekBar == mMaxTemperatureSeekBar) {
                // 温度：吸附到最近的55、60、65℃档位
                int temperatureWidth = mMaxTemperatureSeekBar.getMax() / 2;
                int maxTemperature = 65;
                for (int i = 0; i < 3; i++) {
                    int temperaturePoint = (int) ((0.5f + i) * temperatureWidth);
                    if (progress <= temperaturePoint) {
                        maxTemperature = 55 + 5 * i;
                        break;
                    }
                }
                mUvsTire.setMaxTemperature(maxTemperature);
            }
            // Runs for all three bars, so the leak and temperature sliders jump to their level
            // positions after the drag.
            loadData(mUvsTire);
        }
    }
}
