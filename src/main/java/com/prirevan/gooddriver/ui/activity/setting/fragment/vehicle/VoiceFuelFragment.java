/*
 * Shows the high fuel-consumption reminder page. It lists three reference consumption figures for
 * the vehicle's model and offers a three-way choice of alarm level, kept in a working AuxSetting
 * copy. The constructor binds the views, copies the vehicle's stored AuxSetting and starts a
 * ResultTask that looks up the model's dictionary entry and later fills the figures. It then marks
 * the stored level. Each click on a level view sets OverweightLevel and redraws the selection. The
 * copy is uploaded only from onBackPressed.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.setting.vehicle.AuxSetting;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.task.ResultTask;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

public class VoiceFuelFragment extends VehicleCommonActivity.BaseVehicleFragment {

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup group,
            Bundle bundle) {
        setTopView("高油耗提醒");

        return new FragmentView(inflater, group, bundle);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {

        private TextView mFuelLowTextView = null;

        private TextView mFuelMiddleTextView = null;

        private TextView mFuelHighTextView = null;

        private TextView mFuelAlarmType1TextView = null;
        private TextView mFuelAlarmType0TextView = null;
        private TextView mFuelAlarmType2TextView = null;

        private USER_VEHICLE mVehicle = null;
        /**
         * Assigned once in the constructor; every later read, write and the upload use this one
         * object.
         */
        private final AuxSetting mUvsAux;

        FragmentView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
            super(inflater, group, bundle, R.layout.fragment_setting_voice_fuel);
            initView();

            mVehicle = VoiceFuelFragment.this.getVehicle();
            // Filled through a local, then assigned to the final field.
            AuxSetting auxSetting = new AuxSetting();
            auxSetting.copyFrom(AuxSetting.getForVehicle(getContext(), mVehicle));
            mUvsAux = auxSetting;

            // Starts the lookup; until onPostExecute runs, the three figures keep whatever text
            // the layout gives them.
            loadVehicle(mVehicle);
            // Marks the selected level from the copy just loaded.
            setData(mUvsAux);
        }

        private void initView() {
            mFuelLowTextView = (TextView) findViewById(R.id.setting_voice_fuel_sfl_tv);
            mFuelMiddleTextView = (TextView) findViewById(R.id.setting_voice_fuel_sfm_tv);
            mFuelHighTextView = (TextView) findViewById(R.id.setting_voice_fuel_sfh_tv);

            mFuelAlarmType1TextView = (TextView) findViewById(R.id.setting_voice_fuel_type1_tv);
            mFuelAlarmType1TextView.setOnClickListener(this);
            mFuelAlarmType0TextView = (TextView) findViewById(R.id.setting_voice_fuel_type0_tv);
            mFuelAlarmType0TextView.setOnClickListener(this);
            mFuelAlarmType2TextView = (TextView) findViewById(R.id.setting_voice_fuel_type2_tv);
            mFuelAlarmType2TextView.setOnClickListener(this);
        }

        /**
         * Exactly one view ends up selected. Values 1 and 2 select their own views, and any other
         * value, such as 0 or an unexpected 5, falls to the type-0 view.
         */
        private void loadAlarmType(int alarmType) {
            mFuelAlarmType1TextView.setSelected(alarmType == 1);
            mFuelAlarmType2TextView.setSelected(alarmType == 2);
            mFuelAlarmType0TextView.setSelected(alarmType != 1 && alarmType != 2);
        }

        private void loadVehicle(final USER_VEHICLE vehicle) {
            new ResultTask<DICT_VEHICLE_NEW>() {

                @Override
                protected DICT_VEHICLE_NEW doInBackground() {
                    // Fetches the dictionary entry for the vehicle's model in doInBackground; the
                    // views are only touched in onPostExecute.
                    return VehicleDataHelper.getDictVehicle(vehicle);
                }

                @Override
                protected void onPostExecute(DICT_VEHICLE_NEW dictVehicle) {
                    // The low view gets the suburban figure, the middle view the comprehensive
                    // figure and the high view the urban figure. Concatenating with "" turns each
                    // value into text, so 6.5 shows as "6.5".
                    if (dictVehicle != null) {
                        mFuelLowTextView.setText("" + dictVehicle.getDVN_SUBURBAN_CONDITION());
                        mFuelMiddleTextView.setText("" + dictVehicle.getDVN_COMPREHENSIVE_CONDITION());
                        mFuelHighTextView.setText("" + dictVehicle.getDVN_URBAN_CONDITION());
                    } else {
                        // With no dictionary entry, all three figures read "0" instead of staying
                        // as they were.
                        mFuelLowTextView.setText("0");
                        mFuelMiddleTextView.setText("0");
                        mFuelHighTextView.setText("0");
                    }
                }
            }.execute();
        }

        /**
         * Rendering only covers the alarm level; the figures come from loadVehicle.
         */
        private void setData(AuxSetting setting) {
            loadAlarmType(setting.getOverweightLevel());
        }

        @Override
        public boolean onBackPressed() {
            // Sends the edited level before handing back to the base class.
            mUvsAux.uploadVehicle(getContext(), mVehicle);
            return super.onBackPressed();
        }

        @Override
        public void onClick(View v) {
            // Type1 maps to level 1, type0 to 0 and type2 to 2.
            if (v == mFuelAlarmType1TextView) {
                mUvsAux.setOverweightLevel(1);
            } else if (v == mFuelAlarmType0TextView) {
                mUvsAux.setOverweightLevel(0);
            } else if (v == mFuelAlarmType2TextView) {
                mUvsAux.setOverweightLevel(2);
            } else {
                // Clicks on any other view return before the redraw.
                return;
            }
            setData(mUvsAux);
        }
    }
}
