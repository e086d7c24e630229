/*
 * Shows and edits a vehicle's tire-monitoring settings: pressure unit, low and high pressure
 * alarms, pressure balance, leak detection, pressure adjustment and high-temperature alarm. The
 * constructor loads the stored PressureConfig into one working copy, and every edit (unit taps,
 * seek-bar releases, dialog picks, reset) changes that copy and then calls loadData to redraw all
 * widgets from it. Nothing is saved while editing. Pressing back uploads the copy and, if the
 * screen was opened for a result, returns it as JSON. The tire-exchange screen is opened for a
 * result, and the string it returns is stored in the copy.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.tire.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.session.DisplayFormatter;
import com.prirevan.gooddriver.setting.vehicle.PressureConfig;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.dialog.VehicleTirePressureDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

/**
 * Screen fragment whose whole UI lives in the non-static inner FragmentView, which uses the outer
 * fragment's top bar, vehicle and activity-result plumbing.
 */
public class VehicleTireSettingFragment extends VehicleCommonActivity.BaseVehicleFragment
{
    /**
     * Holds the widgets and the working config, and acts as the one click and seek-bar listener
     * for all interactive views.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener
    {
        /**
         * Matched in onActivityResult to pick out the tire-exchange screen's reply.
         */
        private static final int REQUEST_CODE_EXCHANGE = 1;

        private TextView mUnitPsiTextView = null, mUnitKpaTextView = null, mUnitBarTextView = null;
        private TextView mMinPressureContentTextView = null, mMinPressureTitleTextView = null;
        private View mMinPressureView = null;
        private TextView mMaxPressureContentTextView = null, mMaxPressureTitleTextView = null;
        private View mMaxPressureView = null;
        private TextView mPressureBalanceContentTextView = null;
        private CheckBox mPressureBalanceCheckBox = null;
        private TextView mDescPressureContentTextView = null;
        /**
         * Three labels under the leak-detection bar; the array length also sets the bar's step
         * size in loadData, so it must stay at least two to avoid a divide by zero there.
         */
        private TextView[] mDescPressureTextViews = null;
        private SeekBar mDescPressureSeekBar = null;
        private TextView mAdjustTitleTextView = null;
        private TextView[] mAdjustPressureTextViews = null;
        private SeekBar mAdjustPressureSeekBar = null;

        private TextView mMaxTemperatureContentTextView = null, mMaxTemperatureTitleTextView = null;
        private TextView mMaxTemperature1TextView = null, mMaxTemperature2TextView = null, mMaxTemperature3TextView = null;
        private SeekBar mMaxTemperatureSeekBar = null;

        private TextView mLearnTextView = null;
        private TextView mExchangeTextView = null;

        /**
         * Final, so reset and load copy values into this same instance instead of replacing it;
         * the listeners and dialog callback all read and write this object.
         */
        private final PressureConfig mUvsTire = new PressureConfig();
        private USER_VEHICLE mVehicle = null;
        private VehicleTirePressureDialog mVehicleTirePressureDialog = null;

        public FragmentView(LayoutInflater i, ViewGroup v, Bundle b)
        {
            super(i, v, b, R.layout.vehicle_tire_setting_2);

            // Top bar title plus a right-hand button that restores defaults.
            VehicleTireSettingFragment.this.setTopView("轮胎设置", "恢复默认值", true);
            VehicleTireSettingFragment.this.setRightClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    MessageHelper.showConfirmDialog(getContext(), "恢复默认设置", "是否恢复默认设置", new MessageHelper.ButtonCallback()
                    {
                        @Override
                        public void onCallback(int witch)
                        {
                            // Only callback value 1 triggers the reset; any other value leaves the
                            // settings as they are.
                            if (witch == 1)
                            {
                                // Copies a default-constructed config into the working copy, which
                                // discards all unsaved edits; nothing is persisted until back is
                                // pressed.
                                mUvsTire.copyFrom(new PressureConfig());
                                loadData(mUvsTire);
                            }
                        }
                    });
                }
            });

            // Must run before loadData, which reads every view field this call fills in.
            initView();

            mVehicle = VehicleTireSettingFragment.this.getVehicle();
            // The working copy starts as the stored config for this vehicle.
            mUvsTire.copyFrom(PressureConfig.load(getContext(), mVehicle));

            loadData(mUvsTire);
        }

        private void initVehicleTirePressureDialog()
        {
            // Created once on first use and reused for both the minimum and maximum pickers.
            if (mVehicleTirePressureDialog != null) return;
            mVehicleTirePressureDialog = new VehicleTirePressureDialog(getContext());
            mVehicleTirePressureDialog.setOnTirePressureClickListener(new VehicleTirePressureDialog.OnTirePressureSelectListener()
            {
                @Override
                public void onTirePressureSelect(int type, int value)
                {
                    // type: 1 = minimum pressure, 2 = maximum pressure
                    switch (type)
                    {
                        case 1:
                            // The picked value is stored plus one, so a pick of 0 becomes level 1.
                            mUvsTire.setMinLevelAlt(value + 1);
                            break;
                        case 2:
                            mUvsTire.setMaxLevelAlt(value + 1);
                            break;
                        default:
                            // Unknown types return without a redraw.
                            return;
                    }
                    loadData(mUvsTire);
                }
            });
        }

        private void initView()
        {

            // The three unit headers act as a radio group; loadData marks one selected and onClick
            // ignores taps on the one already selected.
            mUnitPsiTextView = (TextView) findViewById(R.id.vtlmf_header_left_text);
            mUnitKpaTextView = (TextView) findViewById(R.id.vtlmf_header_mid_text);
            mUnitBarTextView = (TextView) findViewById(R.id.vtlmf_header_right_text);
            mUnitPsiTextView.setOnClickListener(this);
            mUnitKpaTextView.setOnClickListener(this);
            mUnitBarTextView.setOnClickListener(this);
            mMinPressureContentTextView = (TextView) findViewById(R.id.stv_pressure_alert_value);
            mMinPressureTitleTextView = (TextView) findViewById(R.id.stv_pressure_min_value);
            mMinPressureView = findViewById(R.id.rl_pressure_min_set);
            mMinPressureView.setOnClickListener(this);
            mMaxPressureContentTextView = (TextView) findViewById(R.id.stv_pressure_up_warning_value);
            mMaxPressureTitleTextView = (TextView) findViewById(R.id.stv_pressure_up_waring);
            mMaxPressureView = findViewById(R.id.rl_pressure_up_warining_value);
            mMaxPressureView.setOnClickListener(this);
            mPressureBalanceContentTextView = (TextView) findViewById(R.id.vttm_pressure_balance_content);
            mPressureBalanceCheckBox = (CheckBox) findViewById(R.id.vttm_pressure_balance);
            mPressureBalanceCheckBox.setOnClickListener(this);
            mDescPressureContentTextView = (TextView) findViewById(R.id.vttm_pressure_down_content);
            int[] strings = new int[]{R.id.stv_left_first, R.id.stv_left_second, R.id.stv_left_third};
            mDescPressureTextViews = new TextView[strings.length];
            for (int i = 0; i < strings.length; i++)
            {
                mDescPressureTextViews[i] = (TextView) findViewById(strings[i]);
            }
            mDescPressureSeekBar = (SeekBar) findViewById(R.id.vttm_pressure_down_seek_bar);
            mDescPressureSeekBar.setOnSeekBarChangeListener(this);
            mAdjustTitleTextView = (TextView) findViewById(R.id.vttm_pressure_follow_title);
            strings = new int[]{R.id.vttm_pressure_follow_first, R.id.vttm_pressure_follow_second, R.id.vttm_pressure_follow_third};
            mAdjustPressureTextViews = new TextView[strings.length];
            for (int i = 0; i < strings.length; i++)
            {
                mAdjustPressureTextViews[i] = (TextView) findViewById(strings[i]);
            }
            mAdjustPressureSeekBar = (SeekBar) findViewById(R.id.vttm_pressure_follow_seek_bar);
            mAdjustPressureSeekBar.setOnSeekBarChangeListener(this);

            mMaxTemperatureContentTextView = (TextView) findViewById(R.id.vttm_temperature_up_content);
            mMaxTemperatureTitleTextView = (TextView) findViewById(R.id.vttm_temperature_up_title);
            mMaxTemperature1TextView = (TextView) findViewById(R.id.stv_left_1);
            mMaxTemperature2TextView = (TextView) findViewById(R.id.stv_left_2);
            mMaxTemperature3TextView = (TextView) findViewById(R.id.stv_left_3);
            mMaxTemperatureSeekBar = (SeekBar) findViewById(R.id.vttm_temperature_up_seek_bar);
            mMaxTemperatureSeekBar.setOnSeekBarChangeListener(this);

            mLearnTextView = (TextView) findViewById(R.id.vttm_learn);
            mLearnTextView.setOnClickListener(this);
            mExchangeTextView = (TextView) findViewById(R.id.vttm_tire_exchange);
            mExchangeTextView.setOnClickListener(this);
        }

        /**
         * Redraws every widget from the given config, so it can be called after any single change
         * without tracking which fields moved.
         */
        private void loadData(PressureConfig item)
        {
            // unit: 1 = psi, 2 = kpa, anything else = bar
            mUnitPsiTextView.setSelected(item.getUnit() == 1);
            mUnitKpaTextView.setSelected(item.getUnit() == 2);
            mUnitBarTextView.setSelected(item.getUnit() != 1 && item.getUnit() != 2);

            float minValue = item.getMinValue(), maxValue = item.getMaxValue(), adjustStep = item.getAdjustStep();
            // Kpa values use formatPrecise; psi and all other units use formatWhole. The default
            // label sits mid-switch, but case 1 still matches directly, so default handles only
            // bar (0) and unknown units.
            switch (item.getUnit())
            {
                case 2:
                    mMinPressureContentTextView.setText("低于" + DisplayFormatter.formatPrecise(minValue) + "kpa报警");
                    mMinPressureTitleTextView.setText("<" + DisplayFormatter.formatPrecise(minValue) + "kpa");
                    mMaxPressureContentTextView.setText("高于" + DisplayFormatter.formatPrecise(maxValue) + "kpa报警");
                    mMaxPressureTitleTextView.setText(">" + DisplayFormatter.formatPrecise(maxValue) + "kpa");
                    mDescPressureContentTextView.setText("在2分钟内胎压下降超过" + DisplayFormatter.formatPrecise(adjustStep) + "kpa，则预警轮胎漏气。");
                    for (int i = 0; i < mDescPressureTextViews.length; i++)
                    {
                        mDescPressureTextViews[i].setText(DisplayFormatter.formatPrecise(PressureConfig.kpaAdjustSteps[i]) + "kpa");
                        // Exact float comparison: a step that is not in the unit's table leaves
                        // none of the three labels selected.
                        mDescPressureTextViews[i].setSelected(adjustStep == PressureConfig.kpaAdjustSteps[i]);
                    }
                    break;
                default:
                    mMinPressureContentTextView.setText("低于" + DisplayFormatter.formatWhole(minValue) + "bar报警");
                    mMinPressureTitleTextView.setText("<" + DisplayFormatter.formatWhole(minValue) + "bar");
                    mMaxPressureContentTextView.setText("高于" + DisplayFormatter.formatWhole(maxValue) + "bar报警");
                    mMaxPressureTitleTextView.setText(">" + DisplayFormatter.formatWhole(maxValue) + "bar");
                    mDescPressureContentTextView.setText("在2分钟内胎压下降超过" + DisplayFormatter.formatWhole(adjustStep) + "bar，则预警轮胎漏气。");
                    for (int i = 0; i < mDescPressureTextViews.length; i++)
                    {
                        mDescPressureTextViews[i].setText(DisplayFormatter.formatWhole(PressureConfig.barAdjustSteps[i]) + "bar");
                        mDescPressureTextViews[i].setSelected(adjustStep == PressureConfig.barAdjustSteps[i]);
                    }
                    break;
                case 1:
                    mMinPressureContentTextView.setText("低于" + DisplayFormatter.formatWhole(minValue) + "psi报警");
                    mMinPressureTitleTextView.setText("<" + DisplayFormatter.formatWhole(minValue) + "psi");
                    mMaxPressureContentTextView.setText("高于" + DisplayFormatter.formatWhole(maxValue) + "psi报警");
                    mMaxPressureTitleTextView.setText(">" + DisplayFormatter.formatWhole(maxValue) + "psi");
                    mDescPressureContentTextView.setText("在2分钟内胎压下降超过" + DisplayFormatter.formatWhole(adjustStep) + "psi，则预警轮胎漏气。");
                    for (int i = 0; i < mDescPressureTextViews.length; i++)
                    {
                        mDescPressureTextViews[i].setText(DisplayFormatter.formatWhole(PressureConfig.psiAdjustSteps[i]) + "psi");
                        mDescPressureTextViews[i].setSelected(adjustStep == PressureConfig.psiAdjustSteps[i]);
                    }
                    break;
            }
            mPressureBalanceContentTextView.setText("当车辆左右轮胎超过" + item.getBaseLabel() + "的胎压差，优驾App提示车辆左右胎压不平衡。");
            mPressureBalanceCheckBox.setChecked(item.isBalance());
            // Spreads the three modes evenly over the bar; with a max of 100 the step is 50, so
            // mode 1 goes to 0, mode 2 to 50 and mode 3 to 100. Any other mode shows as 0.
            int step = mDescPressureSeekBar.getMax() / (mDescPressureTextViews.length - 1);
            if (item.getDescMode() == 1 || item.getDescMode() == 2 || item.getDescMode() == 3)
            {
                mDescPressureSeekBar.setProgress(step * (item.getDescMode() - 1));
            } else
            {
                mDescPressureSeekBar.setProgress(0);
            }

            mAdjustTitleTextView.setText(item.formatSignedValue());

            // Maps the ratio to the left (0), middle (0.5) or right (1) label; any other ratio
            // gives -1 and no label is selected.
            int index = -1;
            float ratio = item.getAdjustRatio();
            if (ratio == 0)
            {
                index = 0;
            } else if (ratio == 1)
            {
                index = 2;
            } else if (ratio == 0.5f)
            {
                index = 1;
            }
            // The left label shows the negative value, the middle shows zero in the current unit,
            // and the right shows the positive value.
            for (int i = 0; i < mAdjustPressureTextViews.length; i++)
            {
                mAdjustPressureTextViews[i].setSelected(i == index);
                if (i == 0)
                {
                    mAdjustPressureTextViews[i].setText(item.formatNegativeValue());
                } else if (i == 1)
                {
                    mAdjustPressureTextViews[i].setText("0" + item.getUnitSuffix());
                } else
                {
                    mAdjustPressureTextViews[i].setText(item.formatValue());
                }
            }
            // Rounds to the nearest step: ratio 0.5 on a max of 100 gives 50.5, which becomes 50.
            int progress = (int) (ratio * mAdjustPressureSeekBar.getMax() + 0.5f);
            mAdjustPressureSeekBar.setProgress(progress);

            int i = item.clampHighTemp();
            // Only 55, 60 and 65 have labels, so any other value from clampHighTemp is shown as
            // 65.
            if (i != 55 && i != 60)
            {
                i = 65;
            }
            mMaxTemperature1TextView.setSelected(i == 55);
            mMaxTemperature2TextView.setSelected(i == 60);
            mMaxTemperature3TextView.setSelected(i == 65);
            mMaxTemperatureTitleTextView.setText(">" + i + "℃报警");
            mMaxTemperatureContentTextView.setText("高于" + i + "℃报警");
            // With a max of 100, v is 10, so 55 goes to 0, 60 to 50 and 65 to 100, the same scale
            // onStopTrackingTouch reads back.
            int v = mMaxTemperatureSeekBar.getMax() / 10;
            mMaxTemperatureSeekBar.setProgress((i - 55) * v);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data)
        {
            super.onActivityResult(requestCode, resultCode, data);

            // Cancelled or failed results change nothing.
            if (resultCode != Activity.RESULT_OK) return;
            switch (requestCode)
            {
                case REQUEST_CODE_EXCHANGE:
                    // Only stored, not redrawn: loadData shows nothing derived from the exchange
                    // value.
                    mUvsTire.setUsExchange(data.getStringExtra("US_EXCHANGE"));
                    break;
            }
        }

        @Override
        protected boolean onBackPressed()
        {
            // Uploads on every back press, whether or not anything was edited.
            mUvsTire.uploadVehicle(getContext(), mVehicle);

            // getCallingActivity is non-null only when this activity was started for a result, so
            // a plain launch gets no result set.
            if (VehicleTireSettingFragment.this.getActivity().getCallingActivity() != null)
            {
                // The JSON string goes to the Intent(String) constructor, so it travels as the
                // intent's action.
                Intent data = new Intent(mUvsTire.toJson());
                VehicleTireSettingFragment.this.getActivity().setResult(Activity.RESULT_OK, data);
            }
            return super.onBackPressed();
        }

        @Override
        public void onClick(View v)
        {
            // Unit taps change the config and fall through to the redraw at the end. Every other
            // branch returns early, either because nothing on screen needs redrawing or because a
            // dialog or another screen handles the change.
            if (v == mUnitPsiTextView)
            {
                if (mUnitPsiTextView.isSelected()) return;
                mUvsTire.setUnit(1);
            } else if (v == mUnitKpaTextView)
            {
                if (mUnitKpaTextView.isSelected()) return;
                mUvsTire.setUnit(2);
            } else if (v == mUnitBarTextView)
            {
                if (mUnitBarTextView.isSelected()) return;
                // Bar is stored as 0; loadData treats any unit other than 1 or 2 as bar.
                mUvsTire.setUnit(0);
            } else if (v == mPressureBalanceCheckBox)
            {
                // The CheckBox has already toggled itself when the click listener fires, so
                // isChecked is the new state and the box needs no redraw.
                mUvsTire.setBalance(mPressureBalanceCheckBox.isChecked());
                return;
            } else if (v == mLearnTextView)
            {
                VehicleTireLearnMainFragment.start(getContext(), mVehicle.getUV_ID(), 0);
                return;
            } else if (v == mMinPressureView)
            {
                initVehicleTirePressureDialog();
                // Type 1 opens the minimum picker with the current unit and both bounds; the pick
                // comes back through the listener set in initVehicleTirePressureDialog, which
                // redraws.
                mVehicleTirePressureDialog.showDialog(1, mUvsTire.getUnit(), mUvsTire.getMinValue(), mUvsTire.getMaxValue());
                return;
            } else if (v == mMaxPressureView)
            {
                initVehicleTirePressureDialog();
                mVehicleTirePressureDialog.showDialog(2, mUvsTire.getUnit(), mUvsTire.getMinValue(), mUvsTire.getMaxValue());
                return;
            } else if (v == mExchangeTextView)
            {
                // The request code sends the reply to the REQUEST_CODE_EXCHANGE case in
                // onActivityResult.
                VehicleTireSettingFragment.this.startActivityForResult(VehicleTireExchangeFragment.getIntent(getContext(), mUvsTire.getUsExchange(), mVehicle.getDEVICE().getType()), REQUEST_CODE_EXCHANGE);
                return;
            } else
            {
                return;
            }
            loadData(mUvsTire);
        }

        /**
         * Left empty so dragging does not change the config; changes are applied only when the
         * finger lifts, in onStopTrackingTouch.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
            // Each bar snaps to its nearest labelled choice, and loadData then moves the thumb
            // onto that choice's exact position.
            int progress = seekBar.getProgress();
            if (seekBar == mDescPressureSeekBar)
            {
                // 0-25,26-75,76-max
                int value = 2;
                // The thresholds are fixed progress values, halfway between the positions loadData
                // uses when the bar's max is 100: 25 or less gives mode 1, more than 75 gives mode
                // 3, anything between gives mode 2.
                if (progress <= 25)
                {
                    value = 1;
                } else if (progress > 75)
                {
                    value = 3;
                }
                mUvsTire.setDescMode(value);
            } else if (seekBar == mAdjustPressureSeekBar)
            {
                // Progress becomes a 0 to 1 ratio, for example 50 of 100 gives 0.5. The toast
                // shows the resulting signed value, and loadData then places the bar from the
                // ratio the config reports.
                float ratio = progress * 1.0f / mAdjustPressureSeekBar.getMax();
                mUvsTire.setAdjustFromRatio(ratio);
                MessageHelper.showToast(mUvsTire.formatSignedValue());
            } else if (seekBar == mMaxTemperatureSeekBar)
            {
                int value = 65;
                // With a max of 100, v is 50, so the cut-offs are 25, 75 and 125: progress 0 to 25
                // gives 55, 26 to 75 gives 60, and anything higher gives 65.
                int v = mMaxTemperatureSeekBar.getMax() / 2;
                for (int i = 0; i < 3; i++)
                {
                    if (progress <= (0.5f + i) * v)
                    {
                        value = 55 + i * 5;
                        break;
                    }
                }
                mUvsTire.setHighTemp(value);
            } else
            {
                return;
            }
            loadData(mUvsTire);
        }
    }

    /**
     * The FragmentView constructor does all setup: top bar, views, loading the config and the
     * first redraw.
     */
    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater i, ViewGroup v, Bundle b)
    {
        return new FragmentView(i, v, b);
    }
}
