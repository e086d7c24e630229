package com.prirevan.gooddriver.driving;

import com.prirevan.gooddriver.obd.ble.ObdError;

/**
 * The errors of the older connect screens. A code that has a twin in the connect layer's
 * {@link ObdError} takes its code, text and solution from there; the search codes carry their own.
 */
public enum ErrorCode {
    BluetoothNoExist(2000, 9, "手机不支持蓝牙", "请使用带蓝牙的手机", null),
    DiscoverCannotOpenBluetooth(2000, 1, "无法打开手机蓝牙", "请手动打开手机蓝牙", ObdError.ConnectCannotOpenBluetooth),
    DiscoverTimeOut(2100, 1, "搜索优驾盒子超时", "请确保优驾盒子处于通电状态", null),
    DiscoverNoFound(2000, 0, "搜索优驾盒子失败", "请确保优驾盒子处于通电状态", ObdError.ConnectScanFailed),
    ConnectCannotOpenBluetooth(0, 0, null, null, ObdError.ConnectCannotOpenBluetooth),
    ConnectPermissionDenied(0, 0, null, null, ObdError.ConnectPermissionDenied),
    ConnectFailed(0, 0, null, null, ObdError.ConnectFailed),
    ConnectFailedNormal(0, 0, null, null, ObdError.ConnectFailedNormal),
    ConnectBluetoothOff(0, 0, null, null, ObdError.ConnectBluetoothOff),
    ConnectBluetoothError(0, 0, null, null, ObdError.ConnectBluetoothError),
    CheckFireNoSupport(0, 0, null, null, ObdError.VehicleNoSupport),
    CheckFireOff(0, 0, null, null, ObdError.VehicleOff),
    CheckFireRPMZero(0, 0, null, null, ObdError.VehicleRPMZero),
    CheckFireATException(0, 0, null, null, ObdError.ChannelDataFormatException),
    CheckFireIOException(0, 0, null, null, ObdError.ChannelIOException),
    CheckFireTimeOut(0, 0, null, null, ObdError.ChannelTimeOutException),
    CheckFireConnectClose(0, 0, null, null, ObdError.CanceledException);

    private final int code;
    private final int subCode;
    private final String message;
    private final String solution;
    private final ObdError twin;

    ErrorCode(int code, int subCode, String message, String solution, ObdError twin) {
        this.code = code;
        this.subCode = subCode;
        this.message = message;
        this.solution = solution;
        this.twin = twin;
    }

    /** The connect layer's error of the same meaning, or null. */
    public ObdError toObdError() {
        return twin;
    }

    /** The shown code, e.g. 2004 for ConnectBluetoothOff. */
    public static int getFullCode(ErrorCode error) {
        if (error.message == null)
            return ObdError.codeOf(error.twin);
        return error.code + error.subCode;
    }

    /** "(code)text", e.g. "(2004)手机蓝牙未打开". */
    public static String formatMessage(ErrorCode error) {
        if (error == null)
            return null;
        if (error.message == null)
            return ObdError.formatTitle(error.twin);
        return "(" + getFullCode(error) + ")" + error.message;
    }

    /** What the user can do about it; may be null when nothing helps. */
    public static String getSolution(ErrorCode error) {
        if (error == null)
            return null;
        if (error.message == null)
            return ObdError.getSuggestion(error.twin, false);
        return error.solution;
    }

    /** The box connect's error as one of the connect codes (unknown ones as ConnectFailed). */
    public static ErrorCode ofConnect(ObdError error) {
        if (error == null)
            return ConnectFailed;
        switch (error) {
            case ConnectCannotOpenBluetooth:
            case ConnectCannotOpenWIFI:
                return ConnectCannotOpenBluetooth;
            case ConnectPermissionDenied:
                return ConnectPermissionDenied;
            case ConnectBluetoothOff:
                return ConnectBluetoothOff;
            case ConnectBluetoothError:
            case ConnectBLENoSupport:
                return ConnectBluetoothError;
            case ConnectFailedNormal:
                return ConnectFailedNormal;
            default:
                return ConnectFailed;
        }
    }

    /** The car check's error as one of the check codes (unknown ones as CheckFireIOException). */
    public static ErrorCode ofCheck(ObdError error) {
        if (error == null)
            return CheckFireIOException;
        switch (error) {
            case VehicleNoSupport:
                return CheckFireNoSupport;
            case VehicleOff:
            case VehicleVoltageLow:
                return CheckFireOff;
            case VehicleRPMZero:
                return CheckFireRPMZero;
            case ChannelDataFormatException:
                return CheckFireATException;
            case ChannelTimeOutException:
                return CheckFireTimeOut;
            case CanceledException:
                return CheckFireConnectClose;
            default:
                return CheckFireIOException;
        }
    }
}
