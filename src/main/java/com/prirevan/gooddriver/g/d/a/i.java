package com.prirevan.gooddriver.g.d.a;

import com.prirevan.gooddriver.net.callback.ApiResult;

/**
 * An error answer of the backend: its code and message.
 */
public class i {
    private final int code;
    private final String message;
    private final boolean loginExpired;

    public i(int code, String message, boolean loginExpired) {
        this.code = code;
        this.message = message;
        this.loginExpired = loginExpired;
    }

    public static i a(ApiResult result) {
        return new i(result.getCode(), result.getMessage(), result.isLoginExpired());
    }

    /** The text shown to the user, e.g. "(20001)x"; null when the code is not positive. */
    public static String a(i error) {
        if (error == null || error.code <= 0) return null;
        return "(" + error.code + ")" + error.message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isLoginExpired() {
        return loginExpired;
    }
}
