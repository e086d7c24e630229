/*
 * Shows whether the vehicle passed in the intent has an ACC adjustment recorded, and lets the user
 * connect to its box over Bluetooth to start one. A tap on the connect button reads the Bluetooth
 * address, channel and key from the vehicle's DEVICE, posts a connecting runnable and hands the
 * connection to DeviceConnectThread with DeviceAdjustGuideConnectListener. requestAdjust follows
 * the same pattern with DeviceAdjustHelper and DeviceAdjustGuideStartListener. setConnectState
 * switches between a busy state with progress and an idle state with an optional toast.
 */
package com.prirevan.gooddriver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirevan.gooddriver.common.DeviceUtils;
import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.driving.DeviceAdjustHelper;
import com.prirevan.gooddriver.driving.DeviceConnectThread;
import com.prirevan.gooddriver.exception.BluetoothException;
import com.prirevan.gooddriver.util.BluetoothUtils;
import com.prirevan.gooddriver.util.ToastUtils;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;

/**
 * 车辆ACC校准导航
 */
public class VehicleDeviceAdjustGuideActivity extends BaseDrivingLockActivity implements View.OnClickListener {

    /**
     * 校准状态
     */
    private TextView statusText = null;
    /**
     * 连接
     */
    Button connectButton = null;
    /**
     * 车
     */
    USER_VEHICLE userVehicle = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.vehicle_device_adjust_gudie);

        initTopView("校准VPRS", null, true);

        statusText = (TextView) findViewById(R.id.vehicle_device_adjust_gudie_status_tv);

        connectButton = (Button) findViewById(R.id.vehicle_device_adjust_gudie_connect_bt);
        connectButton.setOnClickListener(this);

        // userVehicle comes from the "USER_VEHICLE" extra and is dereferenced later without a null
        // check, so the activity needs this extra.
        userVehicle = (USER_VEHICLE) getIntent().getSerializableExtra("USER_VEHICLE");

        // This runs after statusText and userVehicle are assigned, because updateAdjustStatus uses
        // both.
        updateAdjustStatus();
    }

    /**
     * 设置校准状态
     */
    private void updateAdjustStatus() {
        // The label follows whether VehicleUtils.getAccAdjust returns non-null: any value shows
        // the done icon and "已校准", and null shows the undo icon and "未校准".
        if (VehicleUtils.getAccAdjust(this, userVehicle) != null) {
            statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vehicle_device_adjust_done, 0, 0, 0);
            statusText.setText("已校准");
        } else {
            statusText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vehicle_device_adjust_undo, 0, 0, 0);
            statusText.setText("未校准");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            // The adjust value comes back as the returned intent's action string, not as an extra.
            // requestCode and resultCode are not checked, and a null intent or null action leaves
            // the status unchanged.
            String accAdjust = data.getAction();
            if (accAdjust != null) {
                // The value is set on userVehicle, which updateAdjustStatus then passes to
                // VehicleUtils.getAccAdjust.
                userVehicle.setUV_ACC_ADJUST(accAdjust);
                updateAdjustStatus();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == connectButton) {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // On a phone without a Bluetooth adapter, a toast is shown and no connection is
            // attempted.
            if (bluetoothAdapter == null) {
                ToastUtils.show("您的手机不支持蓝牙，无法升级优驾盒子");
                return;
            }

            DEVICE device = userVehicle.getDEVICE();

            BluetoothDevice bluetoothDevice = BluetoothUtils.getRemoteDevice(bluetoothAdapter, DeviceUtils.getBluetoothAddress(device));
            int channel = DeviceUtils.getChannel(device);
            String keyString = DeviceUtils.getKey(device);
            // onClick runs on the UI thread, so Activity.runOnUiThread runs this runnable at once,
            // before connect is called.
            runOnUiThread(new DeviceAdjustGuideConnectingRunnable(this));
            try {
                DeviceConnectThread.connect(this, bluetoothAdapter, bluetoothDevice, channel, keyString, false,
                        new DeviceAdjustGuideConnectListener(this));
            } catch (BluetoothException e) {
                // A BluetoothException is printed, and this method makes no further UI change.
                e.printStackTrace();
            }
            return;
        }
    }

    /**
     * 界面提示后向盒子发起请求
     */
    void requestAdjust() {
        // The starting runnable is posted before the helper is started, so the UI state is set
        // first.
        runOnUiThread(new DeviceAdjustGuideStartingRunnable(this));
        try {
            DeviceAdjustHelper.start(false, false, new DeviceAdjustGuideStartListener(this));
        } catch (BluetoothException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置连接状态：可用时隐藏进度并提示消息，否则显示进度
     */
    void setConnectState(boolean enabled, String message) {
        // When enabled is false, both back navigation and the connect button are disabled and
        // showLoading receives the message. When it is true, loading is hidden and a non-null
        // message is shown as a toast.
        setBackEnabled(enabled);
        connectButton.setEnabled(enabled);
        if (enabled) {
            hideLoading();
            if (message != null) {
                ToastUtils.show(this, message);
            }
        } else {
            showLoading(message);
        }
    }
}
