/*
 * Describes one device: connection data (MAC address, port, password), identity (mark code,
 * firmware number, model id P_ID, type P_TYPE, module P_MODULE), two encryption keys with a
 * written flag, an ATI version string and an activation id. Besides getters and setters, it
 * answers capability questions from these stored fields. Those are type checks against the P_TYPE
 * constants, a CAN firmware check that combines type, P_ID and a string threshold on D_NUMBER, and
 * version checks handed to VersionCommand. formatCode is a static helper that splits a code into
 * blocks of four.
 */
package com.prirevan.gooddriver.model.bean;

import com.prirevan.gooddriver.obd.command.VersionCommand;

/**
 * 设备
 *
 */
public class DEVICE extends Bean {

    public static final int P_MODULE_BLUETOOTH = 1; // 单Bluetooth支持
    public static final int P_MODULE_DOUBLE = 2; // Bluetooth和BLE双支持
    public static final int P_MODULE_BLE = 3; // 单BLE支持

    /**
     * These are the values for P_TYPE; the web checks and isSupportUpdateCANFirmware compare
     * getType() against them.
     */
    public static final int P_TYPE_NONE = 0;
    public static final int P_TYPE_BASE = 1; // 基础版
    public static final int P_TYPE_STANDARD = 2; // 标准版
    public static final int P_TYPE_SENIOR = 3; // 高级版
    public static final int P_TYPE_TIRE = 4; // 胎压版
    public static final int P_TYPE_TIRE_OUT = 5; // 外置胎压版
    public static final int P_TYPE_TIRE_IN = 6; // 内置胎压版
    public static final int P_TYPE_SYNC = 7; // 同步版
    public static final int P_TYPE_SENIOR_X = 8; // 高级版X
    public static final int P_TYPE_TIRE_X = 9; // 胎压版X
    public static final int P_TYPE_H1 = 10; // H1
    public static final int P_TYPE_WEB = 11; // Web普通版设备
    public static final int P_TYPE_H3 = 12; // H3
    public static final int P_TYPE_WEB_TIRE = 13; // Web胎压版设备
    public static final int P_TYPE_WEB_4G = 14; // Web 4G版设备
    public static final int P_TYPE_WEB_TIRE_4G = 15; // Web 4G胎压版设备

    public static final int D_ACTIVE_ID_NONE = 0;
    public static final int DEVICE_ACTIVE_UNSUPPORT = -1;
    public static final int DEVICE_ACTIVE_NONE = 0;
    public static final int DEVICE_ACTIVE_DONE = 1;

    public static final int D_ENCRYPT_FLAG_UNWRITTEN = 0;
    public static final int D_ENCRYPT_FLAG_DONE = 1;

    private String D_MAC_ADDRESS; // MAC地址
    private int D_PORT; // MAC端口
    private String D_MAC_PASSWORD; // MAC密码
    private String D_MARK_CODE; // 标识码
    private String D_NUMBER; // 固件号
    private int P_ID; // 设备型号ID
    private String D_ENCRYPT_KEY; // 加密串
    private String D_ENCRYPT_KEY2; // 加密串2
    private int D_ENCRYPT_FLAG; // 加密串是否已写入蓝牙
    private int P_TYPE; // 设备品牌标识
    private String P_SHOW_NAME; // 显示名
    private int P_MODULE; // 模块型号，目前有单Bluetooth，Bluetooth和BLE双支持，单BLE支持
    private String D_ATI_VERSION; // 车机版本号 ATI VERSION
    private int D_ACTIVE_ID; // 激活码

    /**
     * A fresh DEVICE has P_TYPE_NONE, P_MODULE_BLUETOOTH, P_ID 0 and no ATI version, so every
     * capability check returns false except isActivedDevice(0).
     */
    public DEVICE() {
        this.D_MAC_ADDRESS = null; // MAC地址
        this.D_PORT = 0; // MAC端口
        this.D_MAC_PASSWORD = null; // MAC密码
        this.D_MARK_CODE = null; // 标识码
        this.D_NUMBER = null; // 固件号
        this.P_ID = 0; // 设备型号ID
        this.D_ENCRYPT_KEY = null; // 加密串
        this.D_ENCRYPT_KEY2 = null; // 加密串2
        this.D_ENCRYPT_FLAG = D_ENCRYPT_FLAG_UNWRITTEN; // 加密串是否已写入蓝牙
        this.P_TYPE = P_TYPE_NONE; // 设备品牌标识
        this.P_SHOW_NAME = null; // 显示名
        this.P_MODULE = P_MODULE_BLUETOOTH; // 模块型号，目前有单Bluetooth，Bluetooth和BLE双支持，单BLE支持
        this.D_ATI_VERSION = null; // 车机版本号 ATI VERSION
        this.D_ACTIVE_ID = D_ACTIVE_ID_NONE;// 激活码
    }

    /**
     * 格式化一下码，每4位以空格分隔
     */
    public static String formatCode(String code) {
        // Null passes through as null, and a code of four or fewer characters is returned
        // unchanged without a buffer.
        if (code == null) return null;
        final int LEN = 4;
        int codeLen = code.length();
        if (codeLen <= LEN) return code;
        StringBuffer buffer = null;
        // The loop walks the code in steps of four and puts a space before every block after the
        // first. For example, "ABCDEFGHIJ" (10 chars) yields "ABCD", " EFGH" and " IJ", giving
        // "ABCD EFGH IJ".
        for (int i = 0; i < codeLen; i += LEN) {
            if (buffer == null) {
                buffer = new StringBuffer();
            } else {
                buffer.append(" ");
            }
            int maxIndex = i + LEN;
            // The end index is clamped to codeLen so the last, shorter block does not run past the
            // string.
            buffer.append(code.substring(i, (maxIndex > codeLen) ? codeLen : maxIndex));
        }
        return buffer != null ? new String(buffer) : null;
    }

    public int getD_ACTIVE_ID() {
        return D_ACTIVE_ID;
    }

    public String getD_ATI_VERSION() {
        return D_ATI_VERSION;
    }

    public int getD_ENCRYPT_FLAG() {
        return D_ENCRYPT_FLAG;
    }

    public String getD_ENCRYPT_KEY() {
        return D_ENCRYPT_KEY;
    }

    public String getD_ENCRYPT_KEY2() {
        return D_ENCRYPT_KEY2;
    }

    public String getD_MAC_ADDRESS() {
        return D_MAC_ADDRESS;
    }

    public String getD_MAC_PASSWORD() {
        return D_MAC_PASSWORD;
    }

    public String getD_MARK_CODE() {
        return D_MARK_CODE;
    }

    public String getD_NUMBER() {
        return D_NUMBER;
    }

    public int getD_PORT() {
        return D_PORT;
    }

    /**
     * 获取设备名称，等效于显示名字
     */
    public String getName() {
        return getP_SHOW_NAME();
    }

    public int getP_ID() {
        return P_ID;
    }

    /**
     * 获取模块型号，目前有单Bluetooth，Bluetooth和BLE双支持，单BLE支持
     */
    public int getP_MODULE() {
        return P_MODULE;
    }

    public String getP_SHOW_NAME() {
        return P_SHOW_NAME;
    }

    // 获取设备的类型
    public int getP_TYPE() {
        return P_TYPE;
    }

    /**
     * 获取产品的TYPE，等效于{@link #getP_TYPE()}
     */
    public int getType() {
        return getP_TYPE();
    }

    /**
     * 是否是已激活设备
     */
    public boolean isActivedDevice(int deviceId) {
        // Compares the argument with the stored D_ACTIVE_ID, so passing D_ACTIVE_ID_NONE matches
        // any device whose id is still 0.
        return deviceId == getD_ACTIVE_ID();
    }

    public boolean isAdvancedYUpdateTP() {
        String version = getD_ATI_VERSION();
        // Returns true only when a version string is present and VersionCommand.parseVersion turns
        // it into a number above 4060000; a null version short-circuits to false before any
        // parsing.
        return version != null && VersionCommand.parseVersion(version) > 4060000;
    }

    public boolean isBindAdvancedYDevice() {
        // Checks only the model id P_ID for the exact value 33, regardless of P_TYPE.
        return getP_ID() == 33;
    }

    public boolean isBindWeb4GNormalDevice() {
        return getType() == P_TYPE_WEB_4G;
    }

    public boolean isBindWebNormalDevice() {
        return getType() == P_TYPE_WEB;
    }

    /**
     * 是否支持升级CAN固件
     */
    public boolean isSupportUpdateCANFirmware() {
        // SYNC, SENIOR_X and TIRE_X always qualify. The three tire types and SENIOR qualify unless
        // P_ID is one specific model, in which case D_NUMBER must reach a threshold. Every other
        // type returns false.
        switch (getType()) {
            case P_TYPE_SYNC:
            case P_TYPE_SENIOR_X:
            case P_TYPE_TIRE_X:
                return true;
            case P_TYPE_TIRE:
            case P_TYPE_TIRE_OUT:
            case P_TYPE_TIRE_IN:
                // compareTo orders strings character by character, not by number. With P_ID 18,
                // "4SZ142000" gives 0 and "4SZ150000" a positive result, so both return true.
                // "4SZ141999" gives a negative result and a null D_NUMBER returns false.
                return (P_ID != 18) ? true : (D_NUMBER != null && D_NUMBER.compareTo("4SZ142000") >= 0);
            case P_TYPE_SENIOR:
                // The same rule applies to P_TYPE_SENIOR: any P_ID other than 19 qualifies, and
                // P_ID 19 needs a non-null D_NUMBER at or above "3SZ140000" in string order.
                return (P_ID != 19) ? true : (D_NUMBER != null && D_NUMBER.compareTo("3SZ140000") >= 0);
            default:
                return false;
        }
    }

    public boolean isVersionX() {
        if (D_ATI_VERSION == null) return false;
        VersionCommand command = new VersionCommand();
        // A new VersionCommand is loaded with the stored version string, and its isNewRelease
        // logic decides the result.
        command.setResultString(D_ATI_VERSION);
        return command.isNewRelease();
    }

    public boolean isbindWeb4GDevice() {
        // Covers both 4G web types, whereas isBindWeb4GNormalDevice matches only P_TYPE_WEB_4G.
        return getType() == P_TYPE_WEB_4G || getType() == P_TYPE_WEB_TIRE_4G;
    }

    public boolean isbindWebDevice() {
        // Covers only the non-4G web types; P_TYPE_WEB_4G and P_TYPE_WEB_TIRE_4G return false
        // here.
        return getType() == P_TYPE_WEB || getType() == P_TYPE_WEB_TIRE;
    }

    public void setD_ACTIVE_ID(int mD_ACTIVE_ID) {
        D_ACTIVE_ID = mD_ACTIVE_ID;
    }

    public void setD_ATI_VERSION(String mD_ATI_VERSION) {
        D_ATI_VERSION = mD_ATI_VERSION;
    }

    public void setD_ENCRYPT_FLAG(int mD_ENCRYPT_FLAG) {
        D_ENCRYPT_FLAG = mD_ENCRYPT_FLAG;
    }

    public void setD_ENCRYPT_KEY(String mD_ENCRYPT_KEY) {
        D_ENCRYPT_KEY = mD_ENCRYPT_KEY;
    }

    public void setD_ENCRYPT_KEY2(String d_ENCRYPT_KEY2) {
        D_ENCRYPT_KEY2 = d_ENCRYPT_KEY2;
    }

    public void setD_MAC_ADDRESS(String mD_MAC_ADDRESS) {
        D_MAC_ADDRESS = mD_MAC_ADDRESS;
    }

    public void setD_MAC_PASSWORD(String mD_MAC_PASSWORD) {
        D_MAC_PASSWORD = mD_MAC_PASSWORD;
    }

    public void setD_MARK_CODE(String mD_MARK_CODE) {
        D_MARK_CODE = mD_MARK_CODE;
    }

    public void setD_NUMBER(String mD_NUMBER) {
        D_NUMBER = mD_NUMBER;
    }

    public void setD_PORT(int mD_PORT) {
        D_PORT = mD_PORT;
    }

    public void setP_ID(int mP_ID) {
        P_ID = mP_ID;
    }

    /**
     * 设置模块型号，目前有单Bluetooth，Bluetooth和BLE双支持，单BLE支持
     */
    public void setP_MODULE(int p_MODULE) {
        P_MODULE = p_MODULE;
    }

    public void setP_SHOW_NAME(String mP_SHOW_NAME) {
        P_SHOW_NAME = mP_SHOW_NAME;
    }

    // 设备的类型
    public void setP_TYPE(int mP_TYPE) {
        P_TYPE = mP_TYPE;
    }

}
