package com.prirevan.gooddriver.exception;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Turns an exception into text for the logs.
 */
public final class ExceptionFormatter {
    private ExceptionFormatter() {
    }

    /**
     * @return the exception with its stack trace, or "null"
     */
    public static String format(Throwable throwable) {
        if (throwable == null) return "null";
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
