/*
 * Shows a guide screen for calibrating the vehicle's body-posture sensor and runs the device
 * connection that leads into DeviceAdjustActivity. The fragment is created through newInstance
 * with a vehicle id, which bindVehicle stores as arguments. The inner FragmentView reads the
 * vehicle back, fills the status, image and description from it, and connects when the button is
 * tapped. After a successful connection the adjust screen is opened for result, and a returned
 * action string becomes the vehicle's new calibration value and redraws the status.
 */
package com.prirevan.gooddriver.ui.activity.vehicle.device.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.R;
import com.prirevan.gooddriver.b.DeviceTypeUtils;
import com.prirevan.gooddriver.b.VehicleLookupUtils;
import com.prirevan.gooddriver.b.VehicleInfoUtils;
import com.prirevan.gooddriver.h.PromptUtils;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.obd.e.ObdFailure;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.connect.VehicleConnector2;
import com.prirevan.gooddriver.ui.activity.vehicle.ConnectVehicleUI;
import com.prirevan.gooddriver.ui.activity.vehicle.common.VehicleCommonActivity;
import com.prirevan.gooddriver.ui.activity.vehicle.device.DeviceAdjustActivity;
import com.prirevan.gooddriver.ui.dialog.LoadingDialog;
import com.prirevan.gooddriver.ui.fragment.CommonFragment;

public class DeviceAdjustGuideFragment extends VehicleCommonActivity.BaseVehicleFragment
{
    public static Fragment newInstance(int uv_id)
    {
        // This is the static factory that VehicleCommonActivity.newInstance(String, int) finds by
        // name through reflection; the vehicle id goes into the fragment arguments so getVehicle
        // can resolve it later.
        return new DeviceAdjustGuideFragment().bindVehicle(uv_id);
    }

    @Override
    protected CommonFragment.CommonFragmentView onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return new FragmentView(inflater, container, savedInstanceState);
    }

    //**********************************************************************************************

    private class FragmentView extends CommonFragment.CommonFragmentView implements View.OnClickListener
    {
        private final static int REQUEST_CODE_ADJUST = 1;

        private ImageView mDeviceImageView = null;

        private TextView mDescribeTextView = null;

        private TextView mStateTextView = null;

        private Button mConnectButton = null;

        /**
         * Resolved once from the fragment arguments; onActivityResult updates this same object
         * before redrawing.
         */
        private USER_VEHICLE mVehicle = null;

        public FragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
        {
            super(inflater, container, savedInstanceState, R.layout.fragment_device_adjust_guide);

            getVehicleActivity().setTopView("校准VPRS");

            // Views must be bound before loadData, which writes to the status, image and
            // description views.
            initView();

            mVehicle = getVehicle();
            loadData(mVehicle);
        }

        //******************************************************************************************

        private void initView()
        {
            mDeviceImageView = (ImageView) findViewById(R.id.device_adjust_guide_device_iv);
            mDescribeTextView = (TextView) findViewById(R.id.device_adjust_guide_describe_tv);
            mStateTextView = (TextView) findViewById(R.id.device_adjust_guide_status_tv);
            mConnectButton = (Button) findViewById(R.id.device_adjust_guide_connect_bt);

            mConnectButton.setOnClickListener(this);
        }

        private void loadData(USER_VEHICLE vehicle)
        {
            // A null calibration value shows the not-calibrated icon and text; any non-null value
            // counts as calibrated.
            if (VehicleInfoUtils.getAccAdjust(getContext(), vehicle) == null)
            {
                mStateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vehicle_device_adjust_undo, 0, 0, 0);
                mStateTextView.setText("未校准");
            } else
            {
                mStateTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vehicle_device_adjust_done, 0, 0, 0);
                mStateTextView.setText("已校准");
            }

            // Device type codes 4, 5 and 6 share one image and text, 7 has its own, and every
            // other code falls to the default.
            switch (DeviceTypeUtils.getDeviceType(vehicle.getDEVICE()))
            {
                case 4:
                case 5:
                case 6:
                    mDeviceImageView.setImageResource(R.drawable.main_icon_device_tire);
                    mDescribeTextView.setText("    首次使用优驾车载智能盒子胎压版时，需要对盒子内的车身姿态传感器进行初始化校准，校准成功后激活车身姿态识别功能。");
                    break;
                case 7:
                    mDeviceImageView.setImageResource(R.drawable.main_icon_device_sync);
                    mDescribeTextView.setText("    首次使用优驾车载智能盒子智存版时，需要对盒子内的车身姿态传感器进行初始化校准，校准成功后激活车身姿态识别功能。");
                    break;
                default:
                    mDeviceImageView.setImageResource(R.drawable.main_icon_device_senior);
                    mDescribeTextView.setText("    首次使用优驾车载智能盒子高级版时，需要对盒子内的车身姿态传感器进行初始化校准，校准成功后激活车身姿态识别功能。");
                    break;
            }
        }

        private void showMessage(String message)
        {
            PromptUtils.showMessageDialog(getContext(), "提示", message);
        }

        private void startConnect(final USER_VEHICLE vehicle)
        {
            // One dialog is shared by all the callbacks below: each stage replaces its text, and
            // only the failure and success callbacks dismiss it.
            final LoadingDialog loadingDialog = new LoadingDialog(getContext());

            new ConnectVehicleUI()
            {
                @Override
                protected boolean checkFire()
                {
                    return true;
                }

                @Override
                protected boolean isConnectCanceled()
                {
                    // Reports the connection as canceled once the hosting screen is finishing.
                    return FragmentView.this.isFinishing();
                }

                @Override
                protected void onCheckFire()
                {
                    loadingDialog.show("正在连接汽车\n请稍候...");
                }

                @Override
                protected void onCheckFireSucceed(VehicleConnector2 connect)
                {
                    // Once the check step succeeds, the device connection is told to prepare for
                    // calibration, where VehiclePerformActivity instead starts performance
                    // detection.
                    connect.getDeviceConnect().prepareAdjust();
                }

                @Override
                protected void onConnect()
                {
                    loadingDialog.show("正在连接优驾盒子\n请稍候...");
                }

                @Override
                protected void onFailed(ObdError error)
                {
                    loadingDialog.dismiss();
                    // The OBD error is mapped to an ObdFailure to get the text shown in the
                    // message dialog.
                    FragmentView.this.showMessage(ObdFailure.getMessage(ObdFailure.of(error)));
                }

                @Override
                protected void onScan()
                {
                    loadingDialog.show("正在搜索优驾盒子\n请稍候...");
                }

                @Override
                protected void onSucceed()
                {
                    loadingDialog.dismiss();
                    // Launched through the outer fragment with REQUEST_CODE_ADJUST, using the
                    // vehicle id captured when startConnect was called.
                    DeviceAdjustGuideFragment.this.startActivityForResult(VehicleLookupUtils.createVehicleIntent(FragmentView.this.getContext(), vehicle.getUV_ID(), DeviceAdjustActivity.class), REQUEST_CODE_ADJUST);
                }
            }.startConnect(getContext(), vehicle);
        }

        //******************************************************************************************

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data)
        {
            // Neither requestCode nor resultCode is checked. Any returned intent whose action is
            // non-null is taken as the new calibration value and written onto mVehicle, and
            // loadData then redraws the status and device views.
            if (data == null)
                return;
            String acc_adjust = data.getAction();
            if (acc_adjust != null)
            {
                mVehicle.setUV_ACC_ADJUST(acc_adjust);
                loadData(mVehicle);
            }
        }

        @Override
        public void onClick(View v)
        {
            // Only the connect button is wired to this listener, in initView.
            if (v == mConnectButton)
            {
                startConnect(mVehicle);
            }
        }
    }
}
