package com.prirevan.gooddriver.obd.e;

import com.prirevan.gooddriver.obd.ble.ObdError;

/**
 * Why talking to the box or the vehicle failed. Each constant stands for the {@link ObdError} of
 * the same name, which holds its codes and texts.
 */
public enum ObdFailure {
    ChannelFailedException,
    CanceledException,
    ChannelDataFormatException,
    ChannelIOException,
    ChannelTimeOutException,
    ConnectScanFailed,
    ConnectCannotOpenBluetooth,
    ConnectCannotOpenWIFI,
    ConnectPermissionDenied,
    ConnectFailed,
    ConnectBluetoothOff,
    ConnectBluetoothError,
    ConnectFailedNormal,
    ConnectServiceFailed,
    ConnectBLENoSupport,
    VehicleNoSupport,
    VehicleOff,
    VehicleRPMZero,
    VehicleVoltageLow,
    BootSafeException,
    BootDataException,
    AdjustNotSupportAcc,
    TireLearnFailed,
    CheckVSSNOZero;

    /** The failure of the same name. */
    public ObdError toObdError() {
        return ObdError.valueOf(name());
    }

    /** The constant for a box failure; null for null. */
    public static ObdFailure of(ObdError error) {
        return error == null ? null : valueOf(error.name());
    }

    /** The full message shown for the failure. */
    public static String getMessage(ObdFailure error) {
        return error == null ? null : ObdError.formatMessage(error.toObdError());
    }

    /** The advice for the failure; parts members get a shorter last step. */
    public static String getSuggestion(ObdFailure error, boolean isPartsMember) {
        return error == null ? null : ObdError.getSuggestion(error.toObdError(), isPartsMember);
    }

    /** The title of the failure, e.g. "(2003)连接优驾盒子失败". */
    public static String getTitle(ObdFailure error) {
        return error == null ? null : ObdError.formatTitle(error.toObdError());
    }
}
