package com.prirevan.gooddriver.exception;

/**
 * The OBD device cannot be reached for the requested job (no adapter, no device, job running).
 */
public class DeviceException extends Exception {
    public DeviceException(String message) {
        super(message);
    }
}
