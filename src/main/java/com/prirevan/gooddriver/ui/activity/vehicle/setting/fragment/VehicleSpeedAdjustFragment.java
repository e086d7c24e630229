/*
 * Edits a vehicle's speed correction in km/h. The constructor wires the save button, binds the
 * input, takes the vehicle from the host fragment and pre-fills the current value. On save, input
 * is checked to be an integer from -10 to 10. The value is then written into the vehicle's parsed
 * common settings, the whole settings JSON is uploaded, and the screen closes on success.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.setting.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.prirevan.gooddriver.vehicle.param.DrivingConfig;
import com.prirevan.gooddriver.input.uppercase.ButtonEnableTextWatcher;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.task.UpdateUserVehicleTask2;
import com.prirevan.gooddriver.session.VehicleDataHelper;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;
import com.prirevan.gooddriver.ui.mirror.R;

import java.util.HashMap;
import java.util.Map;

public class VehicleSpeedAdjustFragment extends VehicleCommonActivity.BaseVehicleFragment {
    /**
     * Opens this screen for the vehicle with the given id inside the shared vehicle activity.
     */
    public static void start(Context context, int UV_ID) {
        VehicleCommonActivity.toVehicleActivity(context, VehicleSpeedAdjustFragment.class, UV_ID);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater,
                                                ViewGroup parent, Bundle savedInstanceState) {
        return new FragmentView(inflater, parent, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView {
        private EditText mInputEditText = null;

        FragmentView(LayoutInflater inflater, ViewGroup parent,
                     Bundle savedInstanceState) {
            super(inflater, parent, savedInstanceState,
                    R.layout.activity_vehicle_speed_adjust_modify);

            VehicleSpeedAdjustFragment.this.setTopView("校正速度",
                    VehicleSpeedAdjustFragment.this.getResources().getString(R.string.common_save), true);
            VehicleSpeedAdjustFragment.this.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty input is rejected before parsing so the user gets a prompt instead of
                    // a parse failure.
                    String speedAdjustStr = mInputEditText.getText().toString();
                    if (speedAdjustStr.equals("")) {
                        MessageHelper.showToast("请输入速度校正值");
                        return;
                    }

                    int speedAdjust;
                    try {
                        speedAdjust = Integer.parseInt(speedAdjustStr);
                    } catch (NumberFormatException e) {
                        // e.g. a lone "-" sign
                        MessageHelper.showToast("请输入速度校正值");
                        return;
                    }
                    // Accepted range is -10 to 10 inclusive: "11" and "-11" are refused with a
                    // toast, while "10" and "-10" pass.
                    if (speedAdjust > 10) {
                        MessageHelper.showToast("速度校正值必须小于或等于10km/h");
                        return;
                    }

                    if (speedAdjust < -10) {
                        MessageHelper.showToast("速度校正值必须大于或等于-10km/h");
                        return;
                    }

                    // Uses the vehicle taken in the constructor, which is assigned before any
                    // click can reach this handler.
                    uploadCommonJson(mVehicle, speedAdjust);
                }
            });

            // Order matters: loadData reads both the input field and mVehicle, so both must be set
            // first.
            initView();
            mVehicle = VehicleSpeedAdjustFragment.this.getVehicle();
            loadData();
        }

        private USER_VEHICLE mVehicle = null;

        private void initView() {
            mInputEditText = (EditText) findViewById(R.id.v_input_et);
        }

        /**
         * A zero correction is shown as an empty field rather than "0", so saving from that state
         * is refused until a value is typed.
         */
        private void loadData() {
            DrivingConfig drivingConfig = VehicleDataHelper.parseCommonInfo(mVehicle);
            int speedAdjust = drivingConfig.getSpeedAdjust();
            if (speedAdjust == 0) {
                mInputEditText.setText("");
            } else {
                mInputEditText.setText(speedAdjust + "");
            }

            // The watcher is attached after the initial setText, so pre-filling does not trigger
            // it; it is given the title's right text view together with the input.
            mInputEditText.addTextChangedListener(new ButtonEnableTextWatcher(VehicleSpeedAdjustFragment.this.getHeadActivity().getRightTextView(), mInputEditText));
        }

        /**
         * Reparses the current common settings and changes only the speed correction. Other
         * settings in the JSON keep their values, and the whole JSON is sent as one column.
         */
        private void uploadCommonJson(final USER_VEHICLE USER_VEHICLE, int speedAdjust) {
            DrivingConfig drivingConfig = VehicleDataHelper.parseCommonInfo(USER_VEHICLE);
            drivingConfig.setSpeedAdjust(speedAdjust);

            Map<String, Object> map = new HashMap<>();
            map.put("UV_COMMON_JSON", drivingConfig.toJson());

            new UpdateUserVehicleTask2(USER_VEHICLE, map).start(new DialogTaskListener(getContext(), R.string.data_loading) {
                @Override
                public void onSucceed(Object data) {
                    MessageHelper.showToast("校正速度成功！");
                    // On success, only a toast and finish happen here; the local vehicle object is
                    // not updated, so other screens see the new value only when they reload it.
                    VehicleSpeedAdjustFragment.this.getActivity().finish();
                }
            });
        }
    }
}
