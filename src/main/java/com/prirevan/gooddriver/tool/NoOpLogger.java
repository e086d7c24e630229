/*
 * A log method that ignores its message and does nothing.
 */
package com.prirevan.gooddriver.tool;

public class NoOpLogger {
    public static void log(String message) {
    }
}
