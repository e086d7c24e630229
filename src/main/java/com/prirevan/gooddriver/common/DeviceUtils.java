package com.prirevan.gooddriver.common;

import android.content.Context;

import com.prirevan.gooddriver.model.bean.DEVICE;
import com.prirevan.gooddriver.model.bean.DeviceFirmware;
import com.prirevan.gooddriver.prefs.VersionConfig;
import com.prirevan.gooddriver.session.DeviceTypes;
import com.prirevan.gooddriver.tool.StringUtils;
import com.prirevan.gooddriver.util.StoragePaths;

import java.io.File;

/**
 * The bound box (DEVICE) of a vehicle, for the screens of the older version.
 */
public class DeviceUtils {

    /** Firmware update states of {@link #getDeviceUpdateState}. */
    public static final int UPDATE_UNKNOWN = -1;
    public static final int UPDATE_NONE = 0;
    public static final int UPDATE_DOWNLOAD = 2;
    public static final int UPDATE_READY = 3;

    // ---- the box's kind: its internal type id (see DeviceTypes.getDeviceType) ----

    public static int getDeviceType(DEVICE device) {
        return DeviceTypes.getDeviceType(device);
    }

    // ---- Bluetooth address, pairing PIN and encryption key ----

    public static String getBluetoothAddress(DEVICE device) {
        return device == null ? null : device.getD_MAC_ADDRESS();
    }

    public static String getPassword(DEVICE device) {
        return device == null ? null : device.getD_MAC_PASSWORD();
    }

    public static String getKey(DEVICE device) {
        return device == null ? null : device.getD_ENCRYPT_KEY();
    }

    /** The box's TCP port. */
    public static int getChannel(DEVICE device) {
        return device == null ? 0 : device.getD_PORT();
    }

    /** The mark code in groups of four characters ("ABCD 1234 EF"). */
    public static String formatMarkCode(String markCode) {
        if (markCode == null)
            return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < markCode.length(); i += 4) {
            if (i > 0)
                sb.append(' ');
            sb.append(markCode, i, Math.min(markCode.length(), i + 4));
        }
        return sb.toString();
    }

    /** -1, 0 or 1 as v1 is lower than, equal to or higher than v2 (see {@link StringUtils#compareVersion}). */
    public static int compareVersion(String v1, String v2) {
        return StringUtils.compareVersion(v1, v2);
    }

    // ---- firmware update ----

    /** Where the firmware of the given version for the box is downloaded to. */
    public static File getFirmwareFile(Context context, String markCode, String version) {
        return new File(StoragePaths.getDownloadDirPath(context), "firmware_" + markCode + "_" + version + ".bin");
    }

    /**
     * {@link #UPDATE_UNKNOWN} when no newer firmware is known, {@link #UPDATE_NONE} when the box
     * runs the newest, {@link #UPDATE_DOWNLOAD} when the newer one is still to download and
     * {@link #UPDATE_READY} when it is downloaded.
     */
    public static int getDeviceUpdateState(Context context, DEVICE device) {
        if (device == null)
            return UPDATE_UNKNOWN;
        DeviceFirmware firmware = VersionConfig.getDeviceFirmwareNew(context, device.getD_MARK_CODE());
        if (firmware == null || firmware.getDF_VERSION() == null)
            return UPDATE_UNKNOWN;
        String now = VersionConfig.getDeviceVersionNow(context, device.getD_MARK_CODE());
        if (now != null && compareVersion(now, firmware.getDF_VERSION()) >= 0)
            return UPDATE_NONE;
        return getFirmwareFile(context, device.getD_MARK_CODE(), firmware.getDF_VERSION()).exists() ? UPDATE_READY : UPDATE_DOWNLOAD;
    }
}
