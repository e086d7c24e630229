package com.prirevan.gooddriver.g.d.a;

/**
 * An error answer of the backend: its code and message.
 */
public class RequestError extends ServerError {

    public RequestError(int code, String message, boolean loginExpired) {
        super(code, message, loginExpired);
    }

    /** The text shown to the user, e.g. "(20001)x"; null when the code is not positive. */
    public static String getMessage(RequestError error) {
        return ServerError.getDisplayText(error);
    }
}
