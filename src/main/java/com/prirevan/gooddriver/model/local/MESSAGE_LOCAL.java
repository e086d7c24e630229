package com.prirevan.gooddriver.model.local;

/**
 * Messages the older screens show for local failures.
 */
public enum MESSAGE_LOCAL {
    /** The vehicle asked for is not among the user's vehicles. */
    VehicleNoFound("未找到该车辆");

    private final String message;

    MESSAGE_LOCAL(String message) {
        this.message = message;
    }

    public static String getMessage(MESSAGE_LOCAL local) {
        return local == null ? null : local.message;
    }
}
