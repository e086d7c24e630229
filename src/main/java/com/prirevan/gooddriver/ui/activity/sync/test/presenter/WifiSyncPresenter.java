/*
 * Runs a test sync that reaches a device over Bluetooth, switches on its Wi-Fi, and then reads
 * routes over that Wi-Fi link. startSync tells the listener and starts a chain of steps: connect
 * picks the shown vehicle's device, scanDevice looks up an address when the stored one is invalid,
 * connectDevice opens a channel, sendCidCommand checks the encryption key if the device has one,
 * and openDeviceWifi sends the Wi-Fi-on command. The route methods work only while the phone is on
 * a network whose SSID starts with GOODDRIVER, and each one runs on a new thread through one
 * lazily created TestWifiSyncConnect. The scan and connect retries share one counter, index.
 */
package com.prirevan.gooddriver.ui.activity.sync.test.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.prirevan.gooddriver.b.VehicleLookupUtils;
import com.prirevan.gooddriver.h.LogWriter;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.ble.ObdError;
import com.prirevan.gooddriver.obd.command.PasswordCommand;
import com.prirevan.gooddriver.obd.command.RidxTimeCommand.TimeEntry;
import com.prirevan.gooddriver.obd.command.WifiCommand;
import com.prirevan.gooddriver.obd.connect.VehicleConnector2;
import com.prirevan.gooddriver.obd.device.DeviceInfo;
import com.prirevan.gooddriver.obd.manager.AutoConnectManager;
import com.prirevan.gooddriver.obd.manager.DeviceScanner;
import com.prirevan.gooddriver.session.ObdFactory;
import com.prirevan.gooddriver.ui.activity.sync.test.TestWifiSyncConnect;
import com.prirevan.gooddriver.ui.activity.sync.test.manager.WifiLManager;
import com.prirevan.gooddriver.ui.activity.sync.test.view.OnSyncListener;

import java.util.ArrayList;
import java.util.List;

public class WifiSyncPresenter {

    private static final String TAG = "WifiSyncPresenter";

    /**
     * Counts attempts of the current scan or connect step. Both steps use this one field, so every
     * success path and every final failure sets it back to 0 before the next step starts counting.
     */
    private int index = 0;

    private static void debug(String message) {
        LogWriter.debug(TAG, message);
    }

    /**
     * Attempt limit for scanning, connecting and sending the password. index is incremented before
     * each try and a failure retries only while index < 3, so a step runs at most 3 times: tries 1
     * and 2 fail and retry, try 3 fails and reports.
     */
    private static final int ACTION_TRY_COUNT = 3;

    private Context context;
    private OnSyncListener onSyncListener;
    private TestWifiSyncConnect wifiSyncConnect;

    public WifiSyncPresenter(Context context) {
        // Only the application context is stored, never the passed context itself.
        this.context = context.getApplicationContext();
    }

    public void setOnSyncListener(OnSyncListener onSyncListener) {
        this.onSyncListener = onSyncListener;
    }

    /**
     * Passes only when the connected SSID is non-empty and starts with GOODDRIVER. It creates
     * wifiSyncConnect on the first pass and reuses it after that. On failure it calls
     * waitConnectWifi instead, so a caller that gets false has already notified the listener.
     */
    private boolean checkState() {
        String ssid = WifiLManager.getConnectedSSID(context);
        if (!TextUtils.isEmpty(ssid) && ssid.startsWith("GOODDRIVER")) {
            if (wifiSyncConnect == null) {
                wifiSyncConnect = new TestWifiSyncConnect();
            }
            return true;
        }

        if (onSyncListener != null) {
            onSyncListener.waitConnectWifi();
        }
        return false;
    }

    /**
     * wifiSyncConnect is not set to null here, so a later checkState reuses the same object.
     */
    public void clean() {
        // The listener is always detached; the connection object is cleaned only when it exists.
        setOnSyncListener(null);
        if (wifiSyncConnect != null) {
            wifiSyncConnect.clean();
        }
    }

    /**
     * Assumes wifiSyncConnect is non-null, so it is called only after checkState has returned
     * true.
     */
    private List<String> getDateRouteList() {
        return wifiSyncConnect.readDateRouteList();
    }

    private List<TimeEntry> getTimeRouteList(String date) {
        return wifiSyncConnect.readTimeRouteList(date);
    }

    /**
     * The deletion result is written only to the debug log and is not reported to the listener.
     */
    public void deleteDateRoute(final String date) {
        if (checkState()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean result = wifiSyncConnect.deleteDateRoute(date);
                    debug("删除 " + date + " 当天的行程：" + result);
                }
            }).start();
        }
    }

    public void deleteInvalidRoute() {
        if (checkState()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    wifiSyncConnect.deleteInvalidRoute();
                }
            }).start();
        }
    }

    /**
     * On a background thread, reads the date list and then the entries for each date. A null entry
     * list logs a failure and skips that date, an empty one adds nothing, and the others are
     * logged and gathered into routeList.
     */
    public void getRouteList() {
        if (checkState()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<String> dateRouteList = getDateRouteList();
                    if (dateRouteList != null) {
                        debug("行程日期数：" + dateRouteList.size());
                        for (String date : dateRouteList) {
                            debug("行程日期列表：" + date);
                        }

                        List<TimeEntry> routeList = new ArrayList<>();

                        for (String date : dateRouteList) {
                            debug("查看指定日期下的行程列表-----------" + date);
                            List<TimeEntry> timeList = getTimeRouteList(date);
                            if (timeList != null) {
                                debug("记录条数：" + timeList.size());

                                if (timeList.size() > 0) {
                                    for (TimeEntry r : timeList) {
                                        debug(date + "---行程开始时间： " + r.getStart());
                                    }
                                    routeList.addAll(timeList);
                                }
                            } else {
                                debug("获取失败");
                            }

                        }
                    } else {
                        debug("行程日期列表获取失败");
                    }
                }
            }).start();
        }
    }

    public void readObdFile(String date, String fileName) {
        if (checkState()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                }
            }).start();
        }
    }

    /**
     * 开始同步数据
     */
    public void startSync() {
        // The listener is told before connect runs, and connect is called on the caller's thread.
        if (onSyncListener != null) {
            onSyncListener.onStartSync();
        }

        connect();
    }

    // 1、连接蓝牙
    private void connect() {
        USER_VEHICLE vehicle = VehicleLookupUtils.getShownVehicle();
        DeviceInfo od = ObdFactory.createObdDevice(vehicle);
        // If no device info can be built, the chain stops here with no callback to the listener. A
        // valid address goes straight to connecting, with a fresh count; otherwise the device is
        // scanned for first.
        if (od != null) {
            if (com.prirevan.gooddriver.obd.e.BluetoothAddressCheck.isValidAddress(od.getAddress())) {
                index = 0;
                connectDevice(od, vehicle);
            } else {
                debug("设备没有MAC地址");
                scanDevice(od, vehicle);
            }
        }
    }

    // 2、搜索蓝牙，拿到蓝牙的 MAC地址
    private void scanDevice(final DeviceInfo od, final USER_VEHICLE vehicle) {
        // Starts a new scan attempt. index is incremented before each one, so the first scan logs
        // attempt 1.
        index++;
        debug("scanDevice 进行第" + index + "次蓝牙搜索操作");
        DeviceScanner.getInstance().startScan(ObdFactory.createScanner(context, od), new DeviceScanner.ScanListener() {

            @Override
            public void onScanResult(List<String> addressList) {
                // When several addresses are found, the first one is used.
                index = 0;
                od.setAddress(addressList.get(0));
                connectDevice(od, vehicle);
            }

            @Override
            public void onScanResult(String address) {
                index = 0;
                od.setAddress(address);
                connectDevice(od, vehicle);
            }

            @Override
            public void onScanError(ObdError error) {
                // With index at 1 or 2 the scan is retried. At 3 the counter is reset and
                // SCAN_DEVICE_FAILED is reported.
                if (index < ACTION_TRY_COUNT) {
                    scanDevice(od, vehicle);
                } else {
                    index = 0;
                    if (onSyncListener != null) {
                        onSyncListener.onActionFailed(OnSyncListener.Action.SCAN_DEVICE_FAILED);
                    }
                }
            }

            @Override
            public boolean isCancel() {
                return false;
            }
        });
    }

    // 3、根据 MAC地址，连接蓝牙，拿到蓝牙的连接依赖类
    private void connectDevice(final DeviceInfo od, final USER_VEHICLE vehicle) {
        // Connect attempts count from the value left by connect() or by a successful scan, both of
        // which are 0.
        index++;
        debug("connectDevice 进行第" + index + "次蓝牙连接操作");
        AutoConnectManager.getInstance().connectDevice(ObdFactory.createConnection(context, od, ObdFactory.createVehicleInfo(vehicle)), new AutoConnectManager.ConnectCallback() {

            @Override
            public void onConnectSucceed(final VehicleConnector2 deviceConnect) {

            }

            // Only the ObdChannel variant continues the chain.
            @Override
            public void onConnectSucceed(final ObdChannel deviceConnect) {
                debug("蓝牙连接盒子成功 onConnectSucceed");
                index = 0;
                // tryStart() runs before any command is sent on this connection.
                deviceConnect.tryStart();
                sendCidCommand(deviceConnect);
            }

            @Override
            public void onConnectFailed(ObdError error) {
                // Retries the connection until the third failure, then resets the counter and
                // reports CONNECT_DEVICE_FAILED.
                if (index < ACTION_TRY_COUNT) {
                    connectDevice(od, vehicle);
                } else {
                    index = 0;
                    if (onSyncListener != null) {
                        onSyncListener.onActionFailed(OnSyncListener.Action.CONNECT_DEVICE_FAILED);
                    }
                }
            }

            @Override
            public void onConnectState(int state) {

            }

            @Override
            public boolean isCancel() {
                return false;
            }
        });
    }

    // 4、发送安全码 校验设备
    private void sendCidCommand(final ObdChannel deviceConnect) {
        debug("sendCidCommand 验证设备安全码");

        // The key comes from the shown vehicle again, not from the DeviceInfo used to connect. The
        // check runs only when the flag is positive and the key is non-null; otherwise Wi-Fi is
        // opened directly.
        DEVICE device = VehicleLookupUtils.getShownVehicle().getDEVICE();
        final String key = device.getD_ENCRYPT_KEY();

        if (device.getD_ENCRYPT_FLAG() > 0 && (key != null)) {
            debug("sendCidCommand 盒子有安全码");
            new com.prirevan.gooddriver.g.a.IntResultTask() {

                @Override
                protected int doInBackground() {
                    PasswordCommand cidCommand = new PasswordCommand(key);

                    // Sends the password up to three times and returns 1 on the first reply for
                    // which isSupport is true. An exception is logged and counts as a failed
                    // attempt.
                    for (int i = 0; i < ACTION_TRY_COUNT; i++) {
                        try {
                            deviceConnect.getProtocol().send(cidCommand);
                            debug("发送安全码结果：" + cidCommand.getFormatMessage());
                            if (cidCommand.isSupport()) {
                                debug("设备安全码验证成功");
                                return 1;
                            }
                        } catch (Exception e) {
                            debug("发送安全码 Exception：" + e.getMessage());
                        }
                    }

                    debug("设备安全码验证失败");

                    return 0;
                }

                @Override
                protected void onPostExecute(int result) {
                    // Only the failure path releases the channel here. On success the channel
                    // stays busy until openDeviceWifi releases it.
                    if (result != 1) {
                        deviceConnect.releaseBusy();
                        if (onSyncListener != null) {
                            onSyncListener.onActionFailed(OnSyncListener.Action.IDENTIFY_CID_FAILED);
                        }
                    } else {
                        openDeviceWifi(deviceConnect);
                    }
                }
            }.execute();
        } else {
            debug("盒子没有安全码");
            openDeviceWifi(deviceConnect);
        }
    }

    private void openDeviceWifi(final ObdChannel deviceConnect) {
        new com.prirevan.gooddriver.g.a.IntResultTask() {
            @Override
            protected int doInBackground() {
                // The Wi-Fi-on command is sent only once, with no retries. If the send throws, the
                // result depends only on isOK.
                WifiCommand command = WifiCommand.of(true);
                try {
                    deviceConnect.getProtocol().send(command);
                    debug("openDeviceWifi " + command.getFormatMessage());
                } catch (Exception e) {
                    debug("发送打开Wifi的指令发生异常：" + e.getMessage());
                }

                return command.isOK() ? 1 : 0;
            }

            @Override
            protected void onPostExecute(int result) {
                // releaseBusy() runs whether or not the Wi-Fi command succeeded, before the
                // listener is told.
                deviceConnect.releaseBusy();
                if (result == 1) {
                    // Success uses the same waitConnectWifi callback as a failed checkState, so
                    // the listener next waits for the phone to join the device's network.
                    if(onSyncListener != null){
                        onSyncListener.waitConnectWifi();
                    }
                } else {
                    if (onSyncListener != null) {
                        onSyncListener.onActionFailed(OnSyncListener.Action.SEND_WIFI_COMMAND_FAILED);
                    }
                }
            }
        }.execute();
    }
}
