/*
 * Maps a DEVICE record's raw type to an internal type ID, and turns that ID into protocol
 * features. getDeviceType produces the ID. The three type predicates sort IDs into overlapping
 * sets. applyDeviceFlags combines those predicates with a switch, so one ID can lead to several
 * setProtocol calls.
 */
package com.prirevan.gooddriver.session;

import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.obd.telemetry.ProtocolFeatures;

public class DeviceTypes {

    /**
     * 判断设备是否绑定了Web设备或Web 4G设备
     *
     * @param device 设备实体
     * @return 是否已绑定
     */
    public static boolean isWebBound(DEVICE device) {
        // A null device counts as not bound to either web device kind.
        if (device == null) {
            return false;
        }
        return device.isbindWebDevice() || device.isbindWeb4GDevice();
    }

    /**
     * 获取设备的内部类型ID
     * 类型3且为X版本时返回8，类型4～6且为X版本时返回9，其余返回原类型
     *
     * @param device 设备对象, 若为null返回0
     * @return 内部类型ID
     */
    public static int getDeviceType(DEVICE device) {
        if (device == null) {
            return 0;
        }
        // Examples: type 3 with the X version gives 8; type 5 with X gives 9 and without X stays
        // 5; type 7 stays 7 whatever the version. Types outside 0 to 6, including negatives, pass
        // through unchanged.
        int type = device.getType();
        switch (type) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return device.isVersionX() ? 8 : 3;
            case 4:
            case 5:
            case 6:
                return device.isVersionX() ? 9 : type;
            default:
                return type;
        }
    }

    /**
     * 判断设备类型是否在3～9之间
     *
     * @param deviceType 设备类型ID
     * @return 是否在3～9之间
     */
    public static boolean isTypeX(int deviceType) {
        // Equivalent to 3 <= deviceType <= 9, so it also covers IDs 8 and 9, which only come from
        // X-version devices in getDeviceType.
        return deviceType == 3 || deviceType == 4 || deviceType == 5
                || deviceType == 6 || deviceType == 7 || deviceType == 8 || deviceType == 9;
    }

    /**
     * Covers 3 to 7, so the X-version IDs 8 and 9 pass isTypeX but not this check.
     */
    public static boolean isTypeWithFlagA(int deviceType) {
        return deviceType == 3 || deviceType == 4 || deviceType == 5
                || deviceType == 6 || deviceType == 7;
    }

    /**
     * A non-contiguous set; 13 and 15 lie outside the isTypeX range, so those IDs get protocol 5
     * without protocol 1.
     */
    public static boolean isTypeWithFlagB(int deviceType) {
        return deviceType == 4 || deviceType == 5 || deviceType == 6
                || deviceType == 9 || deviceType == 13 || deviceType == 15;
    }

    /**
     * 根据设备类型设置协议功能
     *
     * @param protocols  协议功能对象
     * @param deviceType 设备类型ID
     */
    public static void applyDeviceFlags(ProtocolFeatures protocols, int deviceType) {
        // Every predicate is checked for every ID, and then the switch may add one more. Traced: 7
        // gives 1, 2, 3; 9 gives 1, 5; 13 gives 5, 6; 15 gives 5, 7; 10 gives only 4; 0, 1 and 2
        // give none.
        if (isTypeX(deviceType)) {
            protocols.setProtocol(1);
        }
        if (isTypeWithFlagA(deviceType)) {
            protocols.setProtocol(2);
        }
        if (isTypeWithFlagB(deviceType)) {
            protocols.setProtocol(5);
        }
        // Each return here ends the method just as falling through would; the switch only adds the
        // one type-specific protocol.
        switch (deviceType) {
            case 7:
                protocols.setProtocol(3);
                return;
            case 10:
                protocols.setProtocol(4);
                return;
            case 11:
            case 13:
                protocols.setProtocol(6);
                return;
            case 14:
            case 15:
                protocols.setProtocol(7);
                return;
            default:
                return;
        }
    }
}
