/*
 * Shows two turn voice-warning check boxes for the current vehicle, backed by a WarningSetting
 * copy that is loaded in the constructor after the views are bound. The normal box mirrors
 * TipNight and the fierce box mirrors TipFault, both in loadData and in onClick. The copy is
 * uploaded for the vehicle only from onBackPressed.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prirevan.gooddriver.app.R;
import com.prirevan.gooddriver.setting.vehicle.WarningSetting;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

public class VoiceTurnFragment extends VehicleCommonActivity.BaseVehicleFragment {

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup group,
            Bundle bundle) {
        setTopView("转弯提醒");

        return new FragmentView(inflater, group, bundle);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {

        /**
         * Shown under the normal box and repeated in the dialog when that box is switched on; it
         * gives the 25 km/h average cornering-speed threshold.
         */
        private final static String turnNormalMessage = "在过弯平均车速超过25km/h时会有语音提醒。本功能仅供体验VPRS使用。";

        private CheckBox mTurnNormalCheckBox = null;
        private CheckBox mTurnFierceCheckBox = null;

        /**
         * Working copy edited by clicks and sent on back.
         */
        private final WarningSetting mUvsVprs = new WarningSetting();
        private USER_VEHICLE mVehicle = null;

        FragmentView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
            super(inflater, group, bundle, R.layout.fragment_setting_voice_turn);
            initView();

            // The vehicle is needed both to load this setting and to upload it later.
            mVehicle = VoiceTurnFragment.this.getVehicle();
            mUvsVprs.copyFrom(WarningSetting.loadForVehicle(getContext(), mVehicle));
            loadData();
        }

        private void initView() {
            mTurnNormalCheckBox = (CheckBox) findViewById(R.id.setting_voice_turn_normal_cb);
            mTurnNormalCheckBox.setOnClickListener(this);
            mTurnFierceCheckBox = (CheckBox) findViewById(R.id.setting_voice_turn_fierce_cb);
            mTurnFierceCheckBox.setOnClickListener(this);

            ((TextView) findViewById(R.id.setting_voice_turn_normal_tv))
                    .setText(turnNormalMessage);
        }

        private void loadData() {
            // Normal maps to TipNight and fierce to TipFault; onClick writes the same pairs back.
            mTurnNormalCheckBox.setChecked(mUvsVprs.getTipNight());
            mTurnFierceCheckBox.setChecked(mUvsVprs.getTipFault());
        }

        @Override
        public boolean onBackPressed() {
            // Uploads before delegating and returns the base handler's result unchanged.
            mUvsVprs.uploadVehicle(getContext(), mVehicle);
            return super.onBackPressed();
        }

        @Override
        public void onClick(View v) {
            if (v == mTurnNormalCheckBox) {
                // isChecked already holds the new state here, so the dialog appears only when
                // enabling, and the flag is stored either way.
                if (mTurnNormalCheckBox.isChecked()) {
                    MessageHelper.showConfirmDialog(getContext(), "提示", turnNormalMessage);
                }
                mUvsVprs.setTipNight(mTurnNormalCheckBox.isChecked());
            } else if (v == mTurnFierceCheckBox) {
                mUvsVprs.setTipFault(mTurnFierceCheckBox.isChecked());
            }
        }
    }
}
