package com.prirevan.gooddriver.exception;

/**
 * Bluetooth is missing or cannot be used for the requested device job.
 */
public class BluetoothException extends Exception {
    public BluetoothException(String message) {
        super(message);
    }
}
