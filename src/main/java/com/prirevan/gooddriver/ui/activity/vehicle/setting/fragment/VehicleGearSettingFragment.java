/*
 * Steps the user through one gear per screen, collecting the speed and rpm at which a shift up
 * into that gear is suggested. Each screen parses the VehicleGear from its intent, calls
 * nextGear() on it, and uses getNextGear() to choose which pair of rules to show and edit. Tapping
 * either row opens a shared integer dialog whose result lands in the matching text view. On next,
 * the values are checked, written into the gear's change rules, and the updated gear goes to a new
 * instance of this screen, or to VehicleGearDelayTimeFragment once isDone() holds. State passes
 * between steps only through the JSON in each intent.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.setting.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.vehicle.param.GearShiftConfig;
import com.prirevan.gooddriver.util.NumberFormatUtil;
import com.prirevan.gooddriver.tool.ActivityHelper;
import com.prirevan.gooddriver.tool.ToastUtil;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.dialog.BaseCommonInputDialog;
import com.prirevan.gooddriver.ui.dialog.CommonIntegerInputDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

/**
 * 换挡提醒界面
 */

public class VehicleGearSettingFragment extends VehicleCommonActivity.BaseVehicleFragment {

    public static void start(Context context, VehicleGear vehicleGear) {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, VehicleGearSettingFragment.class);
        intent.putExtra(VehicleGear.class.getName(), vehicleGear.toJson());
        ActivityHelper.startActivity(context, intent);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {

        /**
         * These codes go to the shared dialog and come back in onSureClick, telling it which text
         * view gets the value.
         */
        private static final int REQUEST_CODE_VSS = 1;
        private static final int REQUEST_CODE_RPM = 2;

        private TextView mPreGearTextView = null;
        private View mVSSView = null;
        private TextView mVSSTextView = null;
        private View mRPMView = null;
        private TextView mRPMTextView = null;

        private VehicleGear mVehicleGear = null;

        private CommonIntegerInputDialog mCommonIntegerInputDialog = null;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_vehicle_gear_setting);

            // This is a generic header; loadData calls setTopView again with a title for the
            // specific gear.
            setTopView("换挡提醒设置", "下一步", true);
            setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    _onNextClick();
                }
            });

            initView();
            loadData();
        }

        private void _onNextClick() {
            // Both fields are read from their text views. A zero in either is refused before any
            // rule is changed.
            int vss = Integer.parseInt(mVSSTextView.getText().toString());
            if (vss == 0) {
                ToastUtil.show("请输入有效的速度");
                return;
            }

            int rpm = Integer.parseInt(mRPMTextView.getText().toString());
            if (rpm == 0) {
                ToastUtil.show("请输入有效的转速");
                return;
            }

            // Both the gear number and isDone reflect the nextGear() call that loadData made on
            // this screen's copy.
            int nextGear = mVehicleGear.getNextGear();
            GearShiftConfig changeRules = mVehicleGear.getChangeRules();

            // In the done branch only gears 5 and 6 store the entered pair. Any other gear goes
            // straight to the delay screen without saving what was typed.
            if (mVehicleGear.isDone()) {
                switch (nextGear) {
                    case 5:
                        // The speed must be strictly greater than the previous gear's. For
                        // example, with gear 4 stored at 60 and 60 entered for gear 5, a toast
                        // naming gears 5 and 4 appears and nothing is stored.
                        if (vss <= changeRules.getChangeVss4()) {
                            ToastUtil.show(nextGear + "挡速度必须大于" + (nextGear - 1) + "挡速度");
                            return;
                        }
                        changeRules.setChangeVss5((float) vss);
                        changeRules.setChangeRpm5(rpm);
                        VehicleGearDelayTimeFragment.start(getContext(), mVehicleGear);
                        return;
                    case 6:
                        if (vss <= changeRules.getChangeVss5()) {
                            ToastUtil.show(nextGear + "挡速度必须大于" + (nextGear - 1) + "挡速度");
                            return;
                        }
                        changeRules.setChangeVss6((float) vss);
                        changeRules.setChangeRpm6(rpm);
                        VehicleGearDelayTimeFragment.start(getContext(), mVehicleGear);
                        return;
                    default:
                        VehicleGearDelayTimeFragment.start(getContext(), mVehicleGear);
                        break;
                }
            } else {
                // While not done, the pair is stored and a new setting screen is opened with the
                // updated gear for the following step.
                switch (nextGear) {
                    case 2:
                        // Gear 2 has no lower gear to compare with, so any nonzero speed is
                        // accepted.
                        changeRules.setChangeVss2((float) vss);
                        changeRules.setChangeRpm2(rpm);
                        VehicleGearSettingFragment.start(getContext(), mVehicleGear);
                        return;
                    case 3:
                        if (vss <= changeRules.getChangeVss2()) {
                            ToastUtil.show(nextGear + "挡速度必须大于" + (nextGear - 1) + "挡速度");
                            return;
                        }
                        changeRules.setChangeVss3((float) vss);
                        changeRules.setChangeRpm3(rpm);
                        VehicleGearSettingFragment.start(getContext(), mVehicleGear);
                        return;
                    case 4:
                        if (vss <= changeRules.getChangeVss3()) {
                            ToastUtil.show(nextGear + "挡速度必须大于" + (nextGear - 1) + "挡速度");
                            return;
                        }
                        changeRules.setChangeVss4((float) vss);
                        changeRules.setChangeRpm4(rpm);
                        VehicleGearSettingFragment.start(getContext(), mVehicleGear);
                        return;
                    case 5:
                        if (vss <= changeRules.getChangeVss4()) {
                            ToastUtil.show(nextGear + "挡速度必须大于" + (nextGear - 1) + "挡速度");
                            return;
                        }
                        changeRules.setChangeVss5((float) vss);
                        changeRules.setChangeRpm5(rpm);
                        VehicleGearSettingFragment.start(getContext(), mVehicleGear);
                        return;
                    // Gear 6 outside the done branch stores nothing and opens nothing, so the
                    // click has no effect.
                    case 6:
                        return;
                    default:
                        // Gear numbers outside 2 to 6 open the next screen without storing the
                        // entered pair.
                        VehicleGearSettingFragment.start(getContext(), mVehicleGear);
                        break;
                }
            }
        }

        private void initView() {
            mPreGearTextView = (TextView) findViewById(R.id.pre_gear_text_view);

            mVSSView = findViewById(R.id.view_vss);
            mVSSView.setOnClickListener(this);
            mVSSTextView = (TextView) findViewById(R.id.vss_text_view);

            mRPMView = findViewById(R.id.view_rpm);
            mRPMView.setOnClickListener(this);
            mRPMTextView = (TextView) findViewById(R.id.rpm_text_view);
        }

        private void loadData() {
            mVehicleGear = (VehicleGear) new VehicleGear().parseJson(VehicleGearSettingFragment.this.getActivity().getIntent().getStringExtra(VehicleGear.class.getName()));
            // nextGear() is called before anything is read, so isDone and getNextGear below both
            // reflect it.
            mVehicleGear.nextGear();

            if (mVehicleGear.isDone()) {
                getHeadActivity().getRightTextView().setText("确定");
            }

            int nextGear = mVehicleGear.getNextGear();
            // The title and prompt come from the gear number. For example, 3 gives 提醒换3挡 and
            // 当前挡位为2挡时.
            setTopView("提醒换" + nextGear + "挡", "下一步", true);
            mPreGearTextView.setText("当前挡位为" + (nextGear - 1) + "挡时");

            GearShiftConfig changeRules = mVehicleGear.getChangeRules();
            // Both fields are prefilled from the stored rules for that gear. A gear outside 2 to 6
            // leaves the layout's own text in place.
            switch (nextGear) {
                case 2:
                    mVSSTextView.setText(NumberFormatUtil.format(changeRules.getChangeVss2()));
                    mRPMTextView.setText(changeRules.getChangeRpm2() + "");
                    break;
                case 3:
                    mVSSTextView.setText(NumberFormatUtil.format(changeRules.getChangeVss3()));
                    mRPMTextView.setText(changeRules.getChangeRpm3() + "");
                    break;
                case 4:
                    mVSSTextView.setText(NumberFormatUtil.format(changeRules.getChangeVss4()));
                    mRPMTextView.setText(changeRules.getChangeRpm4() + "");
                    break;
                case 5:
                    mVSSTextView.setText(NumberFormatUtil.format(changeRules.getChangeVss5()));
                    mRPMTextView.setText(changeRules.getChangeRpm5() + "");
                    break;
                case 6:
                    mVSSTextView.setText(NumberFormatUtil.format(changeRules.getChangeVss6()));
                    mRPMTextView.setText(changeRules.getChangeRpm6() + "");
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            // One dialog and one listener are created on the first tap and shared by both rows.
            // The request code is what tells their results apart.
            if (mCommonIntegerInputDialog == null) {
                mCommonIntegerInputDialog = new CommonIntegerInputDialog(getContext());
                mCommonIntegerInputDialog.setOnSureClickListener(new BaseCommonInputDialog.OnSureClickListener<Integer>() {
                    @Override
                    public void onSureClick(int requestCode, Integer integer) {
                        switch (requestCode) {
                            case REQUEST_CODE_VSS:
                                mVSSTextView.setText(integer + "");
                                break;
                            case REQUEST_CODE_RPM:
                                mRPMTextView.setText(integer + "");
                                break;
                        }
                    }
                });
            }

            if (v == mVSSView) {
                // The dialog starts from the number currently shown. REQUEST_CODE_VSS sends the
                // result back to the speed field, and REQUEST_CODE_RPM to the rpm field.
                mCommonIntegerInputDialog.showDialog(REQUEST_CODE_VSS, 2, "速度", "速度", Integer.parseInt(mVSSTextView.getText().toString()));
            } else if (v == mRPMView) {
                mCommonIntegerInputDialog.showDialog(REQUEST_CODE_RPM, 4, "转速", "转速", Integer.parseInt(mRPMTextView.getText().toString()));
            }
        }
    }
}
