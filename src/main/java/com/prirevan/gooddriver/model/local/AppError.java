package com.prirevan.gooddriver.model.local;

/**
 * App-side errors shown to the user; each stands for the {@link ErrorCode} of the same name.
 */
public enum AppError {
    VehicleNoFound;

    /** The text shown, e.g. "(9001)找不到车辆信息". */
    public static String describe(AppError error) {
        return error == null ? null : ErrorCode.describe(ErrorCode.valueOf(error.name()));
    }
}
