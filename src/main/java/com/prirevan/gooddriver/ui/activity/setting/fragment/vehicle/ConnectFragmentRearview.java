/*
 * Builds the connection settings screen for one vehicle. The constructor binds five checkboxes,
 * loads the vehicle's AutoConnectSetting into a private copy and fills the checkboxes from it.
 * Each click writes its checkbox into that copy, and the mix-power and start-stop boxes also
 * change which rows are visible. The copy is uploaded for the vehicle when back is pressed. The
 * outer fragment sets the title and creates the view.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.setting.vehicle.AutoConnectSetting;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

public class ConnectFragmentRearview extends VehicleCommonActivity.BaseVehicleFragment {

    /**
     * All five checkboxes share this object as their click listener, so onClick tells them apart
     * by reference.
     */
    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {

        private USER_VEHICLE mVehicle;

        private CheckBox mDrivingOnBgCheckBox;
        private CheckBox mAllProtocolCheckBox;
        private View mMixPowerView;
        private CheckBox mMixPowerCheckBox;
        private View mStartStopView;
        private CheckBox mStartStopCheckBox;

        private View mAutoOutView;
        private CheckBox mAutoOutCheckBox;

        /**
         * Holds the edits made on this screen. It is a fresh instance filled through copyFrom
         * rather than the object returned by load, and it is uploaded in onBackPressed.
         */
        private final AutoConnectSetting mUvsConnect;

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.fragment_setting_connect_rearview);

            mDrivingOnBgCheckBox = null;
            mAllProtocolCheckBox = null;
            mMixPowerView = null;
            mMixPowerCheckBox = null;
            mStartStopView = null;
            mStartStopCheckBox = null;
            mAutoOutView = null;
            mAutoOutCheckBox = null;

            // Must run before setData, because setData dereferences every checkbox and row view
            // bound here.
            initView();

            mVehicle = getVehicle();
            USER_VEHICLE.onDataSetChanged(getContext(), mVehicle);

            AutoConnectSetting uvsConnect = new AutoConnectSetting();
            // Loads the setting stored for this vehicle and copies it into the new instance that
            // becomes mUvsConnect.
            uvsConnect.copyFrom(AutoConnectSetting.load(getContext(), mVehicle));
            mUvsConnect = uvsConnect;

            // Besides filling the checkboxes, setData may write a default speed switch into
            // mUvsConnect, so that default is uploaded on back even if the user changes nothing.
            setData(mUvsConnect);
        }

        /**
         * The *_fl views are row containers that are only shown or hidden; the checkboxes inside
         * them get the click listener.
         */
        private void initView() {
            mDrivingOnBgCheckBox = (CheckBox) findViewById(R.id.setting_connect_driving_onbackground_cb);
            mDrivingOnBgCheckBox.setOnClickListener(this);
            mAllProtocolCheckBox = (CheckBox) findViewById(R.id.setting_connect_all_protocol_cb);
            mAllProtocolCheckBox.setOnClickListener(this);
            mMixPowerView = findViewById(R.id.setting_connect_mix_power_fl);
            mMixPowerCheckBox = (CheckBox) findViewById(R.id.setting_connect_mix_power_cb);
            mMixPowerCheckBox.setOnClickListener(this);
            mStartStopView = findViewById(R.id.setting_connect_start_stop_fl);
            mStartStopCheckBox = (CheckBox) findViewById(R.id.setting_connect_start_stop_cb);
            mStartStopCheckBox.setOnClickListener(this);

            mAutoOutView = findViewById(R.id.setting_connect_auto_out_fl);
            mAutoOutCheckBox = (CheckBox) findViewById(R.id.setting_connect_auto_out_cb);
            mAutoOutCheckBox.setOnClickListener(this);
        }

        private void setData(AutoConnectSetting uvsConnect) {
            mDrivingOnBgCheckBox.setChecked(uvsConnect.isBackgroundEnabled());

            mAllProtocolCheckBox.setChecked(uvsConnect.isAutoPair());

            boolean isMixPower = uvsConnect.isMixed();
            mMixPowerCheckBox.setChecked(isMixPower);

            int speedSwitch = uvsConnect.getSpeedSwitch();
            // 0 means unset: fall back to the vehicle's start-stop default
            if (speedSwitch == 0) {
                DICT_VEHICLE_NEW dvNew = VehicleDataHelper.getDictVehicle(mVehicle);
                // A missing dictionary entry counts as 0. For example, a DVN_START_STOP of 1 gives
                // speedSwitch 1 and enables the switch in mUvsConnect, while a 0, a 2 or a null
                // dictionary all give 0 and disable it.
                int dvnStartStop = dvNew != null ? dvNew.getDVN_START_STOP() : 0;
                speedSwitch = dvnStartStop == 1 ? 1 : 0;
                uvsConnect.setSpeedSwitchEnabled(speedSwitch == 1);
            }
            // Only exactly 1 counts as on, so a stored value of 2 leaves the start-stop box
            // unchecked.
            boolean isAutoStop = speedSwitch == 1;
            mStartStopCheckBox.setChecked(isAutoStop);

            mAutoOutCheckBox.setChecked(uvsConnect.isOutState());

            // Row visibility starts from the loaded values, before any click.
            setVehicle(isMixPower, isAutoStop);

            if (mVehicle.hasMirror002()) {
                // Hides the background checkbox's grandparent, which removes the whole row around
                // it when hasMirror002 is true.
                View parent = (View) mDrivingOnBgCheckBox.getParent();
                View grandPa = ((View) parent.getParent());
                grandPa.setVisibility(View.GONE);
            }
        }

        /**
         * Mix power takes priority. Mix on shows the mix row and hides start-stop and auto-out.
         * Mix off with auto-stop on shows only start-stop. Both off shows all three rows. For
         * example, (true, true) hides the start-stop row even though that box is checked.
         */
        private void setVehicle(boolean isMixPower, boolean isAutoStop) {
            if (isMixPower) {
                mMixPowerView.setVisibility(View.VISIBLE);
                mStartStopView.setVisibility(View.GONE);
            } else if (isAutoStop) {
                mMixPowerView.setVisibility(View.GONE);
                mStartStopView.setVisibility(View.VISIBLE);
            } else {
                mMixPowerView.setVisibility(View.VISIBLE);
                mStartStopView.setVisibility(View.VISIBLE);
                mAutoOutView.setVisibility(View.VISIBLE);
                // Returns early so that the auto-out row stays visible only in the both-off case.
                return;
            }
            mAutoOutView.setVisibility(View.GONE);
        }

        @Override
        protected boolean onBackPressed() {
            // Uploads the edited copy for this vehicle before the base class handles back; the
            // base class supplies the result.
            mUvsConnect.uploadVehicle(getContext(), mVehicle);
            return super.onBackPressed();
        }

        private void upload() {
        }

        @Override
        public void onClick(View v) {
            if (v == mDrivingOnBgCheckBox) {
                mUvsConnect.setBackgroundEnabled(mDrivingOnBgCheckBox.isChecked());
            } else if (v == mAllProtocolCheckBox) {
                mUvsConnect.setAutoPair(mAllProtocolCheckBox.isChecked());
            } else if (v == mMixPowerCheckBox) {
                boolean isMixPower = mMixPowerCheckBox.isChecked();
                // Passes the other box's current state, so visibility always follows both
                // checkboxes. Hiding a row does not uncheck its box, so its value stays in
                // mUvsConnect.
                setVehicle(isMixPower, mStartStopCheckBox.isChecked());
                mUvsConnect.setMixed(isMixPower);
            } else if (v == mStartStopCheckBox) {
                boolean isAutoStop = mStartStopCheckBox.isChecked();
                setVehicle(mMixPowerCheckBox.isChecked(), isAutoStop);
                mUvsConnect.setSpeedSwitchEnabled(isAutoStop);
            } else if (v == mAutoOutCheckBox) {
                mUvsConnect.setOutState(mAutoOutCheckBox.isChecked());
            } else
                return;

            upload();
        }
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the title on the head activity before the view is built. Each new FragmentView
        // reloads the setting from storage.
        getHeadActivity().setTopView(R.string.set_connect);

        return new FragmentView(inflater, container, savedInstanceState);
    }

}
