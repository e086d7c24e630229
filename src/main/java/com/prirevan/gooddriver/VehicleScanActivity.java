/*
 * Runs the vehicle support check over Bluetooth and lets the user upload a log. The start button
 * plays a click sound, finds the current vehicle's bound device and starts a BluetoothScanner
 * whose action carries the device, its type and its key. connectDevice, startSupportScan,
 * showProgress, markScanDone and finishScanning are static hooks that take the activity, for code
 * outside the instance. setScanning switches between the idle and busy states, and scanDone is
 * handed to the log upload task.
 */
package com.prirevan.gooddriver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirevan.gooddriver.common.DeviceUtils;
import com.prirevan.gooddriver.driving.BluetoothScanner;
import com.prirevan.gooddriver.driving.DeviceConnectThread;
import com.prirevan.gooddriver.driving.ErrorCode;
import com.prirevan.gooddriver.driving.VehicleSupportScanThread;
import com.prirevan.gooddriver.exception.BluetoothException;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.task.SettingLogUploadTask;
import com.prirevan.gooddriver.util.BluetoothUtils;
import com.prirevan.gooddriver.util.LogUtils;
import com.prirevan.gooddriver.util.ToastUtils;

public class VehicleScanActivity extends BaseDrivingLockActivity implements View.OnClickListener
{
    private ImageView ivRing = null;
    TextView tvProgress = null;
    Button btnStart = null;
    Button btnUploadLog = null;
    
    private SoundPool soundPool = null;
    /**
     * Sound id returned by SoundPool.load in onCreate; play uses it on each start click.
     */
    private int clickSoundId = 0;
    
    BluetoothAdapter bluetoothAdapter = null;
    /**
     * Set only by markScanDone and passed to SettingLogUploadTask when the log is uploaded.
     */
    boolean scanDone = false;
    
    /**
     * Shows a percentage, e.g. 45 becomes "45%".
     */
    static void showProgress(VehicleScanActivity activity, int progress)
    {
        activity.tvProgress.setText(progress + "%");
    }
    
    /**
     * The start state is posted with runOnUiThread, which lets this be called from a worker
     * thread. After logging that the check was started, the connection goes through
     * DeviceConnectThread with a ScanConnectResultCallback.
     */
    static void connectDevice(VehicleScanActivity activity, BluetoothDevice device, int deviceType, String deviceKey)
    {
        activity.runOnUiThread(new ConnectStartRunnable(activity));
        try
        {
            LogUtils.log("用户点击开始检测按钮进行车型支持检测");
            DeviceConnectThread.connect(activity, activity.bluetoothAdapter, device, deviceType, deviceKey, //
                    false, new ScanConnectResultCallback(activity));
        } catch (BluetoothException e)
        {
            e.printStackTrace();
        }
    }
    
    static void finishScanning(VehicleScanActivity activity, String message)
    {
        activity.setScanning(true, message);
    }
    
    /**
     * Disabling both buttons shows a loading message for the log upload; enabling hides it.
     */
    static void setViewsEnabled(VehicleScanActivity activity, boolean isEnabled)
    {
        activity.btnStart.setEnabled(isEnabled);
        activity.btnUploadLog.setEnabled(isEnabled);
        if (isEnabled) activity.hideLoading();
        else activity.showLoading("日志上传中\n请稍候...");
    }
    
    /**
     * A null message means nothing to show, so finishScanning can end the scan silently.
     */
    private void showMessage(String message)
    {
        if (message != null)
        {
            ToastUtils.show(this, message);
        }
    }
    
    /**
     * Both buttons are enabled only in the finished state, so a second check or an upload cannot
     * start while the ring spins. The ring turns 10800 degrees in 30 seconds, one turn per second,
     * repeating until cleared.
     */
    final void setScanning(boolean isFinish, String message)
    {
        btnStart.setEnabled(isFinish);
        btnUploadLog.setEnabled(isFinish);
        if (isFinish)
        {
            ivRing.clearAnimation();
            ivRing.setVisibility(View.INVISIBLE);
            showMessage(message);
            btnStart.setText("开始检测");
        } else
        {
            ivRing.setVisibility(View.VISIBLE);
            int height = ivRing.getDrawable().getIntrinsicHeight();
            int width = ivRing.getDrawable().getIntrinsicWidth();
            RotateAnimation ra = new RotateAnimation(0, 10800f, width / 2f, height / 2f);
            ra.setRepeatCount(Animation.INFINITE);
            ra.setDuration(30 * 1000);
            ivRing.startAnimation(ra);
            btnStart.setText("检测中...");
        }
    }
    
    static void startSupportScan(VehicleScanActivity activity)
    {
        new VehicleSupportScanThread(new VehicleSupportScanCallback(activity)).start();
    }
    
    static void markScanDone(VehicleScanActivity activity)
    {
        activity.scanDone = true;
    }
    
    @Override
    public void onClick(View v)
    {
        if (v == btnStart)
        {
            soundPool.play(clickSoundId, 1f, 1f, 0, 0, 1f);
            
            // Without a Bluetooth adapter only the BluetoothNoExist message is shown and no scan
            // starts.
            if (bluetoothAdapter == null)
            {
                showMessage(ErrorCode.formatMessage(ErrorCode.BluetoothNoExist));
            } else
            {
                USER_VEHICLE vehicle = MainApp.getCurrentVehicle();
                DEVICE device = vehicle.getDEVICE();
                
                BluetoothDevice bluetoothDevice = BluetoothUtils.findDevice(bluetoothAdapter, DeviceUtils.getBluetoothAddress(device));
                // If no device matches the bound address, the bind dialog for the vehicle opens
                // instead of scanning.
                if (bluetoothDevice != null)
                {
                    setScanning(false, null);
                    tvProgress.setText("搜索中");
                    
                    int deviceType = DeviceUtils.getDeviceType(device);
                    String deviceKey = DeviceUtils.getKey(device);
                    
                    new BluetoothScanner(this, bluetoothAdapter, bluetoothDevice, new ScanConnectAction(this, //
                            deviceType, deviceKey, bluetoothDevice)).start();
                } else ToastUtils.showBindDialog(this, new ScanBindDialogAction(this, vehicle));
            }
        } else if (v == btnUploadLog)
        {
            new SettingLogUploadTask(scanDone, new LogUploadClickAction(this)).start();
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehicle_scan);
        initTopView("车型支持检测", null, true);
        
        ivRing = (ImageView) findViewById(R.id.vehicle_scan_ring_iv);
        tvProgress = (TextView) findViewById(R.id.vehicle_scan_progress_tv);
        btnStart = (Button) findViewById(R.id.vehicle_scan_start_bt);
        btnStart.setOnClickListener(this);
        btnUploadLog = (Button) findViewById(R.id.vehicle_scan_upload_log_bt);
        btnUploadLog.setOnClickListener(this);
        
        tvProgress.setText("未检测");
        
        // At most one stream plays at a time, on the music stream; the click sound loads
        // asynchronously here and is released in onDestroy.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        clickSoundId = soundPool.load(this, R.raw.common_click, 1);
        
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    }
    
    @Override
    protected void onDestroy()
    {
        soundPool.release();
        super.onDestroy();
    }
}
