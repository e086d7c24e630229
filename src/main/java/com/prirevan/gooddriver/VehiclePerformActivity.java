/*
 * Shows a vehicle's best performance-test times and starts a test by connecting to the vehicle's
 * bound Bluetooth device. onCreate shows an empty record and starts a record load task, and
 * onResume reloads through refreshBestRecord. The speed-up button either connects at once or first
 * opens the test notice screen, and the ISCHECKED flag that screen returns decides whether
 * connectVehicle runs. While connecting, an overlay with a spinning ring takes taps and the back
 * key until setConnecting(true, ...) hides it. Static helpers take the activity explicitly so code
 * outside the instance can drive these steps.
 */
package com.prirevan.gooddriver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirevan.gooddriver.common.DeviceUtils;
import com.prirevan.gooddriver.common.VehicleUtils;
import com.prirevan.gooddriver.driving.DeviceConnectThread;
import com.prirevan.gooddriver.driving.DrivingController;
import com.prirevan.gooddriver.exception.BluetoothException;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE_PERFORM_BESTRECORD;
import com.prirevan.gooddriver.prefs.TempConfig;
import com.prirevan.gooddriver.task.VehicleTestBestRecordLoadTask;
import com.prirevan.gooddriver.util.ActivityLauncher;
import com.prirevan.gooddriver.util.BluetoothUtils;
import com.prirevan.gooddriver.util.StringUtils;
import com.prirevan.gooddriver.util.ToastUtils;

public class VehiclePerformActivity extends BaseDrivingLockActivity implements View.OnClickListener
{
    private TextView tvBestVss40 = null;
    private TextView tvBestVss60 = null;
    private TextView tvBestVss80 = null;
    private TextView tvBestVss100 = null;
    private TextView tvBestVss120 = null;
    private TextView tvBestVss4080 = null;
    private TextView tvBestVss80120 = null;
    private TextView tvBestMileage100 = null;
    private TextView tvBestMileage200 = null;
    private TextView tvBestMileage300 = null;
    private TextView tvBestMileage400 = null;
    private TextView tvHistory = null;
    private RelativeLayout rlSetting = null;
    private RelativeLayout rlSpeedUp = null;
    private RelativeLayout rlSpeedDown = null;
    
    private LinearLayout llConnect = null;
    private ImageView ivConnectRing = null;
    TextView tvConnectMessage = null;
    
    private BluetoothAdapter bluetoothAdapter = null;
    
    /**
     * Current vehicle taken in onCreate; its UV_ID is also stored in TempConfig, which
     * connectVehicle reads to find the vehicle again.
     */
    USER_VEHICLE vehicle = null;
    
    /**
     * Times at or below zero show the no-record text; positive times go through
     * StringUtils.formatDecimal with an "s" suffix, so each label reads either as seconds or as no
     * record.
     */
    private static void formatBestTime(TextView tvBestTime, float bestTime)
    {
        if (bestTime <= 0) tvBestTime.setText("无记录");
        else tvBestTime.setText(StringUtils.formatDecimal(bestTime) + "s");
    }
    
    /**
     * Static entry point for code outside the instance; passing null here starts a fresh
     * BestRecordLoadTask rather than clearing the labels.
     */
    static void updateBestRecord(VehiclePerformActivity activity, USER_VEHICLE_PERFORM_BESTRECORD bestRecord)
    {
        activity.refreshBestRecord(bestRecord);
    }
    
    /**
     * Ends the connecting state: stops the ring, toasts the message only if it is non-null and
     * hides the overlay.
     */
    static void finishConnecting(VehiclePerformActivity activity, String message)
    {
        activity.setConnecting(true, message);
    }
    
    /**
     * Opens the test main screen; the ISCONNECTED extra carries whether a vehicle connection was
     * made.
     */
    static void startDrivingTest(VehiclePerformActivity activity, boolean isConnected)
    {
        Intent intent = new Intent(activity, DrivingTestMainActivity.class);
        intent.putExtra("ISCONNECTED", isConnected);
        ActivityLauncher.startActivity(activity, intent);
    }
    
    /**
     * A null record means reload, so a BestRecordLoadTask is started on this activity; any other
     * record is drawn at once.
     */
    private void refreshBestRecord(USER_VEHICLE_PERFORM_BESTRECORD bestRecord)
    {
        if (bestRecord == null) new BestRecordLoadTask(this).execute();
        else showBestRecord(bestRecord);
    }
    
    /**
     * isFinish true tears the overlay down; false shows it and starts the spin. Callers set
     * tvConnectMessage after the false call, because that branch clears the text.
     */
    private void setConnecting(boolean isFinish, String message)
    {
        if (isFinish)
        {
            ivConnectRing.clearAnimation();
            if (message != null) ToastUtils.show(this, message);
            llConnect.setVisibility(View.GONE);
        } else
        {
            int height = ivConnectRing.getDrawable().getIntrinsicHeight();
            int width = ivConnectRing.getDrawable().getIntrinsicWidth();
            // 10800 degrees over 30 seconds is 30 full turns, one per second, and INFINITE repeat
            // keeps it spinning until clearAnimation. The pivot is the drawable's intrinsic centre
            // in pixels, e.g. a 120 by 120 ring pivots at (60, 60).
            RotateAnimation ra = new RotateAnimation(0, 10800f, width / 2f, height / 2f);
            ra.setRepeatCount(Animation.INFINITE);
            ra.setDuration(30 * 1000);
            ivConnectRing.startAnimation(ra);
            tvConnectMessage.setText("");
            llConnect.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Maps each field of the record to its label: seven speed-band times and four distance times.
     * Each label is independent, so the order of calls does not matter.
     */
    private void showBestRecord(USER_VEHICLE_PERFORM_BESTRECORD bestRecord)
    {
        formatBestTime(tvBestVss40, bestRecord.getUVP_ACL_FORTY());
        formatBestTime(tvBestVss60, bestRecord.getUVP_ACL_SIXTY());
        formatBestTime(tvBestVss80, bestRecord.getUVP_ACL_EIGHTY());
        formatBestTime(tvBestVss100, bestRecord.getUVP_ACL_HUNDRED());
        formatBestTime(tvBestVss120, bestRecord.getUVP_ACL_HUND_TWENTY());
        formatBestTime(tvBestVss4080, bestRecord.getUVP_ACL_FORTY_TO_EIGHTY());
        formatBestTime(tvBestVss80120, bestRecord.getUVP_ACL_EIGHTY_TO_HUND_TWENTY());
        formatBestTime(tvBestMileage100, bestRecord.getUVP_ACL_MILEAGE_HUNDRED());
        formatBestTime(tvBestMileage200, bestRecord.getUVP_ACL_MILEAGE_TWO_HUNDRED());
        formatBestTime(tvBestMileage300, bestRecord.getUVP_ACL_MILEAGE_THREE_HUNDRED());
        formatBestTime(tvBestMileage400, bestRecord.getUVP_ACL_MILEAGE_FOUR_HUNDRED());
    }
    
    /**
     * Starts the driving service with both flags false and a DrivingStartCallback bound to this
     * activity.
     */
    static void startDrivingService(VehiclePerformActivity activity)
    {
        try
        {
            // A BluetoothException hides the overlay and tells the user the test did not start.
            DrivingController.start(false, false, new DrivingStartCallback(activity));
        } catch (BluetoothException e)
        {
            e.printStackTrace();
            finishConnecting(activity, "启动测试失败");
        }
    }
    
    /**
     * Needs the default adapter from onCreate and the UV_ID stored in TempConfig. If a device
     * matching the bound device's address is found, the overlay is shown and DeviceConnectThread
     * connects with ConnectResultCallback2; a BluetoothException there hides the overlay with a
     * failure toast. If none is found, the bind dialog for the vehicle opens instead. The local
     * vehicle shadows the field.
     */
    private void connectVehicle()
    {
        // getDefaultAdapter returns null on hardware without Bluetooth, so no connection is
        // attempted.
        if (bluetoothAdapter == null)
        {
            ToastUtils.show("您的手机不支持蓝牙，无法使用优驾");
            return;
        }
        
        USER_VEHICLE vehicle = VehicleUtils.findVehicleById(TempConfig.getUvId(this));
        DEVICE device = vehicle.getDEVICE();
        
        BluetoothDevice bluetoothDevice = BluetoothUtils.findDevice(bluetoothAdapter, DeviceUtils.getBluetoothAddress(device));
        if (bluetoothDevice != null)
        {
            int deviceType = DeviceUtils.getDeviceType(device);
            String deviceKey = DeviceUtils.getKey(device);
            
            setConnecting(false, null);
            tvConnectMessage.setText("正在连接汽车，请稍候..");
            try
            {
                DeviceConnectThread.connect(this, bluetoothAdapter, bluetoothDevice, deviceType, deviceKey, //
                        false, new ConnectResultCallback2(this));
            } catch (BluetoothException e)
            {
                e.printStackTrace();
                setConnecting(true, "连接汽车失败");
            }
        } else ToastUtils.showBindDialog(this, new VehicleBindDialogAction(this, vehicle));
    }
    
    /**
     * The two request codes tell apart the two ways the notice screen is opened: from the top
     * view, which only updates isChecked, and from the speed-up button, which connects if the
     * notice comes back accepted.
     */
    private final int requestCodeAbout = 1;
    private final int requestCodeConnect = 2;
    /**
     * Whether the user has accepted the test notice; false on each creation and changed only by
     * results from the notice screen.
     */
    private boolean isChecked = false;
    
    @Override
    protected final void openAboutActivity()
    {
        Intent intent = new Intent(this, DrivingTestAboutActivity.class);
        intent.putExtra("ISCHECKED", isChecked);
        ActivityLauncher.startActivityForResult(this, intent, requestCodeAbout);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // resultCode is not checked; a result without data leaves isChecked as it was and starts
        // nothing.
        if (data != null)
        {
            if (requestCode == requestCodeAbout)
            {
                isChecked = data.getBooleanExtra("ISCHECKED", false);
            } else if (requestCode == requestCodeConnect)
            {
                isChecked = data.getBooleanExtra("ISCHECKED", false);
                if (isChecked) connectVehicle();
            }
        }
    }
    
    @Override
    public void onBackPressed()
    {
        // Back is ignored while the connect overlay is visible, so the user cannot leave during a
        // connection attempt; it works again once setConnecting(true, ...) hides the overlay.
        if (llConnect.getVisibility() == View.GONE) super.onBackPressed();
    }
    
    @Override
    public void onClick(View v)
    {
        if (v == tvHistory)
        {
            ActivityLauncher.startActivity((Context) this, DrivingTestRecordListActivity.class);
        } else if (v == rlSetting)
        {
            ActivityLauncher.startActivity((Context) this, DrivingTestSettingActivity.class);
        } else if (v == rlSpeedUp)
        {
            // Once the notice is accepted it is skipped; otherwise the notice screen opens with
            // requestCodeConnect and onActivityResult connects if it comes back checked.
            if (isChecked)
            {
                connectVehicle();
            } else
            {
                Intent intent = new Intent(this, DrivingTestAboutActivity.class);
                intent.putExtra("ISCHECKED", isChecked);
                ActivityLauncher.startActivityForResult(this, intent, requestCodeConnect);
            }
        } else if (v == rlSpeedDown)
        {
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.driving_test);
        initTopView("性能测试", getResources().getString(R.string.common_statement), true);
        
        vehicle = MainApp.getCurrentVehicle();
        TempConfig.setUvId(this, vehicle.getUV_ID());
        
        tvBestVss40 = (TextView) findViewById(R.id.driving_test_best_time_vss40_tv);
        tvBestVss60 = (TextView) findViewById(R.id.driving_test_best_time_vss60_tv);
        tvBestVss80 = (TextView) findViewById(R.id.driving_test_best_time_vss80_tv);
        tvBestVss100 = (TextView) findViewById(R.id.driving_test_best_time_vss100_tv);
        tvBestVss120 = (TextView) findViewById(R.id.driving_test_best_time_vss120_tv);
        tvBestVss4080 = (TextView) findViewById(R.id.driving_test_best_time_vss4080_tv);
        tvBestVss80120 = (TextView) findViewById(R.id.driving_test_best_time_vss80120_tv);
        tvBestMileage100 = (TextView) findViewById(R.id.driving_test_best_time_mileage100_tv);
        tvBestMileage200 = (TextView) findViewById(R.id.driving_test_best_time_mileage200_tv);
        tvBestMileage300 = (TextView) findViewById(R.id.driving_test_best_time_mileage300_tv);
        tvBestMileage400 = (TextView) findViewById(R.id.driving_test_best_time_mileage400_tv);
        tvHistory = (TextView) findViewById(R.id.driving_test_history_tv);
        tvHistory.setOnClickListener(this);
        rlSetting = (RelativeLayout) findViewById(R.id.driving_test_setting_rl);
        rlSetting.setOnClickListener(this);
        rlSpeedUp = (RelativeLayout) findViewById(R.id.driving_test_speed_up_rl);
        rlSpeedUp.setOnClickListener(this);
        rlSpeedDown = (RelativeLayout) findViewById(R.id.driving_test_speed_down_rl);
        rlSpeedDown.setOnClickListener(this);
        rlSpeedDown.setVisibility(View.GONE);
        
        llConnect = (LinearLayout) findViewById(R.id.driving_test_connect_ll);
        // Registering a listener makes the overlay clickable, so taps on it are consumed instead
        // of reaching the buttons underneath; onClick has no branch for it.
        llConnect.setOnClickListener(this);
        llConnect.setVisibility(View.GONE);
        ivConnectRing = (ImageView) findViewById(R.id.driving_test_connect_ring_iv);
        tvConnectMessage = (TextView) findViewById(R.id.driving_test_connect_message_tv);
        
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        
        // Draws a freshly constructed record first so the labels have content before the load task
        // reports.
        showBestRecord(new USER_VEHICLE_PERFORM_BESTRECORD());
        new VehicleTestBestRecordLoadTask(new BestRecordRequestCallback(this)).start();
    }
    
    @Override
    protected void onResume()
    {
        // Runs on every resume, including the first one right after onCreate, so the labels are
        // reloaded each time the user comes back to this screen.
        refreshBestRecord(null);
        super.onResume();
    }
}
