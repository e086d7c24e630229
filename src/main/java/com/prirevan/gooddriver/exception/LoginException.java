package com.prirevan.gooddriver.exception;

/**
 * A log-in to a server (e.g. the socket service) was refused.
 */
public class LoginException extends Exception {
    public LoginException(String message) {
        super(message);
    }
}
