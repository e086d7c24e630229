/*
 * Binds a box to the vehicle from the intent, using an identification number that the user types
 * or scans. Scanning starts CaptureActivity, and the scanned string fills the input field. The
 * bind button checks the number's length and then starts VehicleDeviceBindTask with a
 * VehicleDeviceBindTaskListener. setLoading locks the bind button, the scan text and the input
 * field while progress is shown. This screen shares its layout with the guide variant, but here
 * the back button is shown and the skip text is hidden.
 */
package com.prirevan.gooddriver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirevan.gooddriver.qrcode.CaptureActivity;
import com.prirevan.gooddriver.common.UserUtils;
import com.prirevan.gooddriver.main.listener.OnTextChangedListenerAdapter;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.task.VehicleDeviceBindTask;
import com.prirevan.gooddriver.util.KeyboardUtil;
import com.prirevan.gooddriver.util.ToastUtils;

/**
 * 盒子绑定
 */
public class VehicleDeviceBindActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton backButton = null;
    /**
     * 盒子绑定号
     */
    private EditText deviceIdInput = null;
    /**
     * 扫描
     */
    private TextView scanText = null;
    /**
     * 绑定
     */
    Button bindButton = null;
    /**
     * 车
     */
    USER_VEHICLE userVehicle = null;

    /**
     * 设置加载状态
     * 
     * @param loading 为true时加载结束，控件可用
     */
    public final void setLoading(boolean loading) {
        // Passing false disables the bind button, the scan text and the input field and shows the
        // binding message. Passing true re-enables them.
        bindButton.setEnabled(loading);
        scanText.setEnabled(loading);
        deviceIdInput.setEnabled(loading);
        if (loading)
            hideLoading();
        else
            showLoading("正在绑定优驾盒子\n请稍候...");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.vehicle_device_bind);

        userVehicle = (USER_VEHICLE) getIntent().getSerializableExtra("USER_VEHICLE");

        backButton = (ImageButton) findViewById(R.id.vehicle_device_bind_back_ib);
        // The layout is shared, so this screen turns on the back button, and the next step hides
        // the skip text.
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        findViewById(R.id.vehicle_device_bind_skip_tv).setVisibility(View.GONE);

        scanText = (TextView) findViewById(R.id.vehicle_device_bind_scan_tv);
        scanText.setOnClickListener(this);

        bindButton = (Button) findViewById(R.id.vehicle_device_bind_bt);
        bindButton.setOnClickListener(this);

        deviceIdInput = (EditText) findViewById(R.id.vehicle_device_bind_input_et);
        deviceIdInput.addTextChangedListener(new OnTextChangedListenerAdapter(bindButton, deviceIdInput));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            // The scan result comes back under CaptureActivity.RESULT_CODE_KEY. requestCode and resultCode are not
            // checked, so any returned intent carrying that extra fills the field.
            String deviceId = data.getStringExtra(CaptureActivity.RESULT_CODE_KEY);
            if (deviceId != null)
                deviceIdInput.setText(deviceId);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == bindButton) {
            // For a pro user, ToastUtils.show() is called with no arguments and the method returns
            // without binding.
            if (UserUtils.isProUser()) {
                ToastUtils.show();
                return;
            }
            String deviceId = deviceIdInput.getText().toString();
            // An empty string and a string shorter than 20 characters get different toasts, and
            // both reopen the keyboard on the field. For example, 19 characters gives
            // "请输入正确的20位识别号", while 20 or more characters start the task.
            if (deviceId.equals("")) {
                ToastUtils.show("请输入20位识别号");
                KeyboardUtil.showSoftInput(this, deviceIdInput);
            } else if (deviceId.length() < 20) {
                ToastUtils.show("请输入正确的20位识别号");
                KeyboardUtil.showSoftInput(this, deviceIdInput);
            } else {
                // The task receives the vehicle, the raw input string and a listener wrapping this
                // activity.
                new VehicleDeviceBindTask(userVehicle, deviceId, new VehicleDeviceBindTaskListener(this)).start();
            }

        } else if (v == scanText) {
            Intent intent = new Intent(this, CaptureActivity.class);
            // Request code 0 is used, and onActivityResult does not check it.
            startActivityForResult(intent, 0);
        } else if (v == backButton) {
            finish();
        }
    }
}
