/*
 * Shows the vehicle a mirror is bound to and lets the user unbind it. Clicking the unbind view
 * opens a confirm dialog; only the confirm button sends LogoutRearviewTask for the vehicle, and
 * success shows a toast and closes the screen.
 */
package com.prirevan.gooddriver.ui.activity.setting.fragment.vehicle;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.net.callback.DialogTaskListener;
import com.prirevan.gooddriver.net.task.LogoutRearviewTask;
import com.prirevan.gooddriver.tool.MessageHelper;
import com.prirevan.gooddriver.ui.activity.vehicle.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

public class VehicleMirrorUnbindFragment extends VehicleCommonActivity.BaseVehicleFragment {

    /**
     * Opens this fragment through VehicleCommonActivity for the given vehicleID.
     */
    public static void start(Context context, int vehicleID) {
        VehicleCommonActivity.toVehicleActivity(context, VehicleMirrorUnbindFragment.class, vehicleID);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTopView("安途车镜");
        return new FragmentView(inflater, container, savedInstanceState);
    }

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener {

        private TextView mVehicleTextView = null;
        private View mUnbindView = null;

        /**
         * A field initializer, so the vehicle is read before the constructor body and is ready for
         * setData.
         */
        private USER_VEHICLE mVehicle = getVehicle();

        FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            super(inflater, container, savedInstanceState, R.layout.setting_mirror_unbind);
            initView();

            // Must come after initView, because setData writes into the text view that initView
            // looks up.
            setData(mVehicle);
        }

        private void initView() {
            mVehicleTextView = (TextView) findViewById(R.id.setting_su_vehicle_tv);
            mUnbindView = findViewById(R.id.setting_su_jb_tv);
            mUnbindView.setOnClickListener(this);
        }

        private void setData(USER_VEHICLE vehicle) {
            mVehicleTextView.setText(vehicle.getBrandSeries());
        }

        private void unbind(USER_VEHICLE vehicle) {
            LogoutRearviewTask task = new LogoutRearviewTask(vehicle);
            // Only success is handled here; errors and failures are left to the listener's default
            // handling, and the screen stays open.
            task.start(new DialogTaskListener(getContext(), R.string.dialog_wait) {
                @Override
                public void onSucceed(Object result) {
                    MessageHelper.showToast("解除绑定成功");
                    VehicleMirrorUnbindFragment.this.finish();
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (v == mUnbindView) {

                // Any button other than the confirm button leaves the binding unchanged.
                MessageHelper.showCallbackDialog(getContext(), "解除绑定", "解除绑定将失去后视镜专属功能，确定要解除吗？", "确定解除", "取消", new MessageHelper.ButtonCallback() {
                    @Override
                    public void onCallback(int button) {
                        // 1: confirm button
                        if (button == 1) {
                            unbind(mVehicle);
                        }
                    }
                });
            }
        }

    }

}
