/*
 * Static Bluetooth helpers. Several call hidden BluetoothDevice methods through reflection, so
 * they pass on any reflection failure and callers must catch Exception.
 */
package com.prirevan.gooddriver.obd.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

public class BluetoothUtils {
    /**
     * 通过反射创建指定通道的RFCOMM连接
     *
     * @param device  蓝牙设备
     * @param channel 通道号
     * @throws Exception e
     */
    public static BluetoothSocket createRfcommSocket(BluetoothDevice device, int channel) throws Exception {
        // Uses the hidden createRfcommSocket(int), which connects on a given RFCOMM channel
        // number.
        Method m = BluetoothDevice.class.getMethod("createRfcommSocket", new Class[]{int.class});
        return (BluetoothSocket) m.invoke(device, channel);
    }

    /**
     * 是否支持BLE
     *
     * @return SDK>=18时（Android4.3+）支持
     */
    public static boolean supportsBle() {
        // Judged by API level only; hasBleFeature checks the hardware feature instead.
        return Build.VERSION.SDK_INT >= 18;
    }

    /**
     * 执行配对
     */
    public static boolean createBond(BluetoothDevice btDevice) throws Exception {
        Method createBondMethod = BluetoothDevice.class.getMethod("createBond");
        return (Boolean) createBondMethod.invoke(btDevice);
    }

    /**
     * 设置蓝牙配对密码
     *
     * @return 是否成功
     */
    public static boolean setPin(BluetoothDevice btDevice, String passWord) throws Exception {
        // getDeclaredMethod only finds methods declared on BluetoothDevice itself; the PIN is
        // passed as the string's bytes in the platform default charset.
        Method setPinMethod = BluetoothDevice.class.getDeclaredMethod("setPin",
                byte[].class);
        return (Boolean) setPinMethod.invoke(btDevice, new Object[]{passWord.getBytes()});
    }

    /**
     * 当前设备是否有BLE功能
     */
    public static boolean hasBleFeature(Context context) {
        return context.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le");
    }

    public static boolean isValidAddress(String address) {
        // checkBluetoothAddress accepts only the upper-case, colon-separated form such as
        // 00:11:22:AA:BB:CC.
        return BluetoothAdapter.checkBluetoothAddress(address);
    }

    /**
     * 取消绑定设备
     *
     * @param btDevice 蓝牙设备
     * @return 是否成功
     * @throws Exception e;
     */
    public static boolean removeBond(BluetoothDevice btDevice) throws Exception {
        Method removeBondMethod = BluetoothDevice.class.getMethod("removeBond");
        return (Boolean) removeBondMethod.invoke(btDevice);
    }
}
