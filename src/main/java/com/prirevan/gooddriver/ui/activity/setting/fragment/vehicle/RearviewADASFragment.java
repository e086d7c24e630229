/*
 * Shows and edits a vehicle's ADAS alert settings: four on/off checkboxes and a speed value chosen
 * from a dialog. The constructor binds the views, refreshes the vehicle, shows the ADAS row only
 * for vehicles where hasMirrorNew() is true, and fills a fresh DrivingAlertConfig that all edits
 * go to. Each checkbox click writes its flag into that config and uploads the whole config. The
 * speed row opens a select dialog, and the picked position is turned into a value, stored, redrawn
 * and uploaded.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.setting.vehicle.DrivingAlertConfig;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.dialog.BaseCommonSelectDialog;
import com.prirevan.gooddriver.ui.dialog.CommonSelectTextDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

import java.util.ArrayList;
import java.util.List;

public class RearviewADASFragment extends RearviewBaseFragment {

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                                      Bundle savedInstanceState) {
        getHeadActivity().setTopView("ADAS");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_setting_vehicle_rearview_adas);
            // Views are bound first because the visibility check below and setData both use them.
            initView();

            mVehicle = getVehicle();
            USER_VEHICLE.onDataSetChanged(getContext(), mVehicle);
            // The row being shown or hidden is the checkbox's grandparent, so the layout must keep
            // the checkbox two levels below the row.
            if (mVehicle.hasMirrorNew()) {
                ((View) (mAdasCheckBox.getParent().getParent())).setVisibility(View.VISIBLE);
            } else {
                ((View) (mAdasCheckBox.getParent().getParent())).setVisibility(View.GONE);
            }
            // All later edits and uploads go through this one instance.
            DrivingAlertConfig adasSetting = new DrivingAlertConfig();
            adasSetting.copyFrom(DrivingAlertConfig.fromVehicle(getContext(), mVehicle));
            mUvsExt = adasSetting;
            setData(mUvsExt);
        }

        private void initView() {
            mAdasCheckBox = (CheckBox) findViewById(R.id.fsvra_adas);
            mLaneCheckBox = (CheckBox) findViewById(R.id.fsvra_lane);
            mFrontCheckBox = (CheckBox) findViewById(R.id.fsvra_front);
            mLeaveCheckBox = (CheckBox) findViewById(R.id.fsvra_leave);
            mVssTextView = (TextView) findViewById(R.id.fsvra_vss_tv);

            mAdasCheckBox.setOnClickListener(this);
            mLaneCheckBox.setOnClickListener(this);
            mFrontCheckBox.setOnClickListener(this);
            mLeaveCheckBox.setOnClickListener(this);
            (((View) mVssTextView.getParent())).setOnClickListener(this);

            mDialog = new CommonSelectTextDialog(getContext());
            mDialog.setOnItemSelectListener(new BaseCommonSelectDialog.OnItemSelectListener<String>() {
                @Override
                public void onItemSelect(int dialogId, int position, String item) {
                    // Positions follow the list order built in onClick: 0→0, 1→40, 2→60, 3→80. For
                    // example, picking the third entry stores 60. Any other position leaves the
                    // value unchanged, but it is still redrawn and uploaded.
                    switch (position) {
                        case 0:
                            mUvsExt.setAlarmVoice(0);
                            break;
                        case 1:
                            mUvsExt.setAlarmVoice(40);
                            break;
                        case 2:
                            mUvsExt.setAlarmVoice(60);
                            break;
                        case 3:
                            mUvsExt.setAlarmVoice(80);
                            break;
                    }
                    // Redraws every view from the config, so the row label shows
                    // getAlarmVoiceText() for the new value.
                    setData(mUvsExt);
                    upload();
                }
            });
        }

        private void setData(DrivingAlertConfig ADASSetting) {
            mAdasCheckBox.setChecked(ADASSetting.isAdasEnabled());
            mLaneCheckBox.setChecked(ADASSetting.isAlarmLane());
            // The front checkbox shows the fatigue flag, and onClick writes it back to the same
            // flag.
            mFrontCheckBox.setChecked(ADASSetting.isAlarmFatigue());
            mLeaveCheckBox.setChecked(ADASSetting.isAlarmLeave());
            mVssTextView.setText(ADASSetting.getAlarmVoiceText());
        }

        private void upload() {
            mUvsExt.uploadVehicle(getContext(), mVehicle);
        }

        private USER_VEHICLE mVehicle;
        private final DrivingAlertConfig mUvsExt;
        private CheckBox mAdasCheckBox = null;
        private CheckBox mLaneCheckBox = null;
        private CheckBox mFrontCheckBox = null;
        private CheckBox mLeaveCheckBox = null;
        private TextView mVssTextView = null;
        /**
         * One dialog is created per view; its listener ignores dialogId, so only the position
         * matters.
         */
        private CommonSelectTextDialog mDialog = null;

        @Override
        public void onClick(View v) {
            if (v == mAdasCheckBox) {
                mUvsExt.setAdasEnabled(mAdasCheckBox.isChecked());
                upload();
            } else if (v == mLaneCheckBox) {
                mUvsExt.setAlarmLane(mLaneCheckBox.isChecked());
                upload();
            } else if (v == mFrontCheckBox) {
                mUvsExt.setAlarmFatigue(mFrontCheckBox.isChecked());
                upload();
            } else if (v == mLeaveCheckBox) {
                mUvsExt.setAlarmLeave(mLeaveCheckBox.isChecked());
                upload();
            } else if (v == mVssTextView.getParent()) {
                List<String> dataList = new ArrayList<String>();
                // The order of these four entries must match the position switch in the dialog
                // listener.
                dataList.add(DrivingAlertConfig.getSpeedText(0));
                dataList.add(DrivingAlertConfig.getSpeedText(40));
                dataList.add(DrivingAlertConfig.getSpeedText(60));
                dataList.add(DrivingAlertConfig.getSpeedText(80));
                mDialog.showDialog(0, null, dataList, mUvsExt.getAlarmVoiceText());
            }
        }
    }

}
