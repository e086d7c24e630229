/*
 * Shows and edits a vehicle's dash-recorder settings: a recording switch, a clip duration and a
 * resolution. A working DrivingAlertConfig is loaded for the vehicle, and each change is written
 * into it and uploaded at once. Duration and resolution are chosen through one shared
 * text-selection dialog, told apart by a request code, and its callback maps the chosen row back
 * to a stored value.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prirevan.gooddriver.setting.vehicle.DrivingAlertConfig;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.dialog.BaseCommonSelectDialog;
import com.prirevan.gooddriver.ui.dialog.CommonSelectTextDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.ArrayList;
import java.util.List;

public class RearviewRecordFragment extends RearviewBaseFragment {

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getHeadActivity().setTopView("行车记录仪");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        private CheckBox mSwitchCheckBox = null;
        private TextView mTimeTextView = null;
        private TextView mQualityTextView = null;
        private CommonSelectTextDialog mDialog = null;

        private USER_VEHICLE mVehicle;
        private final DrivingAlertConfig mUvsExt;

        /**
         * The config must exist and initView must run before setData, because setData reads the
         * config and writes into the looked-up views.
         */
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.frag_rv_record);

            mVehicle = getVehicle();
            USER_VEHICLE.onDataSetChanged(getContext(), mVehicle);
            // Changes go into this separate instance, which is uploaded after each edit.
            DrivingAlertConfig al = new DrivingAlertConfig();
            al.copyFrom(DrivingAlertConfig.fromVehicle(getContext(), mVehicle));
            mUvsExt = al;

            initView();
            setData(mUvsExt);
        }

        private void initView() {
            mSwitchCheckBox = (CheckBox) findViewById(R.id.switch_checkbox);
            mTimeTextView = (TextView) findViewById(R.id.duration_time);
            mQualityTextView = (TextView) findViewById(R.id.resolution);

            mSwitchCheckBox.setOnClickListener(this);
            ((View) mTimeTextView.getParent()).setOnClickListener(this);
            ((View) mQualityTextView.getParent()).setOnClickListener(this);

            mDialog = new CommonSelectTextDialog(getContext());
            // A single dialog serves both pickers; requestCode tells which list was shown, and the
            // list order built in onClick must match the position cases here.
            mDialog.setOnItemSelectListener(new BaseCommonSelectDialog.OnItemSelectListener<String>() {
                @Override
                public void onItemSelect(int requestCode, int position, String selectedData) {
                    switch (requestCode) {
                        case REQUEST_CODE_TIME:
                            // Rows map to the durations listed in onClick: position 1 stores 3 and
                            // position 2 stores 5. A position outside 0 to 2 leaves the value
                            // unchanged but still uploads.
                            switch (position) {
                                case 0:
                                    mUvsExt.setVideoLevel(1);
                                    break;
                                case 1:
                                    mUvsExt.setVideoLevel(3);
                                    break;
                                case 2:
                                    mUvsExt.setVideoLevel(5);
                                    break;
                            }
                            upload();
                            break;
                        case REQUEST_CODE_QUALITY:
                            switch (position) {
                                case 0:
                                    mUvsExt.setVideoQuality(0);
                                    break;
                                case 1:
                                    mUvsExt.setVideoQuality(1);
                                    break;
                            }
                            upload();
                            break;
                    }
                    // The views are redrawn after every selection, including one for an unknown
                    // request code.
                    setData(mUvsExt);
                }
            });
        }

        private static final int REQUEST_CODE_TIME = 1;
        private static final int REQUEST_CODE_QUALITY = 2;

        private void setData(DrivingAlertConfig data) {
            mSwitchCheckBox.setChecked(data.isVideoRecord());
            mTimeTextView.setText(data.getVideoLevelText());
            mQualityTextView.setText(data.getVideoQualityText());
        }

        private void upload() {
            mUvsExt.uploadVehicle(getContext(), mVehicle);
        }

        @Override
        public void onClick(View view) {
            // A CheckBox has already toggled before its click listener runs, so isChecked()
            // returns the new state the user picked.
            if (view == mSwitchCheckBox) {
                mUvsExt.setVideoRecord(mSwitchCheckBox.isChecked());
                upload();
                return;
            }

            List<String> dataList;
            if (view == mTimeTextView.getParent()) {
                dataList = new ArrayList<>();
                // Each list is rebuilt on every tap from the same values the callback stores, so
                // row index and stored value stay in step.
                dataList.add(DrivingAlertConfig.getDurationText(1));
                dataList.add(DrivingAlertConfig.getDurationText(3));
                dataList.add(DrivingAlertConfig.getDurationText(5));
                mDialog.showDialog(REQUEST_CODE_TIME, null, dataList, mUvsExt.getVideoLevelText());
            } else if (view == mQualityTextView.getParent()) {
                dataList = new ArrayList<>();
                dataList.add(DrivingAlertConfig.getResolutionText(0));
                dataList.add(DrivingAlertConfig.getResolutionText(1));
                mDialog.showDialog(REQUEST_CODE_QUALITY, null, dataList, mUvsExt.getVideoQualityText());
            }
        }
    }
}
