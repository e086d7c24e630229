/*
 * Builds OBD connection and scanning objects from stored vehicle records. createObdDevice and
 * createVehicleInfo turn a USER_VEHICLE into a DeviceInfo and a VehicleConfig. createConnection
 * and createScanner then choose a transport from the DeviceInfo type (-1 virtual, 1 and 2 classic
 * Bluetooth, 3 BLE, 4 WiFi), and createConnection attaches the VehicleConfig. A missing adapter,
 * an invalid address or unsupported BLE makes createConnection return null.
 */
package com.prirevan.gooddriver.session;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.prirevan.gooddriver.MainApp;
import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.DICT_VEHICLE_NEW;
import com.prirevan.gooddriver.model.bean.USER_VEHICLE;
import com.prirevan.gooddriver.obd.ble.BleScanner;
import com.prirevan.gooddriver.obd.ble.BluetoothConnect2;
import com.prirevan.gooddriver.obd.ble.BluetoothUtils;
import com.prirevan.gooddriver.obd.ble.ClassicScanner;
import com.prirevan.gooddriver.obd.ble.Scanner;
import com.prirevan.gooddriver.obd.ble.ObdChannel;
import com.prirevan.gooddriver.obd.ble.VirtualConnect;
import com.prirevan.gooddriver.obd.ble.WifiConnection;
import com.prirevan.gooddriver.obd.device.DeviceInfo;
import com.prirevan.gooddriver.obd.device.VehicleConfig;
import com.prirevan.gooddriver.obd.telemetry.ScanOptions;
import com.prirevan.gooddriver.obd.telemetry.SensorConfig;
import com.prirevan.gooddriver.obd.telemetry.TelemetryFrame;
import com.prirevan.gooddriver.setting.vehicle.AutoConnectSetting;
import com.prirevan.gooddriver.tool.LogHelper;
import com.prirevan.gooddriver.vehicle.param.UnitVehicleConfig;

public class ObdFactory {

    /**
     * 根据设备类型获取适合的连接类
     *
     * @param obdDevice OBD设备实体
     * @return 连接类，类型不支持时返回null
     */
    public static ObdChannel createConnection(Context context, DeviceInfo obdDevice,
                                                     VehicleConfig vehicleInfo) {
        // A null obdDevice throws NullPointerException at getType.
        ObdChannel connection = null;
        switch (obdDevice.getType()) {
            case -1:
                connection = new VirtualConnect(context);
                break;
            case 1:
                // The address is validated first because Android's getRemoteDevice throws
                // IllegalArgumentException for a malformed MAC; an invalid address leaves
                // connection null.
                if (BluetoothAdapter.checkBluetoothAddress(obdDevice.getAddress())) {
                    // 经典蓝牙连接（使用MAC地址获取远端设备）
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    if (adapter != null) {
                        connection = new BluetoothConnect2(context, adapter,
                                adapter.getRemoteDevice(obdDevice.getAddress()), obdDevice.getSerial(),
                                obdDevice.getCount());
                    } else {
                        LogHelper.write("该设备没有蓝牙");
                    }
                }
                break;
            case 2:
                if (BluetoothAdapter.checkBluetoothAddress(obdDevice.getAddress())) {
                    // 经典蓝牙连接（使用MAC地址获取远端设备）
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    if (adapter != null) {
                        // Types 1 and 2 build the same classic connection.
                        connection = new BluetoothConnect2(context, adapter,
                                adapter.getRemoteDevice(obdDevice.getAddress()), obdDevice.getSerial(),
                                obdDevice.getCount());
                    } else {
                        LogHelper.write("该设备没有蓝牙");
                    }
                }
                break;
            case 3:
                if (BluetoothAdapter.checkBluetoothAddress(obdDevice.getAddress())) {
                    // BLE蓝牙连接（使用MAC地址获取远端设备）
                    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                    if (adapter != null) {
                        // BLE needs both API support and the hardware feature. Without them this
                        // only logs the SDK level and returns null; there is no classic fallback
                        // here, unlike in createScanner.
                        if (BluetoothUtils.supportsBle() && BluetoothUtils.hasBleFeature(context)) {
                            BluetoothVehicleConnection bvc = new BluetoothVehicleConnection(context, adapter,
                                    adapter.getRemoteDevice(obdDevice.getAddress()), obdDevice.getSerial());
                            // A flag of 30 or more enables notify mode; createObdDevice fills the
                            // flag from P_ID.
                            bvc.setNotifyMode(obdDevice.getFlag() >= 30);
                            connection = bvc;
                        } else {
                            LogHelper.write("手机不支持蓝牙4.0，当前手机系统版本号" + Build.VERSION.SDK_INT);
                        }
                    } else {
                        LogHelper.write("该设备没有蓝牙");
                    }
                }
                break;
            case 4:
                // The address is not validated for WiFi; the address and count (the port, per
                // createObdDevice) are passed straight through.
                connection = new WifiConnection(context, obdDevice.getAddress(), obdDevice.getCount());
                break;
            default:
                Log.e("getDeviceConnect", "illegal type " + obdDevice.getType());
                // Returning here skips setDataConfig.
                return null;
        }
        if (connection != null) {
            // vehicleInfo is passed on as given, null included.
            connection.setDataConfig(vehicleInfo);
        }
        return connection;
    }

    /**
     * 获取适合的扫描类
     *
     * @param obdDevice OBD设备实体
     * @return 扫描类
     */
    public static Scanner createScanner(Context context, DeviceInfo obdDevice) {
        // Unlike createConnection, a null device is rejected explicitly.
        if (obdDevice == null) {
            throw new NullPointerException("obdDevice is null");
        }
        Scanner scanner = null;
        // The adapter is read once before the switch; a null adapter leaves the scanner null for
        // types 1 to 3.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        switch (obdDevice.getType()) {
            case -1:
            case 4:
                // Virtual and WiFi devices cannot be scanned, so callers must not request a
                // scanner for them.
                throw new UnsupportedOperationException("type " + obdDevice.getType() + " no support scan");
            case 1:
                if (adapter != null) {
                    // 经典蓝牙扫描
                    scanner = new ClassicScanner(context, adapter, obdDevice.getAddress());
                }
                break;
            case 2:
            case 3:
                if (adapter != null) {
                    if (BluetoothUtils.supportsBle() && BluetoothUtils.hasBleFeature(context)) {
                        // BLE蓝牙扫描
                        scanner = new BleScanner(context, adapter, obdDevice.getAddress());
                        // Only the BLE scanner gets setFinished(true); the classic fallback does
                        // not.
                        scanner.setFinished(true);
                    } else {
                        // 经典蓝牙扫描
                        scanner = new ClassicScanner(context, adapter, obdDevice.getAddress());
                    }
                }
                break;
            default:
                Log.e("getDeviceScan", "illegal type " + obdDevice.getType());
                // An unknown type is logged and yields null rather than throwing.
                break;
        }
        return scanner;
    }

    /**
     * 根据车辆数据实体创建OBD设备信息
     *
     * @param userVehicle 车辆数据实体
     * @return OBD设备信息
     */
    public static DeviceInfo createObdDevice(USER_VEHICLE userVehicle) {
        if (userVehicle == null) {
            return null;
        }
        // A null vehicle or a vehicle without a DEVICE both yield null.
        DEVICE device = userVehicle.getDEVICE();
        if (device == null) {
            return null;
        }
        DeviceInfo obdDevice = new DeviceInfo();
        obdDevice.setAddress(device.getD_MAC_ADDRESS());
        // The serial comes from the MAC password field, the count from the port, and the flag from
        // P_ID.
        obdDevice.setSerial(device.getD_MAC_PASSWORD());
        obdDevice.setCount(device.getD_PORT());
        obdDevice.setFlag(device.getP_ID());
        // P_MODULE 1 maps to 1 and 3 maps to 3; anything else, such as 0 or 2, maps to 2. So
        // devices built from records never have type -1 or 4.
        switch (device.getP_MODULE()) {
            case 1:
                obdDevice.setType(1);
                break;
            case 3:
                obdDevice.setType(3);
                break;
            default:
                obdDevice.setType(2);
                break;
        }
        return obdDevice;
    }

    private static TelemetryFrame parseVehicleCommonInfo(String data) {
        // A null string, or a parseJson result of null, yields a null engine frame.
        if (data != null) {
            UnitVehicleConfig vehicleSelect = new UnitVehicleConfig();
            // The parseJson result is cast and replaces the freshly created instance, which only
            // served as the parser.
            vehicleSelect = (UnitVehicleConfig) vehicleSelect.parseJson(data);
            if (vehicleSelect != null) {
                TelemetryFrame engineInfo = new TelemetryFrame();
                engineInfo.setValueB(vehicleSelect.getVssDivisor());
                engineInfo.setCount(vehicleSelect.getMaxNoDataCount());
                engineInfo.setStatus(vehicleSelect.getSupportMode());
                engineInfo.setValueC(vehicleSelect.getAtstValue());
                // Booleans become plus or minus 1: readDtc true gives 1 and false gives -1. The
                // safe-key value is inverted, so enabled gives -1.
                engineInfo.setValueE(vehicleSelect.isReadDtc() ? 1 : -1);
                engineInfo.setValueA(vehicleSelect.isCheckWithOne() ? 1 : -1);
                engineInfo.setValueD(vehicleSelect.isSafeKeyEnabled() ? -1 : 1);
                engineInfo.setFlags(vehicleSelect.getFlags());
                engineInfo.setItems(vehicleSelect.getDtcList());
                return engineInfo;
            }
        }
        return null;
    }

    /**
     * 根据车辆数据实体创建车辆配置
     *
     * @param userVehicle 车辆数据实体
     * @return 车辆配置
     */
    public static VehicleConfig createVehicleInfo(USER_VEHICLE userVehicle) {
        if (userVehicle == null) {
            return null;
        }
        VehicleConfig config = new VehicleConfig();
        // Each field is a direct copy of one USER_VEHICLE column into the config.
        config.setBaudRate(userVehicle.getU_ID());
        config.setRetryCount(userVehicle.getUV_ID());
        config.setMode(userVehicle.getDVN_ID());
        config.setProtocolName(userVehicle.getDB_NAME());
        config.setAdapterName(userVehicle.getDVS_NAME());
        config.setFirmware(userVehicle.getDV_MODEL());
        // 解析车辆通用配置
        config.setEngine(parseVehicleCommonInfo(userVehicle.getUV_COMMON_JSON_INNER()));
        config.setVehicleInfo(createProtocolInfo(userVehicle));
        // Uses the global MainApp context, since this method takes no Context.
        config.setAdapter(createVehicleStatus(MainApp.mainApp, userVehicle));
        // 车型启停配置：为1时1，否则-1，无车型数据时0
        DICT_VEHICLE_NEW vehicle = VehicleDataHelper.getDictVehicle(userVehicle);
        // Traced: start-stop 1 gives 1, any other value gives -1, and no dictionary vehicle gives
        // 0.
        config.setReady(vehicle != null ? (vehicle.getDVN_START_STOP() == 1)
                ? 1 : -1 : 0);
        return config;
    }

    private static SensorConfig createProtocolInfo(USER_VEHICLE userVehicle) {
        SensorConfig vehicleInfo = new SensorConfig();
        // 是否未记录支持的命令
        vehicleInfo.setEnabled(userVehicle.getUV_SUPPORT_COMMAND() == null);
        // The timeout is the max-no-data count that VehicleDataHelper parses from the same record.
        vehicleInfo.setIndex(userVehicle.getProtocol());
        vehicleInfo.setTimeout(VehicleDataHelper.parseCommonInnerInfo(userVehicle).getMaxNoDataCount());
        return vehicleInfo;
    }

    /**
     * 根据车辆设置创建扫描选项
     *
     * @param context     上下文
     * @param userVehicle 车辆数据实体
     * @return 扫描选项
     */
    private static ScanOptions createVehicleStatus(Context context, USER_VEHICLE userVehicle) {
        // createVehicleInfo already rejects a null vehicle, so this check matters only for other
        // callers.
        if (userVehicle == null) {
            return null;
        }
        AutoConnectSetting setting = AutoConnectSetting.load(context, userVehicle);
        ScanOptions status = new ScanOptions();
        status.setVerbose(setting.isCloseBluetooth());
        status.setPaused(setting.isBackgroundEnabled());
        status.setEnabled(setting.isAutoPair());
        status.setDirection(setting.isMixed());
        // A speed switch of 0 falls back to the dictionary's start-stop value, or -1 without one;
        // for example, 0 with start-stop 1 gives 1.
        status.setRetries(setting.getSpeedSwitch());
        if (setting.getSpeedSwitch() == 0) {
            DICT_VEHICLE_NEW dv = VehicleDataHelper.getDictVehicle(userVehicle);
            status.setRetries(dv == null ? -1 : dv.getDVN_START_STOP());
        }
        status.setPolarity(setting.isOutState());
        // 自动连接重试时长（分钟转毫秒）
        if (setting.isAutoConnRetry()) {
            // Minutes become milliseconds in int arithmetic, so 3 gives 180000. When retry is off,
            // setDelay is not called.
            status.setDelay(setting.getAutoConnRetryTimes() * 60 * 1000);
        }
        return status;
    }
}
