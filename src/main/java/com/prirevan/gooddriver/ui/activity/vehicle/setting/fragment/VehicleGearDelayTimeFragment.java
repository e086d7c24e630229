/*
 * Lets the user set the gear-shift reminder delay before the summary screen. The VehicleGear comes
 * in as JSON in the launching intent, and its change-rule last time is shown in a text view.
 * Tapping the row opens an integer input dialog whose result replaces that text. Confirming parses
 * the text back to an integer, refuses zero, writes it into the gear's change rules and opens
 * VehicleGearDetailFragment with the updated gear serialized again. Until confirm, the text view
 * is the only place the edited value is kept.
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
 * 更改档位延迟时间
 */

public class VehicleGearDelayTimeFragment extends VehicleCommonActivity.BaseVehicleFragment {

    /**
     * Each step runs in its own activity, so the whole gear state is handed over as a JSON string
     * keyed by the VehicleGear class name. loadData reads it back under the same key.
     */
    public static void start(Context context, VehicleGear vehicleGear) {
        Intent intent = VehicleCommonActivity.getVehicleIntent(context, VehicleGearDelayTimeFragment.class);
        intent.putExtra(VehicleGear.class.getName(), vehicleGear.toJson());
        ActivityHelper.startActivity(context, intent);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {

        private CommonIntegerInputDialog mCommonIntegerInputDialog = null;

        private View mTimeView = null;
        private TextView mTimeTextView = null;

        private VehicleGear mVehicleGear = null;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_vehicle_gear_delay_time);

            setTopView("延迟时间", VehicleGearDelayTimeFragment.this.getResources().getString(R.string.common_sure), true);
            setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The value is read from the text view rather than from the gear, because the
                    // dialog only ever updates the text.
                    int delayTime = Integer.parseInt(mTimeTextView.getText().toString());

                    // Only zero is refused: a toast is shown and neither the gear nor the
                    // navigation is touched.
                    if (delayTime == 0) {
                        ToastUtil.show("请输入有效的时间");
                        return;
                    }

                    // This changes this screen's own parsed copy, which is then serialized into
                    // the detail screen's intent. Copies held by earlier screens are unaffected.
                    mVehicleGear.getChangeRules().setLastTime(delayTime);
                    VehicleGearDetailFragment.start(getContext(), mVehicleGear);
                }
            });

            initView();
            loadData();
        }

        private void initView() {
            mTimeView = findViewById(R.id.view_delay_time);
            mTimeView.setOnClickListener(this);
            mTimeTextView = (TextView) findViewById(R.id.delay_time_text_view);
        }

        private void loadData() {
            // The text view must already be bound by initView, since the last line here writes
            // into it.
            mVehicleGear = (VehicleGear) new VehicleGear().parseJson(VehicleGearDelayTimeFragment.this.getActivity().getIntent().getStringExtra(VehicleGear.class.getName()));
            GearShiftConfig changeRules = mVehicleGear.getChangeRules();
            mTimeTextView.setText(NumberFormatUtil.format(changeRules.getLastTime()));
        }

        @Override
        public void onClick(View v) {
            if (v == mTimeView) {
                // The dialog is built on the first tap and reused afterwards. Its listener only
                // rewrites the text view, so nothing reaches the gear until confirm.
                if (mCommonIntegerInputDialog == null) {
                    mCommonIntegerInputDialog = new CommonIntegerInputDialog(getContext());
                    mCommonIntegerInputDialog.setOnSureClickListener(new BaseCommonInputDialog.OnSureClickListener<Integer>() {
                        @Override
                        public void onSureClick(int requestCode, Integer integer) {
                            mTimeTextView.setText(integer + "");
                        }
                    });
                }
                // The dialog starts from the number currently shown, so reopening the row shows
                // the last chosen value. The listener here ignores the request code.
                mCommonIntegerInputDialog.showDialog(1, 1, "延迟时间", "延迟时间", Integer.parseInt(mTimeTextView.getText().toString()));
            }
        }
    }
}
