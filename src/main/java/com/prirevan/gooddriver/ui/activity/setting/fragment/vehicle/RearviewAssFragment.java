/*
 * Shows and edits a vehicle's assist settings: three checkboxes, two rows that open a shared
 * select dialog, and one row that opens the collision-wake screen. The constructor refreshes the
 * vehicle and fills a fresh DrivingAlertConfig before binding views. setView then picks which
 * checkbox rows to show for the device model, and setData draws the values. Checkbox clicks write
 * their flag and upload the whole config. The dialog listener uses the request code passed to
 * showDialog to decide which field the picked position sets, then uploads and redraws.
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
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.dialog.BaseCommonSelectDialog;
import com.prirevan.gooddriver.ui.dialog.CommonSelectTextDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

import java.util.ArrayList;
import java.util.List;

public class RearviewAssFragment extends RearviewBaseFragment {

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                                      Bundle savedInstanceState) {
        getHeadActivity().setTopView("辅助功能");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {
        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_setting_vehicle_rearview_ass);

            // The final mUvsExt has to be assigned in the constructor; here it is ready before
            // initView, and setView and setData run only after the views are bound.
            mVehicle = getVehicle();
            USER_VEHICLE.onDataSetChanged(getContext(), mVehicle);
            DrivingAlertConfig adasSetting = new DrivingAlertConfig();
            adasSetting.copyFrom(DrivingAlertConfig.fromVehicle(getContext(), mVehicle));
            mUvsExt = adasSetting;
            initView();
            setView(mVehicle);
            setData(mUvsExt);
        }

        private void initView() {
            mRealNaviCheckBox = (CheckBox) findViewById(R.id.fsvra_real_navi);
            mStandByTextView = (TextView) findViewById(R.id.fsvra_network);
            mNetModeTextView = (TextView) findViewById(R.id.fsvra_network_mode);
            mAdasAntiTextView = (TextView) findViewById(R.id.fsvra_adas_anti);
            mAwakeStateCheckBox = (CheckBox) findViewById(R.id.fsvra_awake_state);
            mAutoEnterMediaCheckBox = (CheckBox) findViewById(R.id.fsvra_auto_enter_media);

            // The three dialog and navigation rows listen on the label's grandparent, which
            // onClick compares against.
            mRealNaviCheckBox.setOnClickListener(this);
            (((View) (mStandByTextView.getParent().getParent()))).setOnClickListener(this);
            (((View) (mNetModeTextView.getParent().getParent()))).setOnClickListener(this);
            (((View) (mAdasAntiTextView.getParent().getParent()))).setOnClickListener(this);
            mAwakeStateCheckBox.setOnClickListener(this);
            mAutoEnterMediaCheckBox.setOnClickListener(this);

            // The dialog is made once per view and shared by both dialog rows.
            initDialog();
        }

        private void initDialog() {
            // Returns early if a dialog already exists, so repeated calls keep a single dialog and
            // listener.
            if (mDialog != null) {
                return;
            }
            mDialog = new CommonSelectTextDialog(getContext());
            mDialog.setOnItemSelectListener(new BaseCommonSelectDialog.OnItemSelectListener<String>() {
                @Override
                public void onItemSelect(int dialogId, int position, String item) {
                    // dialogId is the first argument that onClick passed to showDialog, so each
                    // code chooses which setting the position changes.
                    switch (dialogId) {
                        case REQUEST_CODE_STANDBY:
                            // Positions are offset by one from the stored value: 0→-1, 1→0, 2→1,
                            // 3→2. For example, the first entry, getDelayText(-1), stores -1.
                            // Other positions change nothing but still upload.
                            switch (position) {
                                case 0:
                                    mUvsExt.setAlarmSpeed(-1);
                                    break;
                                case 1:
                                    mUvsExt.setAlarmSpeed(0);
                                    break;
                                case 2:
                                    mUvsExt.setAlarmSpeed(1);
                                    break;
                                case 3:
                                    mUvsExt.setAlarmSpeed(2);
                                    break;
                            }
                            upload();
                            break;
                        case REQUEST_CODE_NETMODE:
                            // For this list the position and the stored value are the same, 0 to
                            // 2.
                            switch (position) {
                                case 0:
                                    mUvsExt.setNoMove(0);
                                    break;
                                case 1:
                                    mUvsExt.setNoMove(1);
                                    break;
                                case 2:
                                    mUvsExt.setNoMove(2);
                                    break;
                            }
                            upload();
                            break;
                        case REQUEST_CODE_ADASANIT:
                            switch (position) {
                                case 0:
                                    mUvsExt.setAlarmAccel(0);
                                    break;
                                case 1:
                                    mUvsExt.setAlarmAccel(1);
                                    break;
                                case 2:
                                    mUvsExt.setAlarmAccel(2);
                                    break;
                                case 3:
                                    mUvsExt.setAlarmAccel(3);
                                    break;
                            }
                            upload();
                            break;
                    }
                    // Runs for every dialogId, so all six views are redrawn after any pick.
                    setData(mUvsExt);
                }
            });
        }

        private void setData(DrivingAlertConfig ADASSetting) {
            // Which field each view is bound to here must match the setters used in onClick and
            // the dialog listener.
            mRealNaviCheckBox.setChecked(ADASSetting.isRecordNormal());
            mAwakeStateCheckBox.setChecked(ADASSetting.isAlarmWarnSound());
            mAutoEnterMediaCheckBox.setChecked(ADASSetting.isRecordMicSound());
            mStandByTextView.setText(ADASSetting.getAlarmSpeedText());
            mNetModeTextView.setText(ADASSetting.getNoMoveText());
            mAdasAntiTextView.setText(ADASSetting.getAlarmAccelText());
        }

        private void setView(USER_VEHICLE vehicle) {
            // Mirror002 and mirror-new devices show only the media checkbox row; other models show
            // the other two checkbox rows and hide it. Each row is the checkbox's grandparent.
            if (vehicle.hasMirror002() || vehicle.hasMirrorNew()) {//判断设备型号
                ((View) (mRealNaviCheckBox.getParent().getParent())).setVisibility(View.GONE);
                ((View) (mAwakeStateCheckBox.getParent().getParent())).setVisibility(View.GONE);
                ((View) (mAutoEnterMediaCheckBox.getParent().getParent())).setVisibility(View.VISIBLE);
            } else {
                ((View) (mRealNaviCheckBox.getParent().getParent())).setVisibility(View.VISIBLE);
                ((View) (mAwakeStateCheckBox.getParent().getParent())).setVisibility(View.VISIBLE);
                ((View) (mAutoEnterMediaCheckBox.getParent().getParent())).setVisibility(View.GONE);
            }
        }

        private void upload() {
            // Sends the whole working config for the vehicle.
            mUvsExt.uploadVehicle(getContext(), mVehicle);
        }

        private USER_VEHICLE mVehicle;
        private final DrivingAlertConfig mUvsExt;
        private CheckBox mRealNaviCheckBox = null;
        private TextView mStandByTextView = null;
        private TextView mNetModeTextView = null;
        private TextView mAdasAntiTextView = null;
        private CheckBox mAwakeStateCheckBox = null;
        private CheckBox mAutoEnterMediaCheckBox = null;
        private CommonSelectTextDialog mDialog = null;
        /**
         * Codes passed to the shared dialog, so its listener can tell which list the picked
         * position belongs to.
         */
        private static final int REQUEST_CODE_STANDBY = 1;
        private static final int REQUEST_CODE_NETMODE = 2;
        private static final int REQUEST_CODE_ADASANIT = 3;

        @Override
        public void onClick(View v) {
            // Checkbox clicks arrive after the toggle, so isChecked() is the new value to store.
            if (v == mRealNaviCheckBox) {
                mUvsExt.setRecordNormal(mRealNaviCheckBox.isChecked());
                upload();
            } else if (v == mAwakeStateCheckBox) {
                mUvsExt.setAlarmWarnSound(mAwakeStateCheckBox.isChecked());
                upload();
            } else if (v == mAutoEnterMediaCheckBox) {
                mUvsExt.setRecordMicSound(mAutoEnterMediaCheckBox.isChecked());
                upload();
            } else if (v == (mStandByTextView.getParent().getParent())) {
                List<String> dataList = new ArrayList<String>();
                // The order of these four entries must match the position switch under
                // REQUEST_CODE_STANDBY.
                dataList.add(DrivingAlertConfig.getDelayText(-1));
                dataList.add(DrivingAlertConfig.getDelayText(0));
                dataList.add(DrivingAlertConfig.getDelayText(1));
                dataList.add(DrivingAlertConfig.getDelayText(2));
                mDialog.showDialog(REQUEST_CODE_STANDBY, null, dataList, mUvsExt.getAlarmSpeedText());
            } else if (v == (mNetModeTextView.getParent().getParent())) {
                List<String> dataList = new ArrayList<String>();
                // The order of these three entries must match the position switch under
                // REQUEST_CODE_NETMODE.
                dataList.add(DrivingAlertConfig.getNetworkText(0));
                dataList.add(DrivingAlertConfig.getNetworkText(1));
                dataList.add(DrivingAlertConfig.getNetworkText(2));
                mDialog.showDialog(REQUEST_CODE_NETMODE, null, dataList, mUvsExt.getNoMoveText());
            } else if (v == (mAdasAntiTextView.getParent().getParent())) {
                //碰撞唤醒页面
                VehicleCommonActivity.toVehicleActivity(getContext(), RearviewCollisionWakeFragment.class, mVehicle.getUV_ID());
            }
        }
    }

}
