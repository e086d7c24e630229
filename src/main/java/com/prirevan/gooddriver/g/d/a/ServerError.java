package com.prirevan.gooddriver.g.d.a;

/**
 * An error answer of the backend: its code and message.
 */
public class ServerError {
    final int code;
    final String message;
    private final boolean loginExpired;

    public ServerError(int code, String message, boolean loginExpired) {
        this.code = code;
        this.message = message;
        this.loginExpired = loginExpired;
    }

    /** The text shown to the user, e.g. "(20001)x"; null when the code is not positive. */
    public static String getDisplayText(ServerError error) {
        if (error == null || error.code <= 0) return null;
        return "(" + error.code + ")" + error.message;
    }

    /** The server's message. */
    public String getServerMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public boolean isLoginExpired() {
        return loginExpired;
    }
}
