/*
 * Binding step of the setup flow, built on the same layout as the plain bind screen but with the
 * back button hidden and the skip text shown. Binding uses the same 20-character check and starts
 * VehicleDeviceBindTask with VehicleDeviceBindGuideTaskListener, and there is no pro-user check
 * here. Skipping calls openNextScreen and then finishes. The system back key goes to
 * ActivityLauncher.confirmExit instead of closing the screen. openNextScreen sends a logged-in
 * user to MainTabActivity and anyone else to SettingGuideActivity.
 */
package com.prirevan.gooddriver;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prirevan.gooddriver.qrcode.CaptureActivity;
import com.prirevan.gooddriver.common.UserSettings;
import com.prirevan.gooddriver.main.listener.OnTextChangedListenerAdapter;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.task.VehicleDeviceBindTask;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.KeyboardUtil;
import com.prirevan.gooddriver.util.ToastUtils;

/**
 * 盒子绑定指南
 */
public class VehicleDeviceBindGuideActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 跳过
     */
    TextView skipText = null;
    /**
     * 盒子绑定号
     */
    EditText deviceIdInput = null;
    /**
     * 扫描
     */
    TextView scanText = null;
    /**
     * 绑定
     */
    Button bindButton = null;
    /**
     * 车
     */
    USER_VEHICLE userVehicle = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.vehicle_device_bind);

        userVehicle = (USER_VEHICLE) getIntent().getSerializableExtra("USER_VEHICLE");

        // There is no back button in this step, so the user can leave only by skipping, by binding
        // or through the exit confirmation.
        findViewById(R.id.vehicle_device_bind_back_ib).setVisibility(View.GONE);

        skipText = (TextView) findViewById(R.id.vehicle_device_bind_skip_tv);
        skipText.setOnClickListener(this);
        // The skip text is hidden in the shared layout's other use, so it is made visible here.
        skipText.setVisibility(View.VISIBLE);

        scanText = (TextView) findViewById(R.id.vehicle_device_bind_scan_tv);
        scanText.setOnClickListener(this);

        bindButton = (Button) findViewById(R.id.vehicle_device_bind_bt);
        bindButton.setOnClickListener(this);

        deviceIdInput = (EditText) findViewById(R.id.vehicle_device_bind_input_et);
        deviceIdInput.addTextChangedListener(new OnTextChangedListenerAdapter(bindButton, deviceIdInput));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are not checked, so any returned intent that carries
        // CaptureActivity.RESULT_CODE_KEY fills the field.
        if (data != null) {
            String deviceId = data.getStringExtra(CaptureActivity.RESULT_CODE_KEY);
            if (deviceId != null)
                deviceIdInput.setText(deviceId);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == bindButton) {
            String deviceId = deviceIdInput.getText().toString();
            // The check matches the bind screen: an empty string or fewer than 20 characters shows
            // a toast and the keyboard, and 20 or more characters start the task.
            if (deviceId.equals("")) {
                ToastUtils.show("请输入20位识别号");
                KeyboardUtil.showSoftInput(this, deviceIdInput);
            } else if (deviceId.length() < 20) {
                ToastUtils.show("请输入正确的20位识别号");
                KeyboardUtil.showSoftInput(this, deviceIdInput);
            } else {
                new VehicleDeviceBindTask(userVehicle, deviceId, new VehicleDeviceBindGuideTaskListener(this)).start();
            }

        } else if (v == scanText) {
            Intent intent = new Intent(this, CaptureActivity.class);
            startActivityForResult(intent, 0);
        } else if (v == skipText) {
            // The next screen is started before this one finishes.
            openNextScreen();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // This replaces the default back behaviour, so back does not simply finish this activity.
        ActivityLauncher.confirmExit(this);
    }

    /**
     * 跳转到下一个页面
     */
    final void openNextScreen() {
        // The target depends only on UserSettings.isLoggedIn().
        if (UserSettings.isLoggedIn()) {
            ActivityLauncher.startActivity(this, MainTabActivity.class);
        } else {
            ActivityLauncher.startActivity(this, SettingGuideActivity.class);
        }
    }

    /**
     * 设置加载状态，为true时加载结束，控件可用
     */
    void setLoading(boolean loading) {
        // Unlike the bind screen's version, this one also locks the skip text, so the user cannot
        // skip while a bind is running.
        bindButton.setEnabled(loading);
        scanText.setEnabled(loading);
        skipText.setEnabled(loading);
        deviceIdInput.setEnabled(loading);
        if (loading)
            hideLoading();
        else
            showLoading("正在绑定优驾盒子\n请稍候...");
    }
}
